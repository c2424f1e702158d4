/*
 * startStream stores headers and path and sets started in one call, without checking whether the
 * stream has already started.
 */
package transport;

import rpc.Headers;

public class StreamState {
    public final Object lock = new Object();
    public Headers headers;
    public String path;
    public boolean started;

    public static void startStream(StreamState state, Headers headers, String path) {
        state.headers = headers;
        state.path = path;
        state.started = true;
    }
}
