/*
 * setMessageHandler and send each come in two forms, with and without the last argument, a task
 * queue or a reply callback.
 */
package messaging;

import java.nio.ByteBuffer;

import tasks.TaskQueue;

// Sends messages on named channels and registers their handlers.
public interface Messenger {
    TaskQueue makeBackgroundTaskQueue();

    void setMessageHandler(String channel, MessageHandler handler, TaskQueue queue);

    void send(String channel, ByteBuffer message, ReplyCallback reply);

    void setMessageHandler(String channel, MessageHandler handler);

    void send(String channel, ByteBuffer message);
}
