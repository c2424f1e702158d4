/*
 * An empty class passed to and returned by TransportListener.filterTransport.
 */
package rpc;

public class RpcAttributes {
}
