/*
 * Single-method contract that sends a BaseRequest and returns a BaseResponse.
 */
package app.network;

import com.zallalio.utils.connection.beans.BaseRequest;
import com.zallalio.utils.connection.beans.BaseResponse;

public interface RequestHandler {
    BaseResponse send(BaseRequest request);
}
