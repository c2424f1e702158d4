/*
 * overflowMenuShowing is a plain public field, and the getter only reads it.
 */
package widgets;

// Presents a menu's actions and its overflow menu.
public class ActionPresenter {
    public boolean overflowMenuShowing;

    public boolean isOverflowMenuShowing() {
        return overflowMenuShowing;
    }
}
