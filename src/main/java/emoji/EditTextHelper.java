/*
 * Holds the EditText it was made for, fixed at construction.
 */
package emoji;

import android.widget.EditText;

public final class EditTextHelper {
    public final EditText editText;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
