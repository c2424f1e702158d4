/*
 * Exercises MultiHandler, built from a target and an int, in four settings: as a client channel's
 * transport listener, as the code that starts a client stream, as a message router with background
 * queues, and as a caller of a function that is handed a completer. Each test builds its own
 * handler and then checks public fields of the target or the values returned.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import dart.DartMessageRouter;
import functions.UnaryFunction;
import futures.FutureCompleter;
import rpc.Headers;
import tasks.TaskQueue;
import transport.ClientStream;

public class ChannelsTest {
    @Test
    public void transportTerminatesOnlyAfterShutdown() throws Exception {
        ClientChannel channel = new ClientChannel();
        MultiHandler listener = new MultiHandler(channel, 0);
        // Before shutdown, termination is refused with this exact message, the shutdown notice is
        // refused as well, and the channel stays running.
        assertEquals("Channel must have been shut down",
                assertThrows(IllegalStateException.class, listener::transportTerminated).getMessage());
        assertThrows(IllegalStateException.class, () -> listener.transportShutdown(null));
        assertFalse(channel.terminated);

        // transportInUse(true) adds the channel's delayed transport to the in-use tracker, and
        // false removes it again.
        listener.transportInUse(true);
        assertTrue(channel.inUseTracker.inUse.contains(channel.delayedTransport));
        listener.transportInUse(false);
        assertTrue(channel.inUseTracker.inUse.isEmpty());

        // Shutdown is set first because the later shutdown and termination calls succeed only
        // after it.
        channel.shutdown.set(true);
        listener.transportShutdown(null);
        // Marked in use again, so termination must empty the tracker itself.
        listener.transportInUse(true);
        // The waiter blocks on the channel's monitor until terminated is true, so it finishes only
        // if termination sets the flag and notifies that monitor.
        Thread waiter = new Thread(() -> {
            synchronized (channel) {
                while (!channel.terminated) {
                    try {
                        channel.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        waiter.start();
        listener.transportTerminated();
        // The join is bounded: if no notify arrives, the waiter is still alive and the next
        // assertion fails instead of the test hanging.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertTrue(channel.terminated);
        // Termination also clears the transport and empties the in-use set.
        assertNull(channel.transport);
        assertTrue(channel.inUseTracker.inUse.isEmpty());
    }

    @Test
    public void streamWithBodyStartsAsGetWithTheBodyInTheQuery() {
        ClientStream stream = new ClientStream("pkg.Svc/Call");
        Headers headers = new Headers();
        // With a body, the stream switches to useGet, and an encoding of the bytes follows a ?
        // after the path, which is / plus the full method name.
        new MultiHandler(stream, 0).sendWithBody(headers, new byte[] {1, 2, 3});
        assertTrue(stream.useGet);
        assertTrue(stream.state.started);
        assertSame(headers, stream.state.headers);
        assertEquals("/pkg.Svc/Call?AQID", stream.state.path);

        ClientStream plain = new ClientStream("pkg.Svc/Call");
        // A null body leaves useGet false, and the path has no query.
        new MultiHandler(plain, 0).sendWithBody(headers, null);
        assertFalse(plain.useGet);
        assertEquals("/pkg.Svc/Call", plain.state.path);
    }

    @Test
    public void messagesReachTheirHandlerAndAnswersComeBack() throws Exception {
        MultiHandler messenger = new MultiHandler(new DartMessageRouter(), 0);
        // The handler is bound to this queue, so it runs on the queue's thread; the final
        // assertion checks that this is not the test thread.
        TaskQueue queue = messenger.makeBackgroundTaskQueue();
        CompletableFuture<Thread> handlerThread = new CompletableFuture<>();
        messenger.setMessageHandler("echo", (message, reply) -> {
            handlerThread.complete(Thread.currentThread());
            reply.reply(message);
        }, queue);
        ByteBuffer message = ByteBuffer.wrap(new byte[] {9});
        CompletableFuture<ByteBuffer> answer = new CompletableFuture<>();
        // The reply callback completes answer with the very buffer the echo handler got.
        messenger.send("echo", message, answer::complete);
        assertSame(message, answer.get(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), handlerThread.get());

        CompletableFuture<ByteBuffer> none = new CompletableFuture<>();
        // An unregistered channel answers at once with null, so the callback still runs.
        messenger.send("nobody", message, none::complete);
        assertTrue(none.isDone());
        assertNull(none.get());

        // The two-argument forms: a handler run at once on the sender's thread, and no reply.
        CompletableFuture<ByteBuffer> received = new CompletableFuture<>();
        messenger.setMessageHandler("direct", (m, reply) -> received.complete(m));
        messenger.send("direct", message);
        // getNow returns the message, which shows the handler ran before send returned.
        assertSame(message, received.getNow(null));
    }

    @Test
    public void completerIsHandedToTheFunction() {
        FutureCompleter completer = new FutureCompleter();
        // The function answers resolved only for this same completer object, so the result proves
        // identity and not just type.
        UnaryFunction describe = argument -> argument == completer ? "resolved" : "other";
        // attachCompleter returns whatever the function returns.
        assertEquals("resolved", new MultiHandler(describe, 0).attachCompleter(completer));
    }
}
