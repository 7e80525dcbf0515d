package http;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A call is a single request and response pair.
 */
public interface Call extends Cloneable {

  /** A factory for creating {@link Call}s. */
  interface CallFactory {
    /**
     * Returns a new call for the given request.
     */
    Call newCall(Request request);
  }

  /**
   * The outcome is passed to the callback instead of being returned.
   */
  void enqueue(Callback responseCallback);

  Response execute();

}
