/*
 * A FIFO of ObservableTask objects that also acts as the state handler for the tasks attached to
 * it. Every change to the queue is made under the owning scheduler's lock, which all queues built
 * with the same scheduler share. dequeue reads the head without removing it, and entries leave
 * only through apply or clear.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public class TaskQueue extends ObservableTask.StateHandler implements Disposable {
    private Queue2<ObservableTask> queue;
    private TaskScheduler scheduler;

    public TaskQueue(int state, TaskScheduler scheduler) {
        super(state);
        setScheduler(scheduler);
        this.queue = new Queue2<ObservableTask>();
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    private void setScheduler(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void attach(ObservableTask task) {
        synchronized (getScheduler().lock) {
            this.queue.enqueue(task);
            super.attach(task);
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public ObservableTask dequeue() {
        if (this.queue.size() == 0) return null;
        return this.queue.peek();
    }

    @Override
    public void apply(ObservableTask task) {
        // If the task is not in the queue, the loop runs until the queue is empty.
        synchronized (getScheduler().lock) {
            // Drops queued tasks up to and including the given one.
            while (this.queue.size() > 0 && this.queue.dequeue() != task) ;
        }
    }

    public void clear() {
        synchronized (getScheduler().lock) {
            this.queue.clear();
        }
    }

    protected void detach(boolean release) {
        if (release) {
            setScheduler(null);
        }
    }

    @Override
    public void dispose() {
        detach(true);
        DisposeHelper.dispose(this);
    }
}
