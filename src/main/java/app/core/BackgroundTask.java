package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * BackgroundTask is an abstract class for executing background work and updating the UI thread.
 * Usage: BackgroundTask task = new BackgroundTask() { @Override
 *  protected Object doInBackground(Object... params) {
 *                      // runs on a background thread
 *                      return result;
 *                      }
 *  @Override
 *  protected void onPostExecute(Object result) {
 *                      // called on the UI thread with the result of doInBackground() once execute() has been called
 *                      }
 *  @Override
 *  protected void onProgressUpdate(Object... params) {
 *                      // called on the UI thread when publishProgress() is called
 *                      }
 *  }
 *  // Managed by ThreadPoolExecutor
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Example: with 4 processors the pool has 5 core threads and a maximum of 9.
     */
    private static final int        cpuCount    = Runtime.getRuntime().availableProcessors();
    private static final int        corePoolSize= cpuCount + 1;
    private static final int        maxPoolSize = (cpuCount * 2) + 1;

    /**
     * The latch opens only once per instance, so a second execute() no longer waits for
     * onPreExecute().
     */
    private final        CountDownLatch     latch       = new CountDownLatch(1);
    private final        Handler            mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each task instance owns its own pool. Its threads, core threads included, end after 1 second idle.
     */
    private final ThreadPoolExecutor executor    = new ThreadPoolExecutor(corePoolSize,
            maxPoolSize,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    {
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Defines the work to be done when {@link #execute(Object...)} is called
     *
     * @param   objects
     *          Parameters passed to {@link #execute(Object...)}
     * @return  Object
     *          the result, passed to {@link #onPostExecute(Object)}
     */
    protected abstract Result doInBackground(Params... objects);

    /**
     * Defines the work to be done once doInBackground() is completed
     *
     * @param   result
     *          the result of the call to {@link #doInBackground(Object[])}
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Defines the action to be done before doInBackground() starts executing
     */
    protected void onPreExecute() {
    }

    /**
     * Updates the progress while the doInBackground is running
     *
     * @param   objects
     *          The values to be passed to the onProgressUpdate
     */
    public void publishProgress(Progress... objects) {
        // Can be called from any thread. onProgressUpdate() always runs on the main thread, in
        // posting order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(objects);
            }
        });
    }

    /**
     * Receives the progress while the doInBackground is running
     *
     * @param   objects
     *          The values to be passed to the onProgressUpdate
     */
    protected void onProgressUpdate(Progress... objects) {
    }

    /**
     * Asynchronously executes the task
     */
    public void execute(final Params... params) {
        // onPreExecute() is posted to the main looper, so it runs after execute() returns when
        // called from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
                latch.countDown(); // so that only after onPreExecute, further execution happens
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks until onPreExecute() has run. On interrupt the wait ends early and
                // doInBackground() runs anyway.
                try { latch.await(); } catch (InterruptedException e) { e.printStackTrace(); }
                // Background work
                final Result result = doInBackground(params);
                // Post the result on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after any progress updates posted before doInBackground() returned,
                        // because the main looper handles posts in order.
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
