/*
 * Lists the permission groups the app asks for. For each group it gives the Android permission
 * strings, the rationale message resource, whether a rationale dialog is used, and a request code
 * derived from the constant's position. fromRequestCode maps a result code back to its constant.
 */
package app.permission.model;

import android.Manifest;
import android.os.Build;

import app.ids.StringIds;

public enum PermissionType {
    /**
     * Only LOCATION opts out of the rationale dialog; the other constants use the no-argument
     * constructor, which passes true.
     */
    BLUETOOTH, CAMERA, CONTACTS, LOCATION(false), READ_PHONE, STORAGE;

    private final boolean showRationale;

    /**
     * Linear scan over values(); an unknown code such as 107 returns null, so callers must check.
     */
    public static PermissionType fromRequestCode(int requestCode) {
        for (PermissionType type : values()) {
            if (type.getRequestCode() == requestCode) {
                return type;
            }
        }
        return null;
    }

    private PermissionType() {
        this(true);
    }

    private PermissionType(boolean showRationale) {
        this.showRationale = showRationale;
    }

    public int getMessageRes() {
        int ret = 0;
        // Every constant has a case, so the initial 0 is returned only if a constant is added
        // without one.
        switch (this) {
            case BLUETOOTH:
                ret = StringIds.bluetoothPermissionRationale;
                break;
            case CAMERA: {
                ret = StringIds.cameraPermissionRationale;
                break;
            }
            case CONTACTS: {
                ret = StringIds.contactsPermissionRationale;
                break;
            }
            case LOCATION: {
                ret = StringIds.locationPermissionRationale;
                break;
            }
            case READ_PHONE: {
                ret = StringIds.readPhonePermissionRationale;
                break;
            }
            case STORAGE: {
                ret = StringIds.storagePermissionRationale;
                break;
            }
        }
        return ret;
    }

    public String[] getPermissions() {
        // Starts empty, so a constant without a case yields no permissions rather than null; a new
        // array is built on every call.
        String[] ret = new String[0];
        switch (this) {
            case BLUETOOTH: {
                ret = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
                break;
            }
            case CAMERA: {
                ret = new String[]{Manifest.permission.CAMERA};
                break;
            }
            case CONTACTS: {
                ret = new String[]{Manifest.permission.GET_ACCOUNTS};
                break;
            }
            case LOCATION: {
                ret = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            }
            case READ_PHONE: {
                ret = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            }
            case STORAGE: {
                // Below API 33 (TIRAMISU), STORAGE asks for three permissions; from 33 up it asks
                // only for READ_MEDIA_IMAGES.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    ret = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES};
                else ret = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                break;
            }
        }
        return ret;
    }

    public int getRequestCode() {
        // Derived from declaration order: BLUETOOTH is 101, CAMERA 102, and so on through STORAGE
        // at 106, so reordering or inserting constants changes the codes.
        return ordinal() + 101;
    }

    public boolean isRationaleRequired() {
        return this.showRationale;
    }
}
