/*
 * Converts a Date once, at construction, into floored seconds and a sub-second remainder.
 */
package time;

import java.util.Date;

// A point in time as whole seconds since the epoch and the nanoseconds after them.
public final class TimePoint {
    public final long seconds;
    public final int nanoseconds;

    public TimePoint(Date date) {
        long millis = date.getTime();
        // Floor division and floorMod keep nanoseconds non-negative, so -1500 ms gives seconds -2
        // and nanoseconds 500000000.
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1000000;
    }
}
