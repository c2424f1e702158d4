/*
 * Keeps one registration of handler and task queue per channel in a concurrent map. send looks the
 * registration up once and runs the handler either on that queue or directly. It passes a reply
 * callback that drops the result when the sender gave no callback.
 */
package dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.MessageHandler;
import messaging.QueueOptions;
import messaging.ReplyCallback;
import tasks.TaskQueue;

// Delivers messages to the handlers registered for their channels.
public class DartMessageRouter {
    private final Map<String, Registration> handlers = new ConcurrentHashMap<>();

    public TaskQueue makeBackgroundTaskQueue(QueueOptions options) {
        // The options are ignored; each call gives a new TaskQueue.
        return new TaskQueue();
    }

    // A null handler removes the channel's handler. A null queue runs it on the sender's thread.
    public void setMessageHandler(String channel, MessageHandler handler, TaskQueue queue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            // Registering again on a channel replaces its earlier handler.
            handlers.put(channel, new Registration(handler, queue));
        }
    }

    // A channel with no handler answers null at once.
    public void send(String channel, ByteBuffer message, ReplyCallback reply) {
        Registration registration = handlers.get(channel);
        if (registration == null) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        ReplyCallback answer = result -> {
            if (reply != null) {
                reply.reply(result);
            }
        };
        // The registration was captured at lookup, so a handler removed after send still gets this
        // message.
        Runnable delivery = () -> registration.handler.onMessage(message, answer);
        if (registration.queue != null) {
            registration.queue.dispatch(delivery);
        } else {
            delivery.run();
        }
    }

    private record Registration(MessageHandler handler, TaskQueue queue) {
    }
}
