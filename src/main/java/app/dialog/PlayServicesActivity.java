/*
 * Base activity that shows a loading dialog until Google Play Services is confirmed and the screen
 * is ready, then hands broadcasts and handler messages to subclass hooks. onCreate starts a
 * ProgressTask, which polls in the background until the activity is resumed and not paused; timing
 * out after two minutes finishes the activity. runInitialization sets the paused flag, starts the
 * app's tasks in the background and then checks Play Services. Success goes through
 * onActivityResult to initState, which clears the flag, releases the wait and builds the progress
 * dialog. The broadcast receiver is registered on resume and removed only when the activity is
 * finishing or destroyed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BackgroundTask;
import app.core.BaseApplication;
import app.core.LoadingDialog;
import app.core.Stringable;
import app.core.ToastUtils;
import app.dialog2.MessageDialog;
import app.permission.PermissionActivity;

import app.ids.StringIds;
import app.ids.LayoutIds;
import app.resources.Themes;
import app.ids.ViewIds;

/**
 * Subclasses supply the title and message for the loading dialog, the coordinator layout, and the
 * handlers for connection changes, push messages and handler messages.
 */
public abstract class PlayServicesActivity extends PermissionActivity {

    /**
     * Request code for the Play Services error dialog. checkPlayServices also reuses it to report
     * success to onActivityResult directly.
     */
    private static final int GOOGLE_PLAY_REQUEST_CODE = 9000;

    /**
     * A result under this code makes onActivityResult run runInitialization again.
     */
    private static final int BASE_APPLICATION_PERMISSION_REQUEST_CODE = 19001;

    /**
     * Maps each registered receiver to the activity it was registered on. Because the map is
     * static, all instances share it, and attach and detach check it to avoid registering or
     * unregistering twice.
     */
    private static final Map registeredReceivers = new HashMap();

    /**
     * Set when the instance is constructed, so logTiming reports milliseconds since then.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    /**
     * Registered in attachReceiver; MessageReceiver turns its intents into calls to the abstract
     * hooks.
     */
    private final WakefulBroadcastReceiver messageReceiver = new MessageReceiver();

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity.
     */
    private final WeakHandler handler = new WeakHandler(this);

    private InputMethodManager inputMethodManager;

    /**
     * Stays null until setupDialog runs. Until then, show and hide calls fail inside
     * showProgressDialog's catch and do nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Set to null by the completion listener, so logTiming stops forwarding messages to the
     * loading dialog after it closes.
     */
    private ProgressTask loadTask;

    /**
     * Tracks the resume state: set true in onResume, false in onCreate and onPause.
     */
    private boolean resumed;

    /**
     * Kept from onCreate so initState and the permission result can pass it on later.
     */
    private Bundle savedState;

    /**
     * Set true by runInitialization and false by initState. While it is true, ProgressTask keeps
     * waiting and stops its timer.
     */
    private boolean paused;

    private void attachReceiver() {
        // Skips registration when this receiver is already in the map, for example when onResume
        // runs again after a pause that did not finish the activity. Registration failures are
        // ignored, and then the receiver is not recorded.
        if (!registeredReceivers.containsKey(messageReceiver)) {
            try {
                // The receiver is not exported, so only this app's broadcasts reach it. The action
                // is the package name plus ".DISPLAY_MESSAGE". The flag exists from API 26; the
                // androidx.core in this build lacks ContextCompat.registerReceiver.
                IntentFilter filter = new IntentFilter(getPackageName() + ".DISPLAY_MESSAGE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getActivity().registerReceiver(messageReceiver, filter);
                }
                registeredReceivers.put(messageReceiver, getActivity());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Runs once Play Services is available. Clearing paused lets ProgressTask.waitUntilReady
     * finish.
     */
    private void initState() {
        setPaused(false);
        setupDialog(savedState);
    }

    private void detachReceiver() {
        // Unregisters only when the activity is finishing or being destroyed. This runs from both
        // onPause and onDestroy, and the map check turns the second call into a no-op.
        if ((getActivity().isFinishing() || getActivity().isDestroyed()) && registeredReceivers.containsKey(messageReceiver)) {
            try {
                getActivity().unregisterReceiver(messageReceiver);
                registeredReceivers.remove(messageReceiver);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shows only when the dialog is not already showing, so repeated show calls keep the first
     * message. The custom layout is set after show(), and the message is written again into its
     * progress_message view. Any failure, including a null dialog, is ignored.
     */
    private void showProgressDialog(boolean show, CharSequence message, boolean cancelable) {
        try {
            if (show && !progressDialog.isShowing()) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setMessage(message);
                progressDialog.show();
                progressDialog.setContentView(LayoutIds.progress_dialog);
                TextView textview = (TextView) progressDialog.findViewById(ViewIds.progress_message);
                textview.setText(message);
            } else if (!show) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Static accessors used by the anonymous completion listener in onCreate.
     */
    static ProgressTask getLoadTask(PlayServicesActivity activity) {
        return activity.loadTask;
    }

    static void setLoadTask(PlayServicesActivity activity, ProgressTask loadTask) {
        activity.loadTask = loadTask;
    }

    static void runPlayServicesCheck(PlayServicesActivity activity) {
        activity.checkPlayServices();
    }

    /**
     * Has three outcomes. A user-resolvable problem shows Google's error dialog, and its result
     * comes back to onActivityResult under GOOGLE_PLAY_REQUEST_CODE. A problem the user cannot
     * resolve shows a toast and finishes the activity. Success calls onActivityResult directly
     * with RESULT_OK, so both paths reach initState.
     */
    private void checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(getActivity(), result, GOOGLE_PLAY_REQUEST_CODE, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface di) {
                        // Cancelling the dialog gets the same toast and finish as a
                        // RESULT_CANCELED result in onActivityResult. The app's label is filled
                        // into the install text.
                        ToastUtils.showMessage(getActivity(), getString(R.string.common_google_play_services_install_text,
                                getString(getActivity().getApplicationInfo().labelRes)));
                        getActivity().finish();
                    }
                });

                dialog.show();
            } else {
                ToastUtils.showMessageRes(getActivity(), R.string.common_google_play_services_unsupported_text);
                getActivity().finish();
            }
        } else {
            onActivityResult(GOOGLE_PLAY_REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    /**
     * Uses the decor view's application window token, so it can hide the keyboard without a
     * focused view.
     */
    public final void hideKeyboardForWindow() {
        if (getWindow() != null) {
            hideSoftInput(getWindow().getDecorView().getApplicationWindowToken());
        }
    }

    public final void hideSoftInput(IBinder windowToken) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Bars hidden this way come back briefly when the user swipes from an edge.
     */
    public void hideSystemBars() {
        WindowInsetsControllerCompat insetController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (insetController != null) {
            insetController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            insetController.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    public final boolean isActivityResumed() {
        return resumed;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Called when a fragment stops; hosts that keep a current fragment drop it.
     */
    public void unregisterFragment(androidx.fragment.app.Fragment fragment) {
    }

    /**
     * True only between onResume and onPause, and once initState has cleared the paused flag.
     */
    public final boolean isReady() {
        return isActivityResumed() && !isPaused();
    }

    /**
     * Does nothing outside debug builds. In a debug build it shows the message in the loading
     * dialog while loadTask is still set.
     */
    public final void logTiming(String message) {
        if (getAppComponent().isDebugBuild()) {
            if (loadTask != null) {
                loadTask.updateMessage(message);
            }

            Log.d("TIMING", message + ": " + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    protected abstract void onConnectionChanged(NetworkInfo networkInfo);

    protected abstract void onHandlerMessage(Message message);

    protected abstract void onMessageReceived(String pushMessage, Serializable message, boolean fromService);

    /**
     * Builds the input method manager and the progress dialog that the keyboard and progress
     * helpers rely on. An override that does not call super leaves them null.
     */
    protected void setupDialog(Bundle savedState) {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        progressDialog = new ProgressDialog(getActivity(), Themes.progress_dialog);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(null);
    }

    /**
     * Setting paused first keeps the loading dialog up, with its timer frozen, while the app's
     * tasks start and Play Services is checked. The check runs only after the background start has
     * completed.
     */
    protected final void runInitialization(Bundle savedState) {
        setPaused(true);
        runWithCallback(new Runnable() {
            @Override
            public void run() {
                getAppComponent().getAppComponent().getTasks().start();
            }
        }, new Runnable() {
            @Override
            public void run() {
                runPlayServicesCheck(PlayServicesActivity.this);
            }
        });
    }

    public final void runInBackground(final Runnable task) {
        runWithCallback(task, null);
    }

    /**
     * Creates a new RunnableTask for each call. onComplete runs from the task's post-execute step.
     */
    public final void runWithCallback(Runnable task, Runnable onComplete) {
        new RunnableTask(task, onComplete).execute(new Void[0]);
    }

    public final void setActivityResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void showCancelableProgress(boolean show) {
        showProgressDialog(show, getString(StringIds.progress_text), true);
    }

    public final void showProgressMessage(boolean show, CharSequence message) {
        showProgressDialog(show, message, true);
    }

    public final void showNonCancelableProgress(boolean show) {
        showProgressDialog(show, getString(StringIds.progress_text), false);
    }

    // The callers' names for the two progress dialogs.
    public final void setLoading(boolean show) {
        showCancelableProgress(show);
    }

    public final void showProgress(boolean show) {
        showCancelableProgress(show);
    }

    public final void setBusy(boolean show) {
        showNonCancelableProgress(show);
    }

    public final void hideKeyboard(View view) {
        if (view != null) {
            hideSoftInput(view.getWindowToken());
        }
    }

    protected abstract int getMessageResId();

    protected abstract int getTitleResId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-cancel result under the Play Services code counts as success and calls
        // initState.
        switch (requestCode) {
            case GOOGLE_PLAY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtils.showMessage(getActivity(), getString(R.string.common_google_play_services_install_text,
                            getString(getActivity().getApplicationInfo().labelRes)));
                    getActivity().finish();
                } else {
                    initState();
                }
                break;
            case BASE_APPLICATION_PERMISSION_REQUEST_CODE:
                runInitialization(savedState);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logTiming("");

        // Kept for initState and the permission-result path, which run later.
        savedState = savedInstanceState;

        // The volume keys adjust the music stream, and the screen stays on while this activity is
        // visible.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setActivityResumed(false);

        loadTask = new ProgressTask(this, getTitleResId(), getMessageResId());
        // When the wait ends, the listener dismisses the loading dialog and clears loadTask. This
        // runs after onResult may already have finished the activity.
        loadTask.setCompletionListener(new CompletionListener() {
            @Override
            public void onCompleted() {
                getLoadTask(PlayServicesActivity.this).dismissDialog();
                setLoadTask(PlayServicesActivity.this, null);
            }
        });
        loadTask.execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        detachReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        setActivityResumed(false);
        detachReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityResumed(true);
        attachReceiver();
    }

    /**
     * Only when finishing: closes the loading dialog and every dialog field, so no dialog window
     * outlives the activity.
     */
    @Override
    protected void onStop() {
        if (getActivity().isFinishing()) {
            if (loadTask != null) {
                loadTask.dismissDialog();
            }

            dismissDialogFields(this);
        }

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    // Calls dismiss() on every dialog-typed field of the given object.
    public final void dismissDialogFields(Object obj) {
        // The filter accepts MessageDialog and DialogInterface types. invoke passes through to
        // accept so Stringable can call it generically.
        try {
            List<Field> fieldList = Stringable.serializableFields(obj.getClass(), new Stringable.Filter() {
                public Boolean accept(Class clz) {
                    return (clz != null) && (MessageDialog.class.isAssignableFrom(clz) || DialogInterface.class.isAssignableFrom(clz));
                }

                @Override
                public Object invoke(Object clz) {
                    return accept((Class) clz);
                }
            });

            for (Field field : fieldList) {
                try {
                    Object reference = field.get(obj);

                    if (reference != null) {
                        // dismiss is looked up on the field's declared type, not on the runtime
                        // class. Each field has its own catch, so one failure does not stop the
                        // rest.
                        Method dismissMethod = field.getType().getMethod("dismiss");
                        dismissMethod.invoke(reference);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    public abstract CoordinatorLayout getCoordinatorLayout();

    /**
     * Casts the application to BaseApplication. The getters below return the same object under
     * other names.
     */
    public final BaseApplication getAppComponent() {
        return (BaseApplication) super.getApplication();
    }

    // The callers' names for the same application.
    public final BaseApplication getApp() {
        return getAppComponent();
    }

    public final BaseApplication getCustomApp() {
        return getAppComponent();
    }

    public final BaseApplication getBaseApplication() {
        return getAppComponent();
    }

    /**
     * Returns this, so anonymous and inner classes can reach the activity without a qualified
     * this.
     */
    public final PlayServicesActivity getActivity() {
        return this;
    }

    public final WeakHandler getHandler() {
        return handler;
    }

    private interface CompletionListener {

        void onCompleted();
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Messages that arrive
     * after it has been collected are dropped once the base handler has seen them.
     */
    public static final class WeakHandler extends Handler {

        private final WeakReference activityRef;

        public WeakHandler(PlayServicesActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PlayServicesActivity activity = (PlayServicesActivity) activityRef.get();
            if (activity != null) {
                activity.onHandlerMessage(message);
            }
        }
    }

    /**
     * Inner class, so its calls to the hooks go to the activity that created it.
     */
    final class MessageReceiver extends WakefulBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered through the activity, so the context matches only for
            // that registration. Any other context gets RESULT_CANCELED and no hook is called.
            if (context == getActivity()) {
                // A connection_changed extra takes priority over the push-message extras.
                if (intent.hasExtra("connection_changed")) {
                    onConnectionChanged((NetworkInfo) intent.getParcelableExtra("connection_changed"));
                } else {
                    try {
                        String pushMessage = intent.getStringExtra("message");
                        // A missing response id defaults to 0 and is still passed to
                        // removeResponse. Exceptions are logged only in debug builds.
                        long messageId = intent.getLongExtra("response", 0l);
                        boolean fromService = intent.getBooleanExtra("service", false);
                        Serializable message = getAppComponent().getAppComponent().getAnalytics().removeResponse(messageId);
                        onMessageReceived(pushMessage, message, fromService);
                    } catch (Exception ex) {
                        if (getAppComponent().isDebugBuild()) {
                            Log.e("MessageReceiver", "Error messageReceiver onReceive", ex);
                        }
                    }
                }

                // The result code tells an ordered-broadcast sender whether this activity handled
                // the intent.
                setResultCode(Activity.RESULT_OK);
            } else {
                setResultCode(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Shows a LoadingDialog and polls in the background until the activity is ready. It reports
     * elapsed seconds as it goes and finishes the activity if the wait times out.
     */
    static final class ProgressTask extends BackgroundTask {

        private final int titleResId;

        private final int messageResId;

        /**
         * A weak reference, so the running task does not keep the activity alive.
         */
        private final WeakReference activityRef;

        /**
         * The start of the wait. waitUntilReady moves it forward while paused, so paused time is
         * not counted.
         */
        private long startTime;

        private LoadingDialog dialog;

        private CompletionListener listener;

        public ProgressTask(PlayServicesActivity activity, int titleResId, int messageResId) {
            this.activityRef = new WeakReference(activity);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
        }

        static LoadingDialog getDialog(ProgressTask task) {
            return task.dialog;
        }

        private PlayServicesActivity getActivity() {
            return (PlayServicesActivity) activityRef.get();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return waitUntilReady((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When the activity is already finishing, no dialog is created. waitUntilReady's loop
            // then exits on its first check and never touches the null dialog.
            if (!getActivity().isFinishing()) {
                startTime = SystemClock.elapsedRealtime();

                dialog = new LoadingDialog(getActivity(), titleResId, messageResId);
                dialog.setIndeterminate(true);
                dialog.setProgressVisibility(View.VISIBLE);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateElapsed((Long[]) progress);
        }

        /**
         * Nulls the field after dismissing, so the second call from onStop and the completion
         * listener does nothing.
         */
        public void dismissDialog() {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                }

                dialog = null;
            }
        }

        // Waits until the dialog is shown, the activity is resumed and not paused, and at least a second has
        // passed; time spent paused is not counted. Gives up after two minutes.
        protected Boolean waitUntilReady(Void... params) {
            // The monitor is held so wait(250) can be called. It works as a 250 ms sleep that a
            // notify on this task could cut short, and interrupts are ignored.
            synchronized (this) {
                long currentTime = SystemClock.elapsedRealtime();

                long diff = 0l;

                while (!getActivity().isFinishing() && (!dialog.isShowing() || !getActivity().isActivityResumed()
                        || getActivity().isPaused() || (currentTime - startTime) < 1000l)) {
                    // Publishes whole seconds: 2600 ms elapsed gives 2.
                    publishProgress(new Long[]{(currentTime - startTime) / 1000l});

                    try {
                        wait(250l);
                    } catch (InterruptedException ex) {
                    }

                    currentTime = SystemClock.elapsedRealtime();

                    // On the first paused pass, diff records the elapsed time. Later paused passes
                    // move startTime to currentTime - diff, which keeps the elapsed time fixed.
                    // Example: pausing at 3250 ms holds it at 3250 until the flag clears, then
                    // diff resets to 0.
                    if (getActivity().isPaused() == true && diff == 0l) {
                        diff = currentTime - startTime;
                    } else if (getActivity().isPaused() == true && diff > 0l) {
                        startTime = currentTime - diff;
                    } else {
                        diff = 0l;
                    }

                    // After more than 120000 ms of unpaused time, returns false, and onResult
                    // finishes the activity.
                    if ((currentTime - startTime) > (120 * 1000l)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * The message is set later on the activity's handler, so logTiming can call this from any
         * thread. The dialog is read again when the runnable runs, because it may have been
         * dismissed and set to null by then.
         */
        public void updateMessage(final String title) {
            if (dialog != null && dialog.isShowing()) {
                getActivity().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog current = getDialog(ProgressTask.this);
                        if (current != null) {
                            current.setMessage(title);
                        }
                    }
                });
            }
        }

        /**
         * Only an explicit false finishes the activity. The listener runs either way.
         */
        protected void onResult(Boolean result) {
            if (result != null && !result) {
                getActivity().finish();
            }

            if (listener != null) {
                listener.onCompleted();
            }
        }

        /**
         * While paused, the detail text is cleared and the spinner hidden. Otherwise it shows the
         * seconds followed by a double-quote sign, for example 2 becomes 2". Failures, such as a
         * null dialog, are ignored.
         */
        protected void updateElapsed(Long... progress) {
            try {
                if (getActivity().isPaused()) {
                    dialog.setDetailMessage("");
                    dialog.setProgressVisibility(View.GONE);
                } else {
                    dialog.setDetailMessage(progress[0] + "\"");
                    dialog.setProgressVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }

        public void setCompletionListener(CompletionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Runs one Runnable in the background and an optional second Runnable afterwards.
     * runInBackground and runWithCallback use it.
     */
    static final class RunnableTask extends BackgroundTask {

        private final Runnable task;

        private final Runnable onComplete;

        public RunnableTask(Runnable task, Runnable onComplete) {
            this.task = task;
            this.onComplete = onComplete;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runTask((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished((Void) result);
        }

        protected Void runTask(Void... params) {
            task.run();
            return null;
        }

        /**
         * Calls the base post-execute step first, then onComplete if one was given.
         */
        protected void onTaskFinished(Void result) {
            super.onPostExecute(result);
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }
}
