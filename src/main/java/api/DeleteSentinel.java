/*
 * A FieldSentinel holding no data that only reports its fixed method name.
 */
package api;

public final class DeleteSentinel extends FieldSentinel {
    @Override
    public String methodName() {
        return "FieldValue.delete";
    }
}
