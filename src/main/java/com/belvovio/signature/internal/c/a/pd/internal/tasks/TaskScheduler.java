/*
 * Runs ObservableTask objects for one browsing context from six task sources plus a separate
 * pending queue. A Job made in the constructor runs processTasks, which repeatedly executes the
 * earliest-created head across the sources and then drains the pending queue. state holds 5
 * (idle), 1 (running) or 2 (disposed). Most entry points test bit 1, so they accept work while
 * idle or running and ignore it after dispose. sleep and waitUntil poll on pending-queue tasks to
 * wait for the sources to empty or for a condition.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.process.Stopwatch;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.CallContext;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler implements Disposable {
    /**
     * Shared with every TaskQueue this scheduler's TaskSources builds; their attach, apply and
     * clear synchronize on it.
     */
    public final Object lock;
    private static final int RUNNING_FLAG = 1;
    private static final int DISPOSED_STATE = 2;
    private static final int WAITING_FLAG = 4;
    private static final int ACTIVE_FLAG = 1;
    private static final int IDLE_STATE = 5;

    public TaskScheduler(HtmlBrowsingContext document) {
        this.lock = new Object();
        // Starts idle at 5; since 5 and 1 both have bit 1 set, (state & 1) == 1 holds while idle
        // or running and fails only once dispose stores 2.
        this.state = new AtomicInteger(5);
        this.draining = false;
        this.setContext(new CallContext());
        this.document = document;
        this.taskSources = new TaskSources(this);
        this.clock = Stopwatch.startNew();
        this.dispatcher = Job.create(new Action() {
            @Override
            public void invoke(Object o) {
                TaskScheduler.this.processTasks();
            }
        });
    }

    public void resume() {
        // Changes state only from idle; a repeat call while running, or any call after dispose,
        // leaves state and dispatcher alone.
        if (state.compareAndSet(5, 1)) {
            dispatcher.suspend();
        }
    }

    public void suspend() {
        if (state.compareAndSet(1, 5)) {
            dispatcher.resume();
        }
    }

    public void sleep(TimeSpan sleepTime) {
        // A span equal to -1 ms waits until all six sources report no tasks: a pending-queue task
        // polls every 10 and then sets done, while the caller blocks on it.
        if (TimeSpan.equals(sleepTime, TaskScheduler.INFINITE_TIMEOUT)) {
            final Buffer[] done = {new Buffer(false)};
            this.startTask(new Action() {
                @Override
                public void invoke(final Object o) {
                    while (TaskScheduler.this.taskSources.hasTasks()) {
                        ManagedThread.sleep(10);
                    }
                    done[0].set();
                }
            });
            done[0].waitOne();
        } else if (TimeSpan.greaterThan(sleepTime, TimeSpan.ZERO)) {
            ManagedThread.sleep(sleepTime.normalize());
        }
        this.suspend();
    }

    public ObservableTask createTask(final Action action) {
        return new ObservableTask(action);
    }

    public ObservableTask createTasks(final Action... actions) {
        return new ObservableTask(actions);
    }

    public ObservableTask createTaskInSource(final Action action, final int source) {
        return this.enqueueInSource(this.createTask(action), source);
    }

    /**
     * Queues the task only while idle or running, and returns it unqueued after dispose; an
     * unknown source number throws from addTaskToSource, and dispatcher.pause is called only when
     * state is exactly 1.
     */
    public ObservableTask enqueueInSource(final ObservableTask task, final int source) {
        if ((state.get() & 1) == 1) {
            this.taskSources.addTaskToSource(task, source);
            if (state.get() == 1) {
                this.dispatcher.pause();
            }
        }
        return task;
    }

    public ObservableTask queueTask(final Action action) {
        return this.appendTask(this.createTask(action));
    }

    public ObservableTask queueTasks(final Action... actions) {
        return this.appendTask(this.createTasks(actions));
    }

    /**
     * apply on the pending queue removes its entries up to and including this task.
     */
    public ObservableTask appendTask(final ObservableTask task) {
        this.taskSources.getPendingSource().apply(task);
        return task;
    }

    public ObservableTask startTask(final Action action) {
        return this.insertTask(this.createTask(action));
    }

    /**
     * The pending queue that startTask and insertTask fill is run by drainTasks between source
     * tasks.
     */
    public ObservableTask insertTask(final ObservableTask task) {
        this.taskSources.getPendingSource().attach(task);
        return task;
    }

    public ObservableTask runTask(final Action action) {
        return this.dispatchTask(this.createTask(action));
    }

    public ObservableTask dispatchTask(final ObservableTask task) {
        if ((state.get() & 1) == 1) {
            this.taskSources.addTask(task);
            return this.appendTask(task);
        }
        return task;
    }

    public void waitUntil(final Supplier<Boolean> condition) {
        this.waitUntil(condition, 2);
    }

    /**
     * The current task is captured before draining, reset, and resumed by a pending-queue poller.
     * mode 2 queues its execution into the source numbered by its getState, mode 1 runs it on the
     * poller, and any other value never resumes it.
     */
    public void waitUntil(final Supplier<Boolean> condition, final int mode) {
        final ObservableTask[] task = {ObservableTask.current()};
        this.drainTasks();
        task[0].reset();
        this.startTask(new Action() {
            @Override
            public void invoke(final Object o) {
                // Polls every 10 while the condition returns true, so resumption follows the first
                // false result.
                while (condition.invoke()) {
                    ManagedThread.sleep(10);
                }
                if (mode == 2) {
                    TaskScheduler.this.createTaskInSource(new Action() {
                        @Override
                        public void invoke(final Object o2) {
                            task[0].execute();
                        }
                    }, task[0].getState());
                } else if (mode == 1) {
                    task[0].execute();
                }
            }
        });
    }

    public void clearTasks() {
        this.taskSources.clearAll();
    }

    public TimeSpan getTime() {
        return this.clock.getElapsed();
    }

    public CallContext getContext() {
        return this.context;
    }

    private void setContext(final CallContext context) {
        this.context = context;
    }

    /**
     * The loop condition holds in both idle and running, so only dispose ends it; work is done
     * only when state is 1 and either a source head or a pending head exists.
     */
    private void processTasks() {
        final TaskQueue queue = this.taskSources.getPendingSource();
        while ((state.get() & 1) == 1) {
            final ObservableTask task = this.taskSources.nextTask();
            if ((task != null || queue.dequeue() != null) && state.get() != 5) {
                if (task != null) {
                    // An aborted task skips execute but still gets applyState.
                    if (!task.isAbortRequested()) {
                        task.execute();
                    }
                    task.applyState();
                }
                this.drainTasks();
            } else {
                // Nothing to run or idle: let the dispatcher wait.
                this.dispatcher.cancel();
            }
        }
    }

    /**
     * A task that calls waitUntil while being drained re-enters here; the flag turns that inner
     * call into a no-op while the outer loop carries on.
     */
    private void drainTasks() {
        final TaskQueue queue = this.taskSources.getPendingSource();
        // Guards against re-entrant draining.
        if (!this.draining) {
            this.draining = true;
            ObservableTask task;
            // dequeue only reads the head, so this loop moves on only when execute or applyState
            // takes that task out of the pending queue.
            while ((task = queue.dequeue()) != null) {
                task.execute();
                task.applyState();
            }
            this.draining = false;
        }
    }

    @Override
    public void dispose() {
        // getAndSet makes only the first call clean up; clearTasks covers the six sources and not
        // the pending queue.
        if (state.getAndSet(2) != 2) {
            this.taskSources.clearAll();
            this.dispatcher.dispose();
            this.dispatcher = null;
            this.clock.stop();
            this.clock = null;
            this.document = null;
        }
    }

    private AtomicInteger state;
    private TaskSources taskSources;
    private Job dispatcher;
    private boolean draining;
    private HtmlBrowsingContext document;
    private Stopwatch clock;
    private static final TimeSpan INFINITE_TIMEOUT = TimeSpan.fromMilliseconds(-1.0).normalize();
    private CallContext context;

    /**
     * Named values for the waitUntil mode argument.
     */
    public static final class ContinueMode extends EnumBase {
        public static final int NONE = 0;
        public static final int CONTINUE_ASYNC = 1;
        public static final int CONTINUE_IN_QUEUE = 2;

        static {
            register(new EnumDefinition(ContinueMode.class, Integer.class) {
                {
                    this.addValue("None", 0L);
                    this.addValue("ContinueAsync", 1L);
                    this.addValue("ContinueInQueue", 2L);
                }
            });
        }

        private ContinueMode() {
        }
    }
}
