package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.permission.model.PermissionType;
import app.ids.StringIds;

/**
 * PermissionActivity – Base Activity with centralized permission handling.
 * <p>
 * Usage:
 * 1. Extend this activity.
 * 2. Implement onPermissionResult(PermissionType) to handle when a permission is granted.
 * 3. Call requestPermission(PermissionType.CAMERA, listener) as needed.
 * <p>
 * For multi-permission requests, this implementation requires all permissions to be granted
 * for the request to be considered successful.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    /**
     * Stores pending listeners mapped by PermissionType until the request result arrives.
     */
    private final HashMap<PermissionType, PermissionListener> pendingRequests = new HashMap<>();

    /**
     * Handles permission request logic based on rationale requirements.
     */
    private void requestWithRationale(final PermissionType type, final String[] permissions, PermissionListener listener) {
        // A rationale is due when the user has denied before but not permanently. Types that
        // require one show it first; the others are reported as denied without asking again.
        if (shouldShowRationale(permissions)) {
            if (type.isRationaleRequired()) {
                // The listener is registered and the request sent only when OK is tapped.
                // Dismissing the dialog any other way leaves nothing pending and sends no request.
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(type.getMessageRes()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Registering before the request lets onRequestPermissionsResult find the
                        // listener by type. A second request for the same type replaces the
                        // earlier listener.
                        if (listener != null) pendingRequests.put(type, listener);
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, type.getRequestCode());
                    }
                }).show();
            } else if (listener != null && !type.isRationaleRequired()) {
                // Only LOCATION reaches this branch. No system prompt is shown here.
                listener.onDenied();
            }
        } else {
            // With a null listener nothing is stored, so the result still reaches super but no
            // listener or onPermissionResult call follows.
            if (listener != null) pendingRequests.put(type, listener);
            ActivityCompat.requestPermissions(this, permissions, type.getRequestCode());
        }
    }

    /**
     * Returns true if any of the given permissions should show a rationale.
     */
    private boolean shouldShowRationale(String[] permissions) {
        // Null entries are skipped, and an empty array gives false.
        for (String permission : permissions) {
            if (permission != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if all values in grantResults are PERMISSION_GRANTED.
     */
    private boolean allGranted(int[] grantResults) {
        // A null or empty result array counts as not granted, so an interrupted request is treated
        // as denied.
        if (grantResults == null || grantResults.length < 1) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if all permissions for the given type are granted.
     * If any are not granted, initiates a permission request.
     */
    public void requestPermission(PermissionType type, PermissionListener listener) {
        // This stays false below API 23 or for a null type. Then the listener and
        // onPermissionResult run at once, the latter receiving null for a null type.
        boolean requestRequired = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && type != null) {
            for (String perms : type.getPermissions()) {
                if (perms != null) {
                    // The loop stops at the first missing permission. If every entry is null or
                    // the array is empty, the type counts as granted.
                    requestRequired = ContextCompat.checkSelfPermission(this, perms) != PackageManager.PERMISSION_GRANTED;
                    if (requestRequired) {
                        // The whole set for the type is requested, not only the missing entry. The
                        // callbacks then come from onRequestPermissionsResult, not from here.
                        requestWithRationale(type, type.getPermissions(), listener);
                        break;
                    }
                }
            }
        }

        if (!requestRequired) {
            if (listener != null) {
                listener.onGranted();
            }
            onPermissionResult(type);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Called after a permission request is processed.
     * If the request is granted, it will notify the listener, call the abstract onPermissionResult method.
     * If the request is denied, it will notify the listener, handle the denial based on the rationale requirements,
     * and potentially request the permission again later if deemed necessary.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A partial grant counts as denied, so every permission of a type must be granted.
        final boolean granted = allGranted(grantResults);
        // Codes are 101 plus the ordinal. Any other code, such as 19001 from the settings screen,
        // yields null and goes straight to super.
        PermissionType type = PermissionType.fromRequestCode(requestCode);
        if (type != null) {
            switch (type) {
                case BLUETOOTH:
                case CAMERA:
                case CONTACTS:
                case LOCATION:
                case READ_PHONE:
                case STORAGE:
                    // The listener is removed before dispatch, so a retry below has to register it
                    // again.
                    final PermissionListener listener = pendingRequests.remove(type);
                    if (listener != null) {
                        if (granted) {
                            listener.onGranted();
                            onPermissionResult(type);
                        } else {
                            if (listener.shouldRetry()) {
                                // This uses the permissions array the system returned, not
                                // type.getPermissions(). When no rationale is due, the user has
                                // usually chosen not to be asked again, so only settings can grant
                                // it.
                                if (shouldShowRationale(permissions)) {
                                    requestWithRationale(type, permissions, listener);
                                } else {
                                    listener.showSettingsDialog();
                                }
                            } else {
                                listener.showSettingsDialog();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called when all requested permissions are granted.
     */
    public abstract void onPermissionResult(PermissionType type);

    // -------------------------------------------------------------------------------------
    // Inner Class: PermissionListener
    // Provides optional callback hooks when permissions are checked or denied.
    // -------------------------------------------------------------------------------------
    public static abstract class PermissionListener {
        /**
         * The activity is held weakly. The context passed in must be an Activity, or the cast
         * throws.
         */
        private final WeakReference<Activity> activityRef;

        public PermissionListener(Context context) {
            activityRef = new WeakReference<>((Activity) context);
        }

        public abstract void onGranted();

        public final boolean shouldRetry() {
            // This always returns true.
            return true;
        }

        /**
         * This is only called when a rationale is due but the type does not require one.
         */
        public void onDenied() {
            // optional
        }

        public final void showSettingsDialog() {
            final Activity activity = activityRef.get();
            // The message is formatted with the app's label. Both buttons lead either to the
            // settings screen or to finishing the activity.
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setMessage(activity.getString(StringIds.permissionSettingsMessage, activity.getString(activity.getApplicationInfo().labelRes))).setNegativeButton(StringIds.settingsDialogClose, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }).setPositiveButton(StringIds.settingsDialogOpen, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                        // 19001 lies outside the 101 to 106 permission codes, so its result is not
                        // mistaken for a permission result.
                        activity.startActivityForResult(i, 19001);
                    } catch (Exception e) {
                        Toast.makeText(activity, StringIds.settingsOpenFailed, Toast.LENGTH_LONG).show();
                        // If the settings screen cannot be opened, the activity is closed instead
                        // of being left without the permission.
                        activity.finish();
                    }
                }
            }).show();
        }
    }
}
