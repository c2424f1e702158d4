/*
 * An empty class; DartMessageRouter accepts it but reads nothing from it.
 */
package messaging;

public class QueueOptions {
}
