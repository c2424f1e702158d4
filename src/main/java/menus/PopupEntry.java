/*
 * Does not override equals, so lists find an entry only by identity.
 */
package menus;

// A menu shown in a cascading popup.
public final class PopupEntry {
    public final MenuModel menu;

    public PopupEntry(MenuModel menu) {
        this.menu = menu;
    }
}
