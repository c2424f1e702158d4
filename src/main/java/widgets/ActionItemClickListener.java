/*
 * Empty marker interface; implementations such as MenuClickBridge carry the behaviour.
 */
package widgets;

public interface ActionItemClickListener {
}
