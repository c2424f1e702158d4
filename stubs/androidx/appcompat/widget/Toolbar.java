// Stand-in for AppCompat's Toolbar widget: the fields the code reads, which the real class keeps to itself.
package androidx.appcompat.widget;

import androidx.core.view.MenuHostHelper;

import menus.MenuCallback;
import widgets.ToolbarItemClickListener;

/**
 * A plain object here, made without a Context, unlike AppCompat's Toolbar, which extends
 * ViewGroup.
 */
public class Toolbar {
    /**
     * Created at once here, while AppCompat's Toolbar leaves its menu view null until it first
     * needs one.
     */
    public ActionMenuView mMenuView = new ActionMenuView();
    public MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    public MenuCallback mMenuBuilderCallback;
    public ToolbarItemClickListener mOnMenuItemClickListener;

    public boolean isOverflowMenuShowing() {
        return mMenuView.mPresenter != null && mMenuView.mPresenter.isOverflowMenuShowing();
    }
}
