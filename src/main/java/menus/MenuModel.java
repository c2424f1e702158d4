/*
 * A menu built on ActionMenu from an Android Context.
 */
package menus;

import android.content.Context;

import com.android.internal.view.menu.ActionMenu;

public class MenuModel extends ActionMenu {
    public MenuModel(Context context) {
        super(context);
    }
}
