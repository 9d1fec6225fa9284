/*
 * Runs work items across pool threads plus the calling thread, capped by a thread policy, and
 * passes the collected errors through an exception policy. Each run becomes a ParallelTask queued
 * on the runner. The caller takes items itself in executeTask, while tryStartWorkers reserves pool
 * threads and starts one worker per item index. nextIndex and doneCount, guarded by the task lock,
 * decide who runs which item and when the run is over; a reset signal wakes the caller when the
 * last pool item finishes.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncInvoker;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetSignal;
import com.belvovio.signature.internal.c.a.b.internal.threading.ThreadPoolDispatcher;

public class ParallelRunner {

    /**
     * Shared runner built from the barcode processor settings; notifyProgress pumps this runner's
     * task queue.
     */
    public static ParallelRunner defaultRunner = new ParallelRunner(
            new ProcessorSettingsPolicy(BarCodeReader.getProcessorSettings()), new IdentityExceptionPolicy());

    protected static class TaskCompletion {

        protected int index;
        protected ParallelRunner runner;
        protected ParallelTask task;

        public TaskCompletion(ParallelRunner runner, ParallelTask task, int index) {
            this.runner = runner;
            this.task = task;
            this.index = index;
        }

        public void onComplete(Object state) {
            // The item runs outside the task lock so other threads can take and finish items
            // meanwhile.
            Exception error = this.task.runItem(this.index);
            synchronized (this.task.lock) {
                if (null != error) {
                    this.task.errors.add(error);
                }
                // Counting, releasing the reserved thread and signalling all happen under the task
                // lock, so the completion check in executeTask sees a consistent doneCount.
                this.task.doneCount++;
                this.task.runner.releaseThreads(1);
                // The signal is set once doneCount reaches the item count, which wakes a caller
                // waiting in executeTask.
                if (this.task.getItemCount() <= this.task.doneCount) {
                    this.task.signal.set();
                }
            }
            // Runs after the lock is released and may start more workers now that a thread slot is
            // free.
            this.task.notifyProgress();
        }
    }

    protected static abstract class ParallelTask {

        public final Object lock = new Object();
        public final ManualResetSignal signal = new ManualResetSignal(false);
        /**
         * nextIndex is the next item not yet handed out. doneCount counts pool items finished plus
         * caller items taken, so nextIndex minus doneCount is the number of pool items in flight.
         */
        public int nextIndex = 0;
        public int doneCount = 0;

        public GenericList<Exception> errors = new GenericList<Exception>();
                
        /**
         * Set by executeTask before the task is queued. degree caps the items in progress at once,
         * the caller included.
         */
        public ParallelRunner runner;   
        public int degree;              

        public abstract int getItemCount();

        public abstract Exception runItem(int index);

        public void notifyProgress() {
            // Returns early when this task could get no thread; otherwise other queued tasks get a
            // chance too.
            if (!this.tryStartWorkers()) {
                return;
            }
            ParallelRunner.defaultRunner.pumpTasks();
        }

        public boolean tryStartWorkers() {
            // Unlocked pre-check that skips the lock when every item is already handed out; the
            // check is repeated under the lock below.
            if (this.getItemCount() - this.nextIndex <= 0) {
                return true;
            }
            synchronized (this.lock) {
                int remaining = this.getItemCount() - this.nextIndex;
                if (remaining <= 0) {
                    return true;
                }
                // Pool items in flight are nextIndex - doneCount; the caller takes one degree slot.
                int slots = this.degree - 1 - (this.nextIndex - this.doneCount);
                // Example: degree 4, nextIndex 3 and doneCount 1 give 4 - 1 - 2 = 1 free slot.
                if (slots <= 0) {
                    return true;
                }
                // Asks for at most the remaining count and the free degree slots. Each granted
                // thread takes the next index.
                // For example, 5 remaining with 2 granted starts nextIndex and nextIndex+1.
                int allocated = this.runner.reserveThreads(MathUtil.min(remaining, slots));
                if (allocated <= 0) {
                    // Returns false only when the runner granted no thread, which stops pumpTasks
                    // at this task.
                    return false;
                }
                for (int i = 0; i < allocated; i++) {
                    startWorker(this.nextIndex);
                    this.nextIndex++;
                }
                return true;
            }
        }

        protected void startWorker(final int i) {
            final TaskCompletion completion = new TaskCompletion(this.runner, this, i);
            // The completion is passed both as the invoker's captured value and as the state
            // argument.
            ThreadPoolDispatcher.enqueue(new AsyncInvoker() {
                @Override
                public void invoke(Object state) {
                    completion.onComplete(state);
                }
            }, completion);
        }

    }

    protected static class StateTask extends ParallelTask {
        public StateAction[] actions;
        public StateHolder state = new StateHolder(new Object());

        public StateTask() {
        }

        @Override
        public int getItemCount() {
            return this.actions.length;
        }

        @Override
        public Exception runItem(int index) {
            Exception error = null;
            try {
                this.actions[index].run(this.state);
            } catch (Exception ex) {
                error = ex;
            }
            return error;
        }

    }

    protected static class ChunkTask extends ParallelTask {

        public WorkChunk[] chunks;
        public IndexedAction body;

        public ChunkTask() {
        }

        @Override
        public int getItemCount() {
            return this.chunks.length;
        }

        @Override
        public Exception runItem(int index) {
            Exception error = null;
            try {
                this.body.run(this.chunks[index]);
            } catch (Exception ex) {
                error = ex;
            }
            return error;
        }

    }

    protected final ThreadPolicy policy;
    protected final ExceptionPolicy exceptionPolicy;
    protected final Object countLock = new Object();
    /**
     * Pool threads currently granted across all tasks of this runner; changed only under
     * countLock.
     */
    protected volatile int reservedThreads = 0;
    protected final Object queueLock = new Object();
    
    /**
     * Tasks in progress, guarded by queueLock and visited by pumpTasks in insertion order.
     */
    GenericList<ParallelTask> tasks = new GenericList<ParallelRunner.ParallelTask>();

    protected int reserveThreads(int count) 
    {
        int available = 0;
        // Example: limit 4 with 3 reserved and 5 asked gives min(1, 5) = 1 thread; with 4 reserved
        // it gives 0.
        int limit = this.policy.getMaxAdditionalThreads();
        synchronized (this.countLock) {
            if (limit <= this.reservedThreads) {
                return available;
            }
            available = MathUtil.min(limit - this.reservedThreads, count);
            this.reservedThreads += available;
        }
        return available;
    }

    protected void releaseThreads(int count) {
        synchronized (this.countLock) {
            this.reservedThreads -= count;
        }
    }

    protected void pumpTasks() {
        synchronized (this.queueLock) {
            for (int i = 0; i < this.tasks.size(); i++) {
                // Stops at the first task that got no thread, leaving later tasks for the next
                // pump.
                if (!this.tasks.get(i).tryStartWorkers()) {
                    break;
                }
            }
        }
    }

    protected void enqueueTask(ParallelTask task) {
        synchronized (this.queueLock) {
            this.tasks.add(task);
        }
    }

    protected void dequeueTask(ParallelTask task) {
        synchronized (this.queueLock) {
            this.tasks.remove(task);
        }
    }

    protected GenericList<Exception> executeTask(ParallelTask task) {
        GenericList<Exception> errors = new GenericList<Exception>();
        task.runner = this;
        // Queued before any item runs, so pumps started from other tasks can also start workers
        // for it.
        this.enqueueTask(task);
                
        while (true) {
            // The calling thread also takes items from the task
            int index = -1;
            synchronized (task.lock) {
                if (task.nextIndex < task.getItemCount()) {
                    index = task.nextIndex;
                    task.nextIndex++;
                    // doneCount is raised when the caller takes an item, not when it finishes. The
                    // caller runs the item before the completion check below, so the count is
                    // right by then.
                    task.doneCount++;
                }
            }
            task.notifyProgress();
            if (0 <= index) {
                Exception error = task.runItem(index);
                if (null != error) {
                    // Caller errors go into a local list, while pool errors collect in task.errors
                    // and are appended after them.
                    errors.add(error);
                }
            }
            ManualResetSignal signal = null;
            synchronized (task.lock) {
                // The run is done once every item is finished by the pool or taken by the caller;
                // for example, 4 items, with the caller taking 2 and 2 pool items done.
                if (task.getItemCount() <= task.doneCount) {
                    break;
                }
                // All items are handed out but pool items are still running, so the caller waits
                // for the last one to set the signal.
                if (task.getItemCount() <= task.nextIndex) {
                    signal = task.signal;
                }
            }
            if (null != signal) {
                signal.waitOne();  
                break;
            }
        }
        this.dequeueTask(task);
        // Caller errors come first, then pool errors in completion order.
        errors.addRange(task.errors);
        return errors;
    }

    protected GenericList<Exception> runIndexed(IndexedAction body, int degree) {
        GenericList<Exception> errors = new GenericList<Exception>();
        if (degree < 1) {
            degree = 1;
        }
        ChunkTask task = new ChunkTask();
        task.degree = degree;
        task.body = body;
        // Creates one chunk per degree, each told its index and the total, so the body can split
        // the work; for example, degree 3 gives chunks 0 of 3, 1 of 3 and 2 of 3.
        task.chunks = new WorkChunk[degree];
        final Object chunkLock = new Object();
        for (int i = 0; i < task.chunks.length; i++) {
            task.chunks[i] = new WorkChunk(chunkLock, (int) i, degree);
        }
        errors.addRange(this.executeTask(task));
        return errors;
    }

    protected GenericList<Exception> runSingle(IndexedAction body) {
        GenericList<Exception> errors = new GenericList<Exception>();
        // Runs on the calling thread as chunk 0 of 1, with a fresh lock.
        WorkChunk chunk = new WorkChunk(new Object(), 0, 1);
        try {
            body.run(chunk);
        } catch (Exception ex) {
            errors.append(ex);
        }
        return errors;
    }

    protected GenericList<Exception> runLimited(IndexedAction body, int degree) {
        GenericList<Exception> errors = null;
        // Degree 1 skips the task queue and thread reservation entirely.
        if (1 < degree) {
            errors = runIndexed(body, degree);
        } else {
            errors = runSingle(body);
        }
        return this.exceptionPolicy.apply(errors);
    }

    protected GenericList<Exception> runParallelActions(StateAction[] actions, int degree) {
        GenericList<Exception> errors = new GenericList<Exception>();
        if (degree < 1) {
            degree = 1;
        }
        if (actions.length <= 0) {
            return errors;
        }
        // Uses no more parallel slots than there are actions; for example, 2 actions with degree 8
        // run at degree 2.
        if (actions.length < degree) {
            degree = actions.length;
        }
        StateTask task = new StateTask();
        task.actions = actions;
        task.degree = degree;
        errors.addRange(this.executeTask(task));
        return errors;
    }

    protected GenericList<Exception> runSequentialActions(StateAction[] actions) {
        GenericList<Exception> errors = new GenericList<Exception>();
        StateHolder state = new StateHolder(new Object());
        for (int i = 0; i < actions.length; i++) {
            try {
                actions[i].run(state);
            } catch (Exception ex) {
                errors.append(ex);
            }
        }
        return errors;
    }

    protected GenericList<Exception> runLimitedActions(StateAction[] actions, int degree) {
        GenericList<Exception> errors = null;
        // A single action, or degree 1, runs in order on the calling thread with one shared
        // holder.
        if (1 < degree && 1 < actions.length) {
            errors = runParallelActions(actions, degree);
        } else {
            errors = runSequentialActions(actions);
        }
        return this.exceptionPolicy.apply(errors);
    }

    public ParallelRunner(ThreadPolicy policy, ExceptionPolicy exceptionPolicy) {
        this.policy = policy;
        this.exceptionPolicy = exceptionPolicy;
    }

    public GenericList<Exception> invoke(IndexedAction body) {
        return runLimited(body, MathUtil.max(this.policy.getDegree(), 1));
    }

    public GenericList<Exception> invokeWithLimit(int maxDegree, IndexedAction body) {
        // Example: maxDegree 8 with policy degree 4 gives 4, and a maxDegree of 0 or less gives 1.
        return runLimited(body, MathUtil.max(MathUtil.min(maxDegree, this.policy.getDegree()), 1));
    }

    public GenericList<Exception> invokeAll(StateAction... actions) {
        return runLimitedActions(actions, MathUtil.max(this.policy.getDegree(), 1));
    }

    public GenericList<Exception> invokeAllWithLimit(int maxDegree, StateAction... actions) {
        return runLimitedActions(actions, MathUtil.max(MathUtil.min(maxDegree, this.policy.getDegree()), 1));
    }

}
