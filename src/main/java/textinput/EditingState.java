/*
 * Holds one immutable snapshot of an editor, fixed at construction: its text and the bounds of its
 * composing range.
 */
package textinput;

// The text of an editor and its composing range (-1 and -1 when nothing is composing).
public final class EditingState {
    public final String text;
    public final int composingStart;
    public final int composingEnd;

    /**
     * Nothing checks that the range lies inside the text.
     */
    public EditingState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
