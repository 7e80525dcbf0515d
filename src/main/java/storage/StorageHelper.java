/*
 * Lazily created process-wide helper that picks cache and files directories, preferring the first
 * external volume when media is mounted and write permission is granted, and using internal
 * storage otherwise. getSubDirectory builds on getCacheDirectory, which can fall back to
 * getFilesDirectory, so all three go through the same mount and permission checks.
 */
package storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import app.core.BaseApplication;

public final class StorageHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile StorageHelper instance;

    private final BaseApplication appContext;

    private StorageHelper(Context context) {
        // Only the application context is kept, never the caller's; the cast fails unless the
        // application class extends BaseApplication.
        appContext = (BaseApplication) context.getApplicationContext();
    }

    private boolean hasStoragePermission() {
        return appContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static StorageHelper getInstance(Context context) {
        // The context from the first call creates the instance; later calls ignore their argument.
        if (instance == null) synchronized(StorageHelper.class) {
            if (instance == null)
                instance = new StorageHelper(context);
        }

        return instance;
    }

    public File getCacheDirectory() {
        File file = null;

        // checkCallingOrSelfPermission passes if either the calling process or this app holds
        // WRITE_EXTERNAL_STORAGE.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission()) {
            File[] fs = ContextCompat.getExternalCacheDirs(appContext);

            if (fs != null && fs.length > 0) {
                file = fs[0];

                try {
                    // The .nomedia marker goes into the chosen external directory; createNewFile
                    // returns false without error when it already exists, and an IOException is
                    // only logged.
                    new File(file, ".nomedia").createNewFile();
                }
                catch (IOException e) {
                    Log.i("StorageHelper", "Can't create \".nomedia\" file in application external cache directory");
                }
            }
        }

        if (file == null)
            file = appContext.getCacheDir();

        // Reached only when internal getCacheDir also gives null; getFilesDirectory then repeats
        // the external check before using internal files storage.
        if (file == null)
            file = getFilesDirectory();

        return file;
    }

    public File getFilesDirectory() {
        File file = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission()) {
            File[] fs = ContextCompat.getExternalFilesDirs(appContext, "");

            if (fs != null && fs.length > 0) {
                file = fs[0];

                try {
                    new File(file, ".nomedia").createNewFile();
                }
                catch (IOException e) {
                    Log.i("StorageHelper", "Can't create \".nomedia\" file in application external files directory");
                }
            }
        }

        if (file == null)
            file = appContext.getFilesDir();

        return file;
    }

    public File getSubDirectory(String folder) {
        File f = new File(getCacheDirectory(), folder);

        // The result of mkdirs is not checked, so callers receive this path whether or not
        // creation succeeded.
        if (!f.exists())
            f.mkdirs();

        return f;
    }
}
