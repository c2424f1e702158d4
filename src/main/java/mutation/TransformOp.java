package mutation;

// A transform the server applies to a field.
public interface TransformOp {
}
