/*
 * A single-field holder that pairs an autofill setup with its starting EditingState.
 */
package autofill;

import textinput.EditingState;

public final class AutofillConfig {
    // The state the autofilled field starts with.
    public final EditingState editState;

    public AutofillConfig(EditingState editState) {
        this.editState = editState;
    }
}
