/*
 * Carries an input client's configuration, which here is only its autofill settings, as one
 * immutable reference.
 */
package textinput;

import autofill.AutofillConfig;

public final class InputConfiguration {
    public final AutofillConfig autofill;

    public InputConfiguration(AutofillConfig autofill) {
        this.autofill = autofill;
    }
}
