/*
 * Pairs a call's method name with a mutable useGet flag and a StreamState of its own, which
 * starting the stream fills with headers and a path.
 */
package transport;

// A call's stream on the client side.
public class ClientStream {
    public final Method method;
    public boolean useGet;
    public final StreamState state = new StreamState();

    public ClientStream(String fullName) {
        method = new Method(fullName);
    }

    public static final class Method {
        // Such as "pkg.Svc/Call".
        public final String fullName;

        public Method(String fullName) {
            this.fullName = fullName;
        }
    }
}
