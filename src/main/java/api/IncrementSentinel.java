/*
 * Carries the Number operand of an increment, kept as given.
 */
package api;

public final class IncrementSentinel extends FieldSentinel {
    public final Number operand;

    public IncrementSentinel(Number operand) {
        this.operand = operand;
    }

    @Override
    public String methodName() {
        return "FieldValue.increment";
    }
}
