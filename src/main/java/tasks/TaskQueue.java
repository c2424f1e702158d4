/*
 * Wraps a single-thread executor, and dispatch only hands tasks to it, so tasks run one after
 * another on that one thread.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs what it is given, in order, on its own background thread.
public final class TaskQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "TaskQueue");
        // A daemon thread never holds the JVM open, so tasks still queued at exit are abandoned.
        thread.setDaemon(true);
        return thread;
    });

    public void dispatch(Runnable task) {
        executor.execute(task);
    }
}
