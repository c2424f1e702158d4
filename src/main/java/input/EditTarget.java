/*
 * Holds an input client's id and its kind as two fixed ints.
 */
package input;

// The client that input goes to: kind 2 a text client being edited, 3 a focused text client, 4 another client.
public final class EditTarget {
    public final int kind;
    public final int clientId;

    public EditTarget(int kind, int clientId) {
        this.kind = kind;
        this.clientId = clientId;
    }
}
