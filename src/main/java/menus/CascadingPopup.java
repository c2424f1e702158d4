/*
 * Holds an Android Handler and the list of shown menus, which DelayedAction trims and extends.
 */
package menus;

import android.os.Handler;

import java.util.ArrayList;

// A popup whose submenus open beside their parents.
public class CascadingPopup {
    public final Handler handler;
    // In the order shown.
    public final ArrayList<PopupEntry> shownMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
