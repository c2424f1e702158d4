/*
 * An empty class with no fields or methods.
 */
package app.compat;

public class SharedHelper {
}
