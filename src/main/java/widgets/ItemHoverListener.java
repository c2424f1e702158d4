/*
 * Callbacks for a pointer entering and leaving one item of a given menu.
 */
package widgets;

import menus.MenuItemModel;
import menus.MenuModel;

public interface ItemHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuItemModel item);

    void onItemHoverExit(MenuModel menu, MenuItemModel item);
}
