/*
 * A FieldSentinel without data that only reports its fixed method name.
 */
package api;

public final class ServerTimestampSentinel extends FieldSentinel {
    @Override
    public String methodName() {
        return "FieldValue.serverTimestamp";
    }
}
