/*
 * Both methods have empty bodies, so a call records nothing.
 */
package trace;

// Tracing is off: starting and ending a trace do nothing.
public final class Tracing {
    public static void start() {
    }

    public static void stop() {
    }
}
