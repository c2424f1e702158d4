package checks;

public final class Checks {
    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    public static void fail(String format, Object... args) {
        throw new AssertionError(String.format(format, args));
    }
}
