/*
 * Runs IAsyncTask2 tasks on worker threads started by the constructor and keeps one FIFO queue per
 * task id, so tasks that share an id run one after another while different ids run in parallel.
 * enqueue files a task under its id, stamps it with a rising sequence number and signals
 * workAvailable. Each worker blocks on that event, takes the head of the first queue whose id is
 * not in activeIds, runs it, then removes the id and signals again. Methods that hold both locks
 * take queuesByKey before activeIds, and waitForIdle polls until every queue is empty and no id is
 * active.
 */
package com.belvovio.signature.internal.c.a.i.internal.taskqueue;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.AsyncDelegate;
import com.belvovio.signature.internal.c.a.i.internal.pixels.AsyncFunction;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Enumerable;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PredicateDelegate;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.TaskQueue;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.tasks.IAsyncTask2;
import com.belvovio.signature.internal.c.a.i.internal.tasks.ITaskScheduler;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.Threading.ManualResetEvent;
import com.belvovio.signature.internal.c.a.i.system.Threading.Thread;
import com.belvovio.signature.internal.c.a.i.system.Threading.ThreadStart;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Task queue scheduler. Runs queued tasks on worker threads, at most one task
 * per id at a time.
 */
public class TaskScheduler implements ITaskScheduler {
    /**
     * Per-id queues; an entry is created on the first enqueue for its id and is not removed when
     * the queue empties.
     */
    private final Dictionary<Integer, TaskQueue<IAsyncTask2>> queuesByKey = new Dictionary();
    /**
     * Ids with a running task; while an id is here, no worker picks from its queue.
     */
    private final ItemSet<Integer> activeIds = new ItemSet();

    /**
     * Manual-reset signal: it is set on enqueue and after each finished task, and only dequeue
     * resets it, when it finds nothing runnable.
     */
    private final ManualResetEvent workAvailable = new ManualResetEvent(false);

    private long nextSequence = 0;

    @Override
    public long pendingCount() {
        synchronized (this.queuesByKey) {
            synchronized (this.activeIds) {
                long pendingCount = 0;

                Iterator iterator = this.queuesByKey.iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<Integer, TaskQueue<IAsyncTask2>> keyedQueue =
                                (KeyValuePair<Integer, TaskQueue<IAsyncTask2>>) iterator.next();
                        // Adds getDuration of every queued task, so the result is the total
                        // pending duration rather than the number of tasks; running tasks have
                        // already left their queue and are not counted.
                        pendingCount += Enumerable.sumLong(keyedQueue.getValue(), new AsyncDelegate<Long, IAsyncTask2>() {
                            @Override
                            public Long invoke(IAsyncTask2 value) {
                                return value.getDuration();
                            }
                        });
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }

                return pendingCount;
            }
        }
    }
    
    public TaskScheduler() {
        this(0);
    }

    public TaskScheduler(int workerCount) {
        // Zero or a negative count means one worker per processor, as reported by Environment2.
        int count = workerCount > 0 ?
                workerCount : Environment2.processorCount();

        for (int i = 0; i < count; i++) {
            // Each thread starts at once and loops in workerLoop for as long as it is alive.
            new Thread(new ThreadStart() {
                @Override
                public void invoke() {
                    workerLoop();
                }
            }).start();
        }
    }

    @Override
    public void enqueue(IAsyncTask2 task) {
        synchronized (this.queuesByKey) {
            TaskQueue<IAsyncTask2>[] queueBox = { null };
            // tryGetValue fills queueBox[0] through the one-element array and returns false when
            // the id has no queue yet.
            boolean queueMissing = !this.queuesByKey.tryGetValue(task.getId(), queueBox);
            TaskQueue<IAsyncTask2> queue = queueBox[0];

            if (queueMissing) {
                queue = new TaskQueue<IAsyncTask2>();
                this.queuesByKey.addItem(task.getId(), queue);
            }

            task.setSequence(this.nextSequence++);
            queue.enqueue(task);
            // The event is set while the lock is held, so a dequeue that is about to reset it
            // cannot slip in between and lose the signal for this task.
            this.workAvailable.set();
        }
    }

    public void waitForIdle() {
        boolean waiting;

        do {
            synchronized (this.queuesByKey) {
                synchronized (this.activeIds) {
                    int pendingCount = Enumerable
                            .sumInt(this.queuesByKey, new AsyncDelegate<Integer, KeyValuePair<Integer, TaskQueue<IAsyncTask2>>>() {
                        @Override
                        public Integer invoke(KeyValuePair<Integer, TaskQueue<IAsyncTask2>> value) {
                            return value.getValue().size();
                        }
                    });

                    // Idle means no queued task and no running task; a task taken from its queue
                    // but still running keeps the loop going through activeIds.
                    waiting = pendingCount > 0 || this.activeIds.size() > 0;
                }
            }

            // Yields between polls; the method spins instead of waiting on an event.
            Thread.sleep(0);
        } while (waiting);
    }

    private void workerLoop() {
        try {
            while (Thread.getCurrentThread().get_IsAlive()) {
                IAsyncTask2 task = this.dequeue();

                // Null means nothing was runnable; the loop returns to waitOne in dequeue, which
                // now blocks because the event was reset.
                if (task == null) {
                    continue;
                }

                // A throwable from run is logged, and the id is still released below.
                try {
                    task.run();
                } catch (Throwable err) {
                    Debug2.writeMessage(err.getMessage());
                }

                // Removing the id frees its queue for the next task, and setting the event wakes
                // workers that reset it while this id was busy.
                synchronized (this.activeIds) {
                    this.activeIds.removeItem(task.getId());
                    this.workAvailable.set();
                }
            }
        } catch (Throwable err) {
            // A throwable outside run ends this worker after its message is logged.
            Debug2.writeMessage(err.getMessage());
        }
    }

    private IAsyncTask2 dequeue() {

        // Several workers can wake on the same signal; the locks below let only one take each
        // task, and the others may come back with null.
        this.workAvailable.waitOne();

        synchronized (this.queuesByKey) {
            synchronized (this.activeIds) {
                KeyValuePair<Integer, TaskQueue<IAsyncTask2>>[] availableQueues = (KeyValuePair<Integer, TaskQueue<IAsyncTask2>>[]) Enumerable
                        .where(this.queuesByKey, new PredicateDelegate<KeyValuePair<Integer, TaskQueue<IAsyncTask2>>>() {
                            @Override
                            public boolean invoke(KeyValuePair<Integer, TaskQueue<IAsyncTask2>> value) {
                                // A queue is runnable only when it holds tasks and no task with
                                // its id is running.
                                return !activeIds.containsItem(value.getKey()) && value.getValue().size() != 0;
                            }
                        }, KeyValuePair.class);

                TaskQueue<IAsyncTask2>[] queueSelector = Enumerable
                        .select(availableQueues, new AsyncFunction<TaskQueue<IAsyncTask2>, KeyValuePair<Integer, TaskQueue<IAsyncTask2>>>() {
                            @Override
                            public TaskQueue<IAsyncTask2> invoke(KeyValuePair<Integer, TaskQueue<IAsyncTask2>> arg) {
                                return arg.getValue();
                            }
                        }, TaskQueue.class);

                // Picks the first runnable queue in the dictionary's iteration order, not the task
                // with the lowest sequence number.
                TaskQueue<IAsyncTask2> queue = Enumerable.first(queueSelector);

                if (queue != null) {
                    IAsyncTask2 task = queue.dequeue();
                    // Marking the id active before the locks are released keeps other workers from
                    // starting a second task with the same id.
                    this.activeIds.addItem(task.getId());
                    return task;
                } else {
                    // Resetting under both locks makes later workers block in waitOne until an
                    // enqueue or a finished task sets the event again.
                    this.workAvailable.reset();
                    return null;
                }
            }
        }
    }

    /**
     * Set built on the keys of a Dictionary with null values; the scheduler uses it for the active
     * ids.
     */
    public static class ItemSet<T> extends Object implements IGenericCollection<T> {
        private final Dictionary<T, Object> map = new Dictionary();

        public ItemSet() {
        }

        public ItemSet(IGenericEnumerable<T> values) {
            this();

            if (values == null) {
                return;
            }

            IGenericEnumerator<T> i = values.iterator();
            try {
                while (i.hasNext()) {
                    T value = i.next();
                    this.addItem(value);
                }
            } finally {
                if (TypeHelper.isInstanceOf(i, IDisposable.class)) {
                    ((IDisposable) i).dispose();
                }
            }
        }

        @Override
        public int size() {
            return this.map.size();
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public void addItem(T value) {
            if (!TypeHelper.isOfType(value, NullableChecks.class) && value == null) {
                throw new ArgumentNullException("item");
            }

            // set_Item overwrites an existing key, so adding a duplicate leaves a single entry.
            this.map.set_Item(value, null);
        }

        @Override
        public void clear() {
            this.map.clear();
        }

        @Override
        public boolean containsItem(T value) {
            return this.map.containsKey(value);
        }

        @Override
        public boolean removeItem(T value) {
            return this.map.removeItemByKey(value);
        }

        @Override
        public void copyToTArray(T[] elements, int arrayIndex) {
            if (elements == null) {
                throw new ArgumentNullException("array");
            }

            // arrayIndex must leave room for every item: with a 5-slot array and 3 items, indexes
            // 0 to 2 pass and 3 fails.
            if (arrayIndex < 0 || arrayIndex > elements.length - this.size()) {
                throw new ArgumentOutOfRangeException("arrayIndex");
            }

            this.map.getKeys().copyToTArray(elements, arrayIndex);
        }

        @Override
        public IGenericEnumerator<T> iterator() {
            // Iterates the dictionary keys, so the order follows the Dictionary's own key order.
            return this.map.getKeys().iterator();
        }

        public List<T> toList() {
            return new List<T>(this);
        }

        public ItemSet<T> newEmptySet() {
            return new ItemSet<T>();
        }
    }
}
