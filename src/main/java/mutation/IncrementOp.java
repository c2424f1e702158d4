/*
 * Holds the increment operand, already turned into a ValueMessage.
 */
package mutation;

import protos.ValueMessage;

public final class IncrementOp implements TransformOp {
    public final ValueMessage operand;

    public IncrementOp(ValueMessage operand) {
        this.operand = operand;
    }
}
