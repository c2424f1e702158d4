/*
 * One shared instance; the private constructor prevents any other.
 */
package mutation;

public final class ServerTimestampOp implements TransformOp {
    public static final ServerTimestampOp INSTANCE = new ServerTimestampOp();

    private ServerTimestampOp() {
    }
}
