/*
 * Pairs a toolbar, wrapped in a DecorToolbar once at construction, with the window callback it
 * reports to. Both are fixed for the object's life.
 */
package appcompat;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

// An action bar shown by a toolbar, reporting to a window's callback.
public class ToolbarActions {
    public final DecorToolbar decorToolbar;
    public final Window.Callback windowCallback;

    public ToolbarActions(Toolbar toolbar, Window.Callback windowCallback) {
        this.decorToolbar = new DecorToolbar(toolbar);
        this.windowCallback = windowCallback;
    }

    public static final class DecorToolbar {
        public final Toolbar toolbar;

        public DecorToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
