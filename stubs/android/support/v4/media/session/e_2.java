// Stand-in for a support library's null-check helper.
package android.support.v4.media.session;

public final class e_2 {
    public static void i(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
