/*
 * An empty class given to TransportListener.transportShutdown.
 */
package rpc;

public class RpcStatus {
}
