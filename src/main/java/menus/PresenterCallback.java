/*
 * Callbacks for a menu closing, with whether all menus close, and for a submenu opening.
 */
package menus;

public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel subMenu);
}
