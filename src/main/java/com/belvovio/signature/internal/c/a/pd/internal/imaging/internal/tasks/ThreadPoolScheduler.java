/*
 * Runs scheduled tasks on background worker threads, keeping one queue per group id and letting at
 * most one task of a group run at a time. enqueue adds a task to its group's queue and sets
 * workSignal; each worker waits on that signal, takes the first task of a group not in pendingIds,
 * marks that group pending, runs the task, then removes the group and signals again. taskQueues
 * and pendingIds are shared by all threads, and whenever both are locked taskQueues is taken
 * first. waitForCompletion polls until nothing is queued or running.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scheduling.ScheduledTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scheduling.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.SystemInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.ValueType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TagArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AsyncResultTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AsyncFunction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.GenericCollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.threading.CallContext;
import com.belvovio.signature.internal.c.a.pd.internal.threading.Invokable;
import com.belvovio.signature.internal.c.a.pd.internal.threading.WaitHandle3;

import java.util.Iterator;

/// <summary>
/// Thread pool scheduler.
/// </summary>
public class ThreadPoolScheduler implements StreamWriter2 {
    /**
     * Maps a group id to its waiting tasks; a queue stays in the map once created, even when it is
     * empty.
     */
    private final Dictionary2<Integer, ListUtil<ScheduledTask>> taskQueues = new Dictionary2<Integer, ListUtil<ScheduledTask>>();
    /**
     * Group ids with a task currently executing; added in dequeueNext and removed after the task
     * ends, which keeps each group serial.
     */
    private final ItemSet<Integer> pendingIds = new ItemSet<Integer>();
    /**
     * Starts unset; enqueue and task completion set it, and dequeueNext resets it when nothing is
     * runnable, so idle workers block instead of spinning.
     */
    private final WaitHandle3 workSignal = new WaitHandle3(false);
    /**
     * Increasing sequence stamped on each task; read and written only under the taskQueues lock.
     */
    private long nextOrder = 0;

    public ThreadPoolScheduler() {
        // Zero selects one worker per processor.
        this(0);
    }


    public ThreadPoolScheduler(int workerCount) {
        // Any count of 0 or less falls back to the processor count, so -1 on an 8-processor
        // machine starts 8 workers.
        final int workers = workerCount > 0 ? workerCount : SystemInfo.getProcessorCount();
        for (int i = 0; i < workers; i++) {
            // Threads start in the constructor, before any task is enqueued, and each runs
            // runWorkerLoop.
            new CallContext(new Invokable() {
                @Override
                public void invoke() {
                    runWorkerLoop();
                }
            }).start();
        }
    }


    @Override
    public long getTotalWeight() {
        // Sums the weights of queued tasks only; a task already removed by dequeueNext is not
        // counted while it runs.
        synchronized (taskQueues) {
            synchronized (pendingIds) {
                long total = 0;
                Iterator<KeyValuePair2<Integer, ListUtil<ScheduledTask>>> iterator = taskQueues.iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair2<Integer, ListUtil<ScheduledTask>> p = iterator.next();
                        total += TagArrayUtils.sum(p.getValue(), new AsyncFunction<Long, ScheduledTask>() {
                            @Override
                            public Long invoke(ScheduledTask item) {
                                return item.getWeight();
                            }
                        });
                    }
                    return total;
                } finally {
                    // Disposes the iterator even when summing throws.
                    if (TypeHelper.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
    }

    @Override
    public void enqueue(ScheduledTask task) {
        synchronized (taskQueues) {
            // A one-element array serves as the out parameter for tryGetValue.
            ListUtil<ScheduledTask>[] byOut = new ListUtil[]{null};
            // True when the group has no queue yet, in which case a new queue is created and
            // stored.
            boolean sizeCheck = !taskQueues.tryGetValue(task.getGroupId(), byOut);
            ListUtil<ScheduledTask> queue = byOut[0];
            if ((sizeCheck)) {
                queue = new ListUtil<ScheduledTask>();
                taskQueues.addItem(task.getGroupId(), queue);
            }

            // Assigned under the lock, so orders are unique and rise in enqueue sequence: the
            // first task gets 0, the second 1.
            task.setOrder(nextOrder);
            nextOrder++;
            queue.add(task);

            // Inform the workers 
            workSignal.set();
        }
    }


    /**
     * Polls without blocking, yielding between checks, until every queue is empty and no group is
     * pending; tasks enqueued meanwhile extend the wait.
     */
    public void waitForCompletion() {
        for (; ; ) {
            boolean tasksToWait = false;
            synchronized (taskQueues) {
                synchronized (pendingIds) {
                    // Counts tasks across all queues; the wait continues while this is positive or
                    // any group is still running.
                    tasksToWait = TagArrayUtils.sumCounts(taskQueues, new AsyncFunction<Integer, KeyValuePair2<Integer, ListUtil<ScheduledTask>>>() {
                        @Override
                        public Integer invoke(KeyValuePair2<Integer, ListUtil<ScheduledTask>> e) {
                            return e.getValue().size();
                        }
                    }) > 0 || pendingIds.size() > 0;
                }
            }
            // sleep(0) yields the processor between checks instead of blocking on a signal.
            CallContext.sleep(0);
            if (!(tasksToWait)) {
                break;
            }
        }
    }

    private void runWorkerLoop() {
        try {
            while (CallContext.currentThread().isAlive()) {
                ScheduledTask task = dequeueNext();
                // Null means no group was eligible, so the worker goes back to waiting on the
                // signal.
                if (task == null) {
                    continue;
                }

                try {
                    task.execute();
                } catch (Exception e) {
                    Logger2.logMessage(e.getMessage());
                } finally {
                    // Mark task complete 
                    synchronized (pendingIds) {
                        // Done in finally so a failing task still releases its group; setting the
                        // signal lets a worker pick up that group's next task.
                        pendingIds.removeItem(task.getGroupId());
                        workSignal.set();
                    }
                }
            }
        } catch (Throwable e) {
            // Any other Throwable ends this worker's loop, and only its message is logged.
            Logger2.logMessage(e.getMessage());
        }
    }

    private ScheduledTask dequeueNext() {
        // Blocks until workSignal is set; eligibility is then rechecked under both locks because
        // another worker may already have taken the task.
        workSignal.waitOne();

        ScheduledTask task = null;
        synchronized (taskQueues) {
            synchronized (pendingIds) {
                // First non-empty queue whose group has no task running
                ListUtil<ScheduledTask> tasks = TagArrayUtils.merge(
                        TagArrayUtils.select(TagArrayUtils.filter(taskQueues, new TagFilter<KeyValuePair2<Integer, ListUtil<ScheduledTask>>>() {
                            @Override
                            public boolean accept(KeyValuePair2<Integer, ListUtil<ScheduledTask>> p) {
                                // Excludes groups that have a task running and groups whose queue
                                // is empty.
                                return !pendingIds.containsItem(p.getKey()) && p.getValue().size() != 0;
                            }
                        }, KeyValuePair2.class), new AsyncResultTask<ListUtil<ScheduledTask>, KeyValuePair2<Integer, ListUtil<ScheduledTask>>>() {
                            @Override
                            public ListUtil<ScheduledTask> compute(KeyValuePair2<Integer, ListUtil<ScheduledTask>> p) {
                                return p.getValue();
                            }
                        }, ListUtil.class));

                // A null result means no eligible queue; otherwise the first task is removed and
                // its group marked running before the locks are released.
                if (tasks != null) {
                    task = tasks.removeFirst();
                    pendingIds.addItem(task.getGroupId());
                } else {
                    // The reset happens while both locks are held, and enqueue and task completion
                    // set the signal only under one of them, so a set cannot slip in between the
                    // empty check and this reset.
                    workSignal.reset();
                }
            }
        }
        return task;
    }

    // Set of unique items kept as the keys of a dictionary.
    public static class ItemSet<T> implements GenericCollection<T> {
        /**
         * Values are always stored as null; only the keys matter.
         */
        private final Dictionary2<T, Object> items = new Dictionary2<T, Object>();

        /**
         * Initializes a new instance of the ItemSet class that is empty.
         */
        public ItemSet() {
        }

        /**
         * Initializes a new instance of the ItemSet class that contains elements copied from the specified collection.
         *
         * @param collection The collection whose elements are copied to the new set.
         */
        public ItemSet(ResettableIterable<T> collection) {
            this();

            // A null source yields an empty set rather than an exception.
            if (collection == null) {
                return;
            }

            Iterator<T> iterator = collection.iterator();
            try {
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    // Duplicates collapse, since adding an existing key only overwrites its null
                    // value.
                    addItem(item);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public void addItem(T item) {
            if (!TypeHelper.isInstanceOf(item, ValueType.class) && item == null) {
                throw (new ArgumentNullException("item"));
            }

            // Overwriting rather than inserting makes adding an existing item a no-op instead of
            // an error.
            this.items.set_Item(item, null);
        }

        @Override
        public void clear() {
            this.items.clear();
        }

        @Override
        public boolean containsItem(T item) {
            return this.items.containsKey(item);
        }


        @Override
        public boolean removeItem(T item) {
            // Returns false when the item was not in the set.
            return this.items.removeItemByKey(item);
        }

        @Override
        public void copyToTArray(T[] array, int arrayIndex) {
            if ((array == null)) {
                throw (new ArgumentNullException("array"));
            }
            // arrayIndex must be non-negative and leave room in the array for every item of the set.
            if (((0 > arrayIndex) || (arrayIndex > array.length - size()))) {
                throw (new ArgumentOutOfRangeException("arrayIndex"));
            }
            // A 3-item set and a 5-element array pass the range check only for arrayIndex 0, 1 or
            // 2; keys are copied starting there.
            this.items.getKeys().copyToTArray(array, arrayIndex);
        }

        @Override
        public ResettableIterator<T> iterator() {
            return this.items.getKeys().iterator();
        }

        public ObjectList<T> toList() {
            return new ObjectList<T>(this);
        }

        public ItemSet<T> newEmpty() {
            return new ItemSet<T>();
        }
    }
}
