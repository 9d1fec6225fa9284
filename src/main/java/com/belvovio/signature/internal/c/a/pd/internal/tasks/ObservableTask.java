/*
 * Runs an action, or a queue of actions, as a task whose progress lives in the inherited state
 * bits, and reports start, error and completion to subscribed observers. execute binds the task to
 * the running thread through a thread-local, so tasks created inside its action take it as parent.
 * It then sets the processing bit, notifies observers, runs the action and, unless the state was
 * reset to zero, calls the inherited cancel and notifies completion. Subscriptions detach
 * themselves when disposed, and release disposes all of them before the base class disposes its
 * completion signal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BindingSubscription;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Observer;
import com.belvovio.signature.internal.c.a.pd.internal.pool.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;

import java.util.concurrent.atomic.AtomicReference;

// Task that runs its action and notifies its subscribers.
public class ObservableTask extends TaskState implements TwoEraCalendar<ObservableTask>, Disposable {
    /**
     * Flag bits in the inherited state integer: execute sets processing alone, so state is 4, and
     * a later abort adds aborting, giving 12.
     */
    private static final int STATE_PROCESSING = 0x04;
    private static final int STATE_ABORTING = 0x08;

    /**
     * Holds the task whose execute is running on this thread; read by current() and by the
     * constructor to find a parent.
     */
    @ThreadStaticAttribute
    private static final ThreadLocal<ObservableTask> currentContext = new ThreadLocal<ObservableTask>();
    /**
     * Shared counter for sequence numbers; the first task built gets 1.
     */
    private static long nextId;

    private final long creationTime;
    private Action action;

    /**
     * Optional handler whose state getState reports; it is set only through StateHandler.attach.
     */
    private StateHandler stateHandler;
    private GenericList<Subscription> observers;
    private ObservableTask parent;
    private Dictionary2<String, Object> properties;
    private long sequenceNumber;

    /**
     * Holds one of the STATE_ constants below, which are separate from the flag bits in
     * TaskState's state; apply is the hook that applyState calls so the task enters that state.
     */
    public static abstract class StateHandler {
        public static final int STATE_CREATED = 1;

        public static final int STATE_STARTED = 2;

        public static final int STATE_SUSPENDED = 3;

        public static final int STATE_RESUMED = 4;

        public static final int STATE_ABORTED = 5;

        public static final int STATE_FINISHED = 6;

        private int state;

        protected StateHandler(int state) {
            this.setState(state);
        }

        public int getState() {
            return this.state;
        }

        private void setState(int value) {
            this.state = value;
        }

        /**
         * Replaces any handler the owner already had.
         */
        public void attach(ObservableTask owner) {
            owner.stateHandler = this;
        }

        public abstract void apply(ObservableTask task);
    }

    public static ObservableTask current() {
        return currentContext.get();
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

    private void setSequenceNumber(long value) {
        this.sequenceNumber = value;
    }

    /**
     * Uses the task's own handler first, then asks the parent, which may in turn ask its parent;
     * returns 0 when no handler is found up the chain.
     */
    public int getState() {
        if (this.stateHandler != null) {
            return this.stateHandler.getState();
        }

        if (this.parent != null) {
            return this.parent.getState();
        }

        return 0;
    }

    /**
     * True from abort until reset clears every bit; for example, state 12 gives 12 & 8 == 8.
     */
    public boolean isAbortRequested() {
        return (this.state.get() & STATE_ABORTING) == STATE_ABORTING;
    }

    /**
     * The parent is the task executing on the constructing thread at that moment, or null when no
     * execute is running there.
     */
    public ObservableTask(final Action action) {
        this.properties = new Dictionary2<String, Object>();
        this.action = action;
        this.creationTime = Environment2.getTickCountZero();
        this.observers = new GenericList<Subscription>();

        /* assign new task unique sequence number */
        setSequenceNumber(++nextId);

        /* assign parent in case of nested object */
        this.parent = current();
    }

    /**
     * Delegates to the single-action constructor with a null action so the id, parent and
     * collections are set up, then replaces the action with one that drains a copy of the given
     * actions.
     */
    public ObservableTask(final Action... actions) {
        this((Action) null);

        final Queue2 queue = new Queue2<>(ArrayHelper.copyOf(ArrayHelper.asArray((Object) actions)));

        this.action = new Action() {
            @Override
            public void invoke(Object args) {
                // Actions run in queue order and receive the task as argument. Once the
                // processing bit is cleared, for example by reset, the remaining actions are
                // skipped.
                while (queue.size() != 0) {
                    ((Action) queue.dequeue()).invoke(ObservableTask.this);

                    if ((state.get() & STATE_PROCESSING) == 0) {
                        /* stop once processing has ended */
                        break;
                    }
                }
            }
        };
    }

    /**
     * Runs synchronously on the calling thread and returns this task as its own AsyncResult. An
     * exception from the action is stored and passed to onError, not rethrown, and the completion
     * steps still follow. If the action called reset, state is 0, so neither cancel nor
     * onCompleted happens.
     */
    public AsyncResult execute() {
        Disposable context = new ThreadContext(this);
        try {
            /* mark as in process */
            this.state.set(STATE_PROCESSING);

            try {
                /* notify observers */
                notifyStarted();

                /* execute and wait for completion */
                this.action.invoke(this);
            } catch (Exception exception) {
                /* set result */
                this.setException(exception);

                /* notify about this */
                notifyError(exception);
            }

            /* if process wasn't terminated from outside, so finish it */
            if (this.state.get() != 0) {
                /* notify all stuff that is listening */
                cancel();

                /* notify observers */
                notifyCompleted();
            }
        } finally {
            // Disposes the thread binding in every case, including when an observer callback
            // throws, since only exceptions from the action itself are caught.
            if (context != null) context.dispose();
        }
        return this;
    }

    /**
     * Clearing all bits stops the queued-action loop after the current action and makes execute
     * skip cancel and the completion notice.
     */
    public void reset() {
        this.state.set(0);
    }

    /**
     * Only records the request by adding the aborting bit to the current bits; nothing here stops
     * the action, which can poll isAbortRequested.
     */
    public void abort() {
        /* request abort */
        this.state.set(this.state.get() | STATE_ABORTING);
    }

    /**
     * Requires a handler from attach; with none, stateHandler is null and the call throws
     * NullPointerException.
     */
    public void applyState() {
        /* ask task to really enter state */
        this.stateHandler.apply(this);
    }

    /**
     * Hands BindingSubscription a getter and a setter over the thread-local together with the task
     * to bind, which is how execute makes this task current.
     */
    private static class ThreadContext extends BindingSubscription<ObservableTask> {
        public ThreadContext(ObservableTask context) {
            super(
                    new Supplier() {
                        public ObservableTask current() {
                            return currentContext.get();
                        }

                        @Override
                        public Object invoke() {
                            return current();
                        }
                    },

                    new Action<ObservableTask>() {
                        @Override
                        public void invoke(ObservableTask args) {
                            currentContext.set(args);
                        }
                    }, context);
        }
    }

    /**
     * Subscribe to the observable events.
     */
    @Override
    public Disposable subscribe(Observer<ObservableTask> observer) {
        // Each call adds a new subscription, so the same observer subscribed twice receives every
        // notice twice.
        final Subscription subscription = new Subscription(this, observer);
        this.observers.addItem(subscription);
        return subscription;
    }

    /**
     * Use this method to subscribe with inline observer.
     */
    public Disposable subscribeWith(final Observer<ObservableTask> observer) {
        // The one-element array lets the completion callback reach the subscription that subscribe
        // returns, so the observer is detached right after onCompleted.
        final Disposable[] subscription = new Disposable[] { null };
        return subscription[0] = this.subscribe(ActionObserver.create(
                new Action<ObservableTask>() {
                    @Override
                    public void invoke(ObservableTask args) {
                        observer.onNext(args);
                    }
                },
                new Action<Exception>() {
                    @Override
                    public void invoke(Exception args) {
                        observer.onError(args);
                    }
                },
                new Action() {
                    @Override
                    public void invoke(Object arg) {
                        observer.onCompleted();
                        subscription[0].dispose();
                    }
                }
        ));
    }

    private void removeObserver(Subscription subscription) {
        this.observers.removeItem(subscription);
    }

    private void notifyStarted() {
        // Iterates a snapshot so a callback may dispose its own or another subscription mid-loop;
        // one disposed meanwhile has a null callback and is skipped.
        for (Subscription subscription : this.observers.toArray(new Subscription[0])) {
            if (subscription.getCallback() != null) {
                subscription.getCallback().onNext(this);
            }
        }
    }

    private void notifyError(Exception exception) {
        for (Subscription subscription : this.observers.toArray(new Subscription[0])) {
            if (subscription.getCallback() != null) {
                subscription.getCallback().onError(exception);
            }
        }
    }

    private void notifyCompleted() {
        for (Subscription subscription : this.observers.toArray(new Subscription[0])) {
            if (subscription.getCallback() != null) {
                subscription.getCallback().onCompleted();
            }
        }
    }

    public void setProperty(String name, Object value) {
        this.properties.set_Item(name, value);
    }

    /**
     * A missing name and a name stored with null both give null.
     */
    public Object getProperty(String name) {
        if (this.properties.containsKey(name)) {
            return this.properties.get_Item(name);
        }
        return null;
    }

    /**
     * Releases resources.
     */
    @Override
    protected void release(boolean disposing) {
        // Walks a snapshot because each subscription's dispose removes it from the observer list.
        if (disposing) {
            for (Subscription subscription : this.observers.toArray(new Subscription[0])) {
                subscription.dispose();
            }

            this.parent = null;
            this.action = null;
            this.stateHandler = null;
        }
        // The base release then disposes the completion signal, if one was created.
        super.release(disposing);
    }

    private static final class Subscription implements Disposable {
        private ObservableTask owner;
        private AtomicReference<Observer<ObservableTask>> callback;

        public Subscription(ObservableTask owner, Observer<ObservableTask> observer) {
            this.callback = new AtomicReference<Observer<ObservableTask>>();
            this.owner = owner;
            this.callback.set(observer);
        }

        @Override
        public void dispose() {
            // getAndSet makes detaching happen once; a second dispose finds null and returns
            // without touching the owner.
            if ((Observer<ObservableTask>) this.callback.getAndSet(null) == null) {
                /* already detached */
                return;
            }

            /* detach itself from owner */
            this.owner.removeObserver(this);
            this.owner = null;
        }

        public Observer<ObservableTask> getCallback() {
            return this.callback.get();
        }
    }
}
