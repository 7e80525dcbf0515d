/*
 * Callback contract with a no-argument result hook and an accessor for an OkHttp Response.
 */
package app.callback;

import okhttp3.Response;

public interface PermissionCallback {
    void onResult();
    Response getResponse();
}
