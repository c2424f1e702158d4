/*
 * Precondition checks: checkNotNull throws NullPointerException and checkState throws
 * IllegalStateException, each with the given message. checkState takes the message first.
 */
package guards;

public final class Guards {
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
