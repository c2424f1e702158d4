// Stand-in for the engine's text-input plugin: the fields the code works on. Its engine and
// framework side, which no registry here serves, is left out.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import input.EditTarget;
import textinput.EditingState;
import textinput.InputConfiguration;

public class TextInputPlugin {
    public final View mView;
    public final InputMethodManager mImm;
    // The input target.
    public EditTarget e;
    // The configuration of the client being edited.
    public InputConfiguration f;
    public ListenableEditingState h;
    // A restart of input is pending.
    public boolean i;
    public Object j;
    // The editor's rectangle in pixels.
    public Rect m;
    // The last editing state from the framework.
    public EditingState o;
    public boolean p;

    public TextInputPlugin(View view) {
        mView = view;
        mImm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        h = new ListenableEditingState(null, view);
    }

    public void d() {
    }

    public void e(InputConfiguration configuration) {
    }

    // Told by the editing state when it changes; the engine would report it to the framework.
    public void didChangeEditingState(ListenableEditingState state) {
    }
}
