/*
 * Empty marker interface that gives Toolbar's item-click listener field its type.
 */
package widgets;

public interface ToolbarItemClickListener {
}
