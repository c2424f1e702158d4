/*
 * An empty class with no fields or methods.
 */
package rpc;

public class Headers {
}
