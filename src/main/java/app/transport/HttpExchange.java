package app.transport;

import connection.Connection;
import http.Request;
import http.Response;
import stream.BodySink;
import stream.BodySource;

/**
 * One HTTP exchange on a Connection: request headers and body go out, then response headers and
 * body are read.
 */
public interface HttpExchange {

  
  void writeRequestHeaders(Request request);
  
  BodySink createRequestBody(Request request, long contentLength);
  
  void flushRequestBody();

  
  void finishRequest();

  
  Response.Builder readResponseHeaders(boolean expectContinue);

  
  BodySource openResponseBody(Response response);

  
  Connection getConnection();
  
  long reportedContentLength(Response response);

  
  void cancel();
}
