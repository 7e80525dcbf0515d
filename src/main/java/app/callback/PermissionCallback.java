package app.callback;

import i32.Response2;

/**
 * Completion is signalled through onResult, and the outcome is read through getResponse.
 */
public interface PermissionCallback {
    void onResult();
    Response2 getResponse();
}
