/*
 * A Runnable carrying a MultiHandler, a popup entry, an item, a menu and a kind. run acts only for
 * kind 12: it reads the handler's target as a CascadingPopup and edits that popup's shown menus.
 */
package tasks;

import app.bridge.MultiHandler;
import menus.CascadingPopup;
import menus.MenuItemModel;
import menus.MenuModel;
import menus.PopupEntry;

// An action run later for a MultiHandler. Kind 12 is a hover's follow-up in a cascading popup: the
// menus shown after the hovered one close, and the hovered item's submenu opens.
public final class DelayedAction implements Runnable {
    public final MultiHandler handler;
    public final PopupEntry next;
    public final MenuItemModel item;
    public final MenuModel menu;
    public final int kind;

    public DelayedAction(MultiHandler handler, PopupEntry next, MenuItemModel item, MenuModel menu, int kind) {
        this.handler = handler;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            CascadingPopup popup = (CascadingPopup) handler.target;
            // The lookup is by identity; when next is null or no longer shown, nothing is closed.
            // Example: shown [A, B, C] with next B leaves [A].
            int nextIndex = next == null ? -1 : popup.shownMenus.indexOf(next);
            if (nextIndex >= 0) {
                popup.shownMenus.subList(nextIndex, popup.shownMenus.size()).clear();
            }
            // item must be non-null. A submenu S then turns [A] into [A, S].
            if (item.subMenu != null) {
                popup.shownMenus.add(new PopupEntry(item.subMenu));
            }
        }
    }
}
