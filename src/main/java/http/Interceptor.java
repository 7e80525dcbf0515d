package http;

/**
 * Observes requests going out and the corresponding responses coming back in.
 */
public interface Interceptor {

  Response2 intercept(Chain chain);

  interface Chain {
    Request2 request();

    /**
     * Hands a possibly rewritten request on through the chain and returns the response.
     */
    Response2 proceed(Request2 request);

    Call call();
  }

}
