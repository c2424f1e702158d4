package trace;

// Tracing is off: starting and ending a trace do nothing.
public final class Tracing {
    public static final Tracing impl = new Tracing();

    public static void start() {
    }
}
