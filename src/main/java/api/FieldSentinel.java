/*
 * Base type of the sentinels; each subclass returns one fixed method name.
 */
package api;

// A special value that marks a field for deletion or for a transform instead of holding data.
public abstract class FieldSentinel {
    public abstract String methodName();
}
