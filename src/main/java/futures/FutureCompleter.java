/*
 * An empty class, passed to FutureResolver.attachCompleter.
 */
package futures;

public class FutureCompleter {
}
