package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A main-thread handler that keeps a record of each message still to be delivered, so an owner
 * can pause it (remove the messages, keeping the records) and send them again later.
 */
public class PausableHandler {
    public final Handler handler;
    public final Queue queue = new Queue();
    public boolean paused;

    public PausableHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // A copy: the queued message is recycled once delivered or removed.
                queue.entries.add(new PendingMessage(Message.obtain(msg), uptimeMillis));
                return super.sendMessageAtTime(msg, uptimeMillis);
            }

            @Override
            public void dispatchMessage(Message msg) {
                for (PendingMessage entry : queue.entries) {
                    if (entry.message.what == msg.what && entry.dueTime == msg.getWhen()) {
                        queue.entries.remove(entry);
                        break;
                    }
                }
                super.dispatchMessage(msg);
            }
        };
    }

    public static class Queue {
        public final ArrayList<PendingMessage> entries = new ArrayList<>();
    }

    public static class PendingMessage {
        public final Message message;
        // Uptime in ms at which the message is due, and the delay left when paused.
        public long dueTime, remaining;

        public PendingMessage(Message message, long dueTime) {
            this.message = message;
            this.dueTime = dueTime;
        }
    }
}
