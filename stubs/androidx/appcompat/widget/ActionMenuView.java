// Stand-in for AppCompat's ActionMenuView: the fields the code reads, which the real class keeps to itself.
package androidx.appcompat.widget;

import menus.MenuCallback;
import widgets.ActionItemClickListener;
import widgets.ActionPresenter;

/**
 * A plain object here, made without a Context, unlike AppCompat's ActionMenuView, which is a view
 * and needs one.
 */
public class ActionMenuView {
    public ActionPresenter mPresenter;
    public MenuCallback mMenuBuilderCallback;
    public ActionItemClickListener mOnMenuItemClickListener;
}
