/*
 * Wraps an array of doubles as a value, held as given and not copied.
 */
package api;

public final class VectorData {
    public final double[] values;

    public VectorData(double[] values) {
        this.values = values;
    }
}
