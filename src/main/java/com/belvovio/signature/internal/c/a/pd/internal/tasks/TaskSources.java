/*
 * Maps task source numbers 1 to 6 onto TaskQueue instances for one scheduler and finds the next
 * task to run. Each queue is built with the same number that addTaskToSource routes to it, with 2
 * used for both the pending and the default queue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Holds the per-source queues. Only the six queues in sources are scanned by nextTask, clearAll
 * and hasTasks. The pending queue is reached only through getPendingSource.
 */
public class TaskSources {
    private final TaskQueue urgentSource;
    private final TaskQueue idleSource;
    private final TaskQueue pendingSource;
    private final TaskQueue backgroundSource;
    private final TaskQueue deferredSource;
    private final TaskQueue finalSource;
    private final TaskQueue defaultSource;
    private final TaskQueue[] sources;
    private int count;

    public TaskSources(final TaskScheduler scheduler) {
        this.pendingSource = new TaskQueue(2, scheduler);
        this.defaultSource = new TaskQueue(2, scheduler);
        // Array order matters only for ties in nextTask, where the earlier source wins.
        this.sources = new TaskQueue[]{this.urgentSource = new TaskQueue(1, scheduler), this.idleSource = new TaskQueue(5, scheduler), this.backgroundSource = new TaskQueue(4, scheduler), this.deferredSource = new TaskQueue(3, scheduler), this.finalSource = new TaskQueue(6, scheduler), this.defaultSource};
        this.count = this.sources.length;
    }

    public TaskQueue getPendingSource() {
        return this.pendingSource;
    }

    public void addTaskToSource(final ObservableTask task, final int source) {
        switch (source) {
            case 1: {
                this.urgentSource.attach(task);
                break;
            }
            case 5: {
                this.idleSource.attach(task);
                break;
            }
            case 4: {
                this.backgroundSource.attach(task);
                break;
            }
            case 3: {
                this.deferredSource.attach(task);
                break;
            }
            case 2: {
                // Source 2 goes to the pending queue, not to defaultSource.
                this.pendingSource.attach(task);
                break;
            }
            case 6: {
                this.finalSource.attach(task);
                break;
            }
            default: {
                throw new ArgumentException3(StringHelper.format("The task source '{0}' is not valid.", source));
            }
        }
    }

    /**
     * The default queue is reached only here, never by a source number.
     */
    public void addTask(final ObservableTask task) {
        this.defaultSource.attach(task);
    }

    /**
     * Looks only at each queue's head and removes nothing. With urgent's head created at 10 and
     * the final queue's at 7, the final queue's head is returned; on equal times the first found
     * is kept.
     */
    public ObservableTask nextTask() {
        ObservableTask firstTask = null;
        // Picks the earliest created task across all sources.
        for (int i = 0; i < this.count; ++i) {
            final ObservableTask persistentTask;
            if ((persistentTask = this.sources[i].dequeue()) != null && (ObjectHelper.referenceEquals(firstTask, null) || firstTask != null && persistentTask.getCreationTime() < firstTask.getCreationTime())) {
                firstTask = persistentTask;
            }
        }
        return firstTask;
    }

    public void clearAll() {
        for (int i = 0; i < this.count; ++i) {
            this.sources[i].clear();
        }
    }

    /**
     * True as soon as any of the six heads is non-null; the pending queue is not checked.
     */
    public boolean hasTasks() {
        for (int i = 0; i < this.count; ++i) {
            if (this.sources[i].dequeue() != null) {
                return true;
            }
        }
        return false;
    }
}
