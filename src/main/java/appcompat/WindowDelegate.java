/*
 * Reports the closing of an action menu to its window's callback.
 */
package appcompat;

import android.view.Window;

import menus.MenuModel;

// Speaks for a window's action menu.
public class WindowDelegate {
    public final Window window;

    public WindowDelegate(Window window) {
        this.window = window;
    }

    public void closeActionMenu(MenuModel menu) {
        Window.Callback callback = window.getCallback();
        // With no callback set on the window, the close goes unreported.
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
    }
}
