/*
 * Implements both item click listener interfaces over one owner, the Toolbar or ToolbarActions,
 * held as a plain Object.
 */
package app.bridge;

import widgets.ActionItemClickListener;
import widgets.ToolbarItemClickListener;

// Hands item clicks on to the Toolbar or ToolbarActions it speaks for.
public final class MenuClickBridge implements ActionItemClickListener, ToolbarItemClickListener {
    public final Object owner;

    public MenuClickBridge(Object owner) {
        this.owner = owner;
    }
}
