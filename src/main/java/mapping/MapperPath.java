/*
 * Carries no state; ROOT is its one shared instance.
 */
package mapping;

// A position in the object being mapped.
public final class MapperPath {
    public static final MapperPath ROOT = new MapperPath();
}
