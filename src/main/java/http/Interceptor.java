package http;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Observes requests going out and the corresponding responses coming back in.
 */
public interface Interceptor {

  Response intercept(Chain chain);

  interface Chain {
    Request request();

    /**
     * Hands a possibly rewritten request on through the chain and returns the response.
     */
    Response proceed(Request request);

    Call call();
  }

}
