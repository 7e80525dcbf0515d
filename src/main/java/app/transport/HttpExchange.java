/*
 * Declares the steps of one HTTP exchange over an okhttp3 connection: write request headers and
 * body, finish the request, read response headers and body, or cancel.
 */
package app.transport;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;
import okio.Sink;
import okio.Source;

public interface HttpExchange {

  
  void writeRequestHeaders(Request request);
  
  Sink createRequestBody(Request request, long contentLength);
  
  void flushRequestBody();

  
  void finishRequest();

  
  Response.Builder readResponseHeaders(boolean expectContinue);

  
  Source openResponseBody(Response response);

  
  Connection getConnection();
  
  long reportedContentLength(Response response);

  
  void cancel();
}
