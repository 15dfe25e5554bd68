/*
 * Runs queued Runnables one at a time, in insertion order, on its own thread. enqueue appends a
 * task and wakes the thread. The run loop takes the head task, runs it and checks again; when the
 * queue is empty it clears busy and waits for a notify. An InterruptedException is printed and the
 * loop carries on.
 */
package com.teltavel.raytrace;

import java.util.Vector;

final class TaskWorker extends Thread {
    boolean busy;
    Vector queue;

    TaskWorker() {
        this.queue = new Vector<>();
        this.busy = false;
    }

    public void enqueue(Runnable task) {
        this.queue.add(task);
        // While busy, the loop will come back to the queue after its current task, so no notify is
        // needed.
        if (SphericalPoint.flag == 0) {
            if (this.busy) {
                return;
            }
        }
        synchronized (this) {
            notify();
        }
    }

    public void run() {
        // Read once at startup. When 0, the loop goes straight back to the queue after each task
        // instead of entering the wait block.
        int flags = SphericalPoint.flag;
        while (true) {
            if (!this.queue.isEmpty()) {
                this.busy = true;
                Object task = this.queue.get(0);
                this.queue.remove(0);
                ((Runnable) task).run();
                if (flags == 0) {
                    continue;
                }
            } else {
                this.busy = false;
            }
            try {
                synchronized (this) {
                    // a task enqueued while busy was still set sends no notify
                    if (this.queue.isEmpty()) wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
