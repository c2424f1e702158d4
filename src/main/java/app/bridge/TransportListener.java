/*
 * Callbacks a channel's transport makes on readiness, use, shutdown with a status and termination;
 * filterTransport maps request attributes to the attributes it returns.
 */
package app.bridge;

import rpc.RpcAttributes;
import rpc.RpcStatus;

// Hears the events of a channel's transport.
public interface TransportListener {
    void transportTerminated();

    void transportShutdown(RpcStatus status);

    void transportInUse(boolean inUse);

    RpcAttributes filterTransport(RpcAttributes requestAttrs);

    void transportReady();
}
