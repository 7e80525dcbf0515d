package app.game;

import app.activities.BaseActivity;
import app.core.StringUtils;
import app.core.ToastUtils;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.utils.connection.beans.CodeResponse;

/**
 * Exception whose message is resolved from a server response when it is built. It can also show
 * that message as a toast and pass it to a callback.
 */
public class ResponseException extends Exception {

    /**
     * The Interface ErrorCallback.
     * 
     */
    public interface ErrorCallback {

        /**
         * On error.
         * 
         * @param message the message
         * 
         */
        void onError(String message);
    }

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new response exception.
     * 
     * @param activity the activity
     * @param response the response
     * @param callback the callback
     * 
     */
    public ResponseException(final BaseActivity activity, final CodeResponse response,
            final ErrorCallback callback) {
        this(activity, response, callback, false);
    }

    /**
     * Instantiates a new response exception.
     * 
     * @param activity the activity
     * @param response the response
     * @param showDialog whether the message is shown to the user
     * 
     */
    public ResponseException(final BaseActivity activity, final CodeResponse response,
            final boolean showDialog) {
        this(activity, response, null, showDialog);
    }

    /**
     * Instantiates a new response exception.
     * 
     * @param activity the activity
     * @param response the response
     * @param callback the callback
     * @param showDialog the show dialog
     * 
     */
    public ResponseException(final BaseActivity activity, final CodeResponse response,
            final ErrorCallback callback, final boolean showDialog) {
        // A message name is looked up as a string resource in the activity's package and formatted
        // with the WsResponse info strings or the response parameters. An unknown name gives id 0,
        // which getString rejects with an exception. With no name, the plain message string is
        // used, or "" when that is empty.
        super(response.getMessage() != null ? activity.getResources().getString(
                activity.getResources().getIdentifier(response.getMessage(), "string",
                        activity.getPackageName()),
                response instanceof WsResponse ? ((WsResponse) response).getInfoStrings(activity)
                        : response.getParameters().toArray()) : !StringUtils.isEmpty(response
                .getMessageString()) ? response.getMessageString() : "");

        // Both the toast and the callback run after super, so they receive the resolved message.
        if (showDialog) {
            ToastUtils.showToast(activity, getMessage());
        }

        if (callback != null) {
            callback.onError(getMessage());
        }
    }
}
