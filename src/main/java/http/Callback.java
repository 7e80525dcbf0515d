package http;

import java.io.IOException;

import okhttp3.Response;

/**
 * Receives the outcome of a call that was enqueued.
 */
public interface Callback {
  /**
   * Called when the request could not be executed.
   */
  void onFailure(Call call, IOException e);

  /**
   * Called when a response was received for the call.
   */
  void onResponse(Call call, Response response);

}
