/*
 * A queue that sends mesh messages one at a time on the main thread, 300 ms apart, through
 * MeshCommand.send. Adding a message starts the send loop if it is idle. The loop stops itself
 * when it finds the queue empty, and clear stops it at once.
 */
package com.solrelin.wywl.wygateway.mesh.utils;

import android.os.Handler;
import android.os.Looper;

import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.telink.ble.mesh.core.message.MeshMessage;

import java.util.LinkedList;
import java.util.List;

/**
 * 指令队列：按固定间隔逐条发送，避免一次发出过多消息
 */
public class MessageDelay {
    private static final long INTERVAL_MS = 300;
    private static final MessageDelay INSTANCE = new MessageDelay();

    /**
     * The main looper runs sendTask on the main thread, and queue and running have no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<MeshMessage> queue = new LinkedList<>();
    private boolean running;

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            MeshMessage message = queue.poll();
            if (message == null) {
                // Once running is false, the next add posts the loop again.
                running = false;
                return;
            }
            MeshCommand.getInstance().send(message);
            // A failed send is not retried; the next message still goes out one interval later.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static MessageDelay getInstance() {
        return INSTANCE;
    }

    public void addDatas(MeshMessage message) {
        if (message != null) {
            queue.add(message);
            start();
        }
    }

    public void addDataList(List<MeshMessage> messages) {
        // These messages go out in list order, after anything already queued.
        queue.addAll(messages);
        start();
    }

    /**
     * 丢弃未发出的指令（应用启动时，队列属于新的网络连接）
     */
    public void clear() {
        // Removing the pending post stops the old loop from resuming on a refilled queue.
        handler.removeCallbacks(sendTask);
        queue.clear();
        running = false;
    }

    private void start() {
        if (!running) {
            // running is set before posting, so adds that arrive before the first run do not start
            // a second loop. The first message goes out on a later main-loop turn, not
            // synchronously.
            running = true;
            handler.post(sendTask);
        }
    }
}
