/*
 * Assertion helpers that raise AssertionError.
 */
package checks;

public final class Checks {
    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    /**
     * Returns rather than throws, so callers write throw fail(...); fail("got %d", 3) gives the
     * message got 3.
     */
    public static AssertionError fail(String format, Object... args) {
        return new AssertionError(String.format(format, args));
    }
}
