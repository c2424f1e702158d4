// Stand-in for the engine's editable text, which tells its listeners when it changes.
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;

import textinput.EditingState;

public class ListenableEditingState {
    public String text = "";
    public int composingStart = -1;
    public int composingEnd = -1;
    public final ArrayList<TextInputPlugin> listeners = new ArrayList<>();

    public ListenableEditingState(EditingState state, View view) {
        if (state != null) {
            setEditingState(state);
        }
    }

    public void addEditingStateListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void setEditingState(EditingState state) {
        text = state.text;
        composingStart = state.composingStart;
        composingEnd = state.composingEnd;
        // Notifies even when nothing changed, while Flutter notifies only on a change.
        for (TextInputPlugin listener : listeners) {
            listener.didChangeEditingState(this);
        }
    }
}
