/*
 * A menu item reduced to its optional submenu.
 */
package menus;

public class MenuItemModel {
    // Null when the item has no submenu.
    public final MenuModel subMenu;

    public MenuItemModel(MenuModel subMenu) {
        this.subMenu = subMenu;
    }
}
