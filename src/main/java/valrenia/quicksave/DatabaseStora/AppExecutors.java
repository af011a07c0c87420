/*
 * Builds, on first use, one shared pair of executors. Disk work goes to a single-thread executor,
 * so its tasks run one at a time in the order they were submitted. The other executor posts each
 * Runnable to a Handler on the main Looper, so callbacks land on the UI thread.
 */
package valrenia.quicksave.DatabaseStora;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One executor for database work, run one task at a time, and one that posts to the main thread.
 */
public class AppExecutors {
    private static final Object LOCK = new Object();
    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors getInstance() {
        // The unlocked check skips the lock once the instance exists, and the second check inside
        // LOCK stops two racing first callers from each building an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                    sInstance = new AppExecutors(Executors.newSingleThreadExecutor(), new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThreadHandler.post(command);
                        }
                    });
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
