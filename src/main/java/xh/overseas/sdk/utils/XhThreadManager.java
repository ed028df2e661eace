/*
 * Holds one process-wide set of executors: a two-thread pool for delayed tasks, a single thread
 * that runs tasks in the order they are submitted, and a Handler that posts to the main thread.
 * The holder class creates the instance on the first getInstance call, and class initialization
 * makes sure that happens only once.
 */
package xh.overseas.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background threads: delayed tasks, tasks run one after another, and the UI thread.
 */
public class XhThreadManager {
    /**
     * Two threads, so up to two delayed tasks can run at the same time.
     */
    private final ScheduledExecutorService mScheduled = Executors.newScheduledThreadPool(2, daemon());
    private final ExecutorService mOrder = Executors.newSingleThreadExecutor(daemon());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private XhThreadManager() {
    }

    private static class InnerHolder {
        /**
         * Created when InnerHolder is first loaded, which is the first call to getInstance.
         */
        private static final XhThreadManager sInstance = new XhThreadManager();
    }

    public static XhThreadManager getInstance() {
        return InnerHolder.sInstance;
    }

    public ScheduledFuture<?> executeTask(Runnable task, long delay, TimeUnit unit) {
        return mScheduled.schedule(task, delay, unit);
    }

    public void executeOrderTask(Runnable task) {
        // There is one thread, so each task starts only after the one before it has finished.
        mOrder.execute(task);
    }

    public void runOnUiThread(Runnable task) {
        mMainHandler.post(task);
    }

    // Background threads never keep the app's process alive.
    private static ThreadFactory daemon() {
        return runnable -> {
            Thread thread = new Thread(runnable, "xh-task");
            thread.setDaemon(true);
            return thread;
        };
    }
}
