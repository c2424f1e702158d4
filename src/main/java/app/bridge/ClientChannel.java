/*
 * Holds a client channel's state: a shutdown flag, a terminated flag, a tracker of in-use objects
 * and the current transport, which release swaps. Waiters block on the channel object itself, so
 * notifyTerminated takes that same lock before notifyAll wakes them.
 */
package app.bridge;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

// A client's channel. Threads waiting for its end wait on the channel itself.
public class ClientChannel {
    public final AtomicBoolean shutdown = new AtomicBoolean();
    /**
     * Volatile, so a write on one thread is seen by readers on others without a lock.
     */
    public volatile boolean terminated;
    public final InUseTracker inUseTracker = new InUseTracker();
    // The transport that holds calls until a real one is ready; its in-use state is tracked.
    public final Object delayedTransport = new Object();
    public Object transport = new Object();

    // Gives up the transport; an active channel takes a new one, a closing one (false) none.
    public void release(boolean channelIsActive) {
        transport = channelIsActive ? new Object() : null;
    }

    public static void cleanUp(ClientChannel channel) {
        channel.inUseTracker.inUse.clear();
    }

    public static void notifyTerminated(ClientChannel channel) {
        synchronized (channel) {
            channel.notifyAll();
        }
    }

    public static final class InUseTracker {
        public final Set<Object> inUse = new HashSet<>();

        /**
         * Synchronized on the tracker. Marking an object in use twice keeps one entry, and
         * removing an absent object does nothing.
         */
        public synchronized void updateObjectInUse(Object object, boolean isInUse) {
            if (isInUse) {
                inUse.add(object);
            } else {
                inUse.remove(object);
            }
        }
    }
}
