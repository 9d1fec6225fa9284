/*
 * Schedules delayed script calls and stylesheet loads for a browsing context and lets them be
 * cancelled by id. Each schedule records the request in taskMap and a PendingCall in pendingCalls.
 * It then starts a pending-queue action that sleeps for a delay taken from the request id, waits
 * for earlier pending calls of equal or smaller order, and queues a PriorityTask into task source
 * 6. That task runs only while its id is still in taskMap, so cancelCall, clearAll and dispose
 * stop future runs by removing entries. Recurring calls reschedule themselves under the same id
 * after each run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.FlaggedAction;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.LoadResult;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.StylesheetLoader;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ResettableEvent;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

import java.util.Iterator;

public class AsyncTaskManager implements Disposable {
    private static final int NO_ID = -1;
    /**
     * Run-once guard for dispose: once it reports started or completed, dispose returns at once.
     */
    private final FlaggedAction runtime;
    private int lastId;
    /**
     * Calls that may still run, keyed by task id; a queued PriorityTask does its work only while
     * its id is present here, so removing an entry is how a call is cancelled.
     */
    private Dictionary2<Integer, CallRequest> taskMap;
    private HtmlBrowsingContext host;
    /**
     * Calls not yet handed to the task queue, in scheduling order; each later call scans this list
     * to decide which earlier ones to wait for.
     */
    private GenericList<PendingCall> pendingCalls;

    public AsyncTaskManager(final HtmlBrowsingContext host) {
        this.runtime = SubscriptionFactory.create();
        this.taskMap = new Dictionary2<Integer, CallRequest>();
        this.pendingCalls = new GenericList<PendingCall>();
        this.host = host;
    }

    public int scheduleCall(final Object target, final int requestId, final Object... args) {
        return this.schedule(new CallRequest(target, args, requestId), false, -1);
    }

    public int scheduleCall(final String scriptSource, final int requestId) {
        return this.schedule(new CallRequest(scriptSource, requestId), false, -1);
    }

    public int scheduleRecurringCall(final Object target, final int requestId, final Object... args) {
        return this.schedule(new CallRequest(target, args, requestId), true, -1);
    }

    public int scheduleRecurringCall(final String scriptSource, final int requestId) {
        return this.schedule(new CallRequest(scriptSource, requestId), true, -1);
    }

    /**
     * Removing the entry makes the call's next run return early, and for a recurring call this
     * ends the chain, because rescheduling happens only after the presence check passes. Unknown
     * ids are ignored; the second check inside the lock covers a removal made between the two
     * checks.
     */
    public void cancelCall(final int requestId) {
        if (this.taskMap.containsKey(requestId)) {
            synchronized (this.taskMap) {
                if (this.taskMap.containsKey(requestId)) {
                    this.taskMap.removeItemByKey(requestId);
                }
            }
        }
    }

    public void cancelRecurringCall(final int requestId) {
        if (this.taskMap.containsKey(requestId)) {
            synchronized (this.taskMap) {
                if (this.taskMap.containsKey(requestId)) {
                    this.taskMap.removeItemByKey(requestId);
                }
            }
        }
    }

    /**
     * Every queued run, recurring or not, then returns at its presence check; pendingCalls is left
     * as is, so their delay and wait steps still run.
     */
    public void clearAll() {
        this.taskMap.clear();
    }

    /**
     * Uses a new id when id is -1, or the given id when a recurring call reschedules itself, and
     * returns it. The delay and the wait run later on a pending-queue action, so the caller does
     * not block here.
     */
    private int schedule(final CallRequest request, final boolean recurring, final int id) {
        // Read now, so error events and base URIs use the document active at this scheduling; each
        // recurring reschedule reads it again.
        final Document2[] document = {this.host.getActiveDocument()};
        this.host.getWindow();
        // Captured so the later enqueue still reaches this context's task queue after dispose has
        // set host to null.
        final HtmlBrowsingContext owner = this.host;
        final int[] taskId = {(id != -1) ? id : this.nextId()};
        // order is the caller's request id before clamping; the list gets a copy that shares the
        // same event, so pending[0].copy() still equals it during the later scan and removal.
        final PendingCall[] pending = {new PendingCall(taskId[0], request.getRequestId())};
        synchronized (this.pendingCalls) {
            this.pendingCalls.addItem(pending[0].copy());
        }
        // A reschedule passes its existing id and leaves the map entry untouched, so cancelling
        // the id first returned also stops later repeats.
        if (id == -1) {
            synchronized (this.taskMap) {
                this.taskMap.addItem(taskId[0], request);
            }
        }
        final PriorityTask[] tasks = {new PriorityTask(new Action() {
            @Override
            public void invoke(Object o) {
                // A cancelled call is no longer in the map.
                if (!AsyncTaskManager.this.taskMap.containsKey(taskId[0])) {
                    return;
                }
                switch (request.getType()) {
                    case 1: {
                        try {
                            if (request.getArguments().length == 0) {
                                AsyncTaskManager.this.host.getScriptEngine().call((ScriptValue) request.getTarget());
                            } else {
                                AsyncTaskManager.this.host.getScriptEngine().call((ScriptValue) request.getTarget(), TypeConverter.<ScriptValue[]>convert(request.getArguments(), ScriptValue[].class));
                            }
                        } catch (CssException e) {
                            // A CssException from the script call becomes an error event on the
                            // captured document instead of leaving the task.
                            document[0].dispatchEvent(Event.createError(e));
                        }
                        break;
                    }
                    case 2: {
                        final String baseURI = document[0].getBaseURI();
                        // The load result is built from scriptSource and the base URI on the first
                        // run only, then cached on the request, so recurring runs reuse it.
                        if (request.getHandler() == null) {
                            request.setHandler(StylesheetLoader.load(AsyncTaskManager.this.host, request.getScriptSource(), baseURI));
                        }
                        StylesheetLoader.load(request.getHandler(), AsyncTaskManager.this.host);
                        break;
                    }
                }
                // Reached only after the work completes, so a run that throws anything other than
                // CssException does not reschedule.
                if (recurring) {
                    AsyncTaskManager.this.schedule(request, true, taskId[0]);
                }
            }
        })};
        // The request id doubles as the delay before queuing; a negative id gives a delay of 0.
        final int[] priority = {request.getRequestId()};
        int i2 = 0;
        if (TypeConverter.isInstanceOf(ObservableTask.current(), PriorityTask.class)) {
            i2 = ((PriorityTask) ObservableTask.current()).notifyStarted();
        }
        if (priority[0] < 0) {
            priority[0] = 0;
        }
        // Scheduling from inside another PriorityTask reads that task's nesting level into i2.
        // Deep nesting forces a minimum delay of 4: from a task at level 6 with request id 0, i2
        // is 6 and the delay becomes 4, while request id 10 keeps 10.
        if (i2 > 5 && priority[0] < 4) {
            priority[0] = 4;
        }
        // The new task's level is one above its parent's, so the example above gives level 7 and a
        // top-level call gives 1.
        tasks[0].setPriority(++i2);
        // taskId is evaluated before the finally block starts the action, and the caller still
        // receives it.
        try {
            return taskId[0];
        } finally {
            this.host.getTaskQueue().startTask(new Action() {
                @Override
                public void invoke(final Object o) {
                    ManagedThread.sleep(priority[0]);
                    final GenericList<ResettableEvent> waits = new GenericList<ResettableEvent>();
                    synchronized (AsyncTaskManager.this.pendingCalls) {
                        Iterator iterator = AsyncTaskManager.this.pendingCalls.iterator();
                        try {
                            // Collects earlier calls that are due no later than this one.
                            while (iterator.hasNext()) {
                                final PendingCall call = (PendingCall) iterator.next();
                                // The scan stops at this call's own entry, so only calls scheduled
                                // earlier are candidates.
                                if (call.equals(pending[0].copy())) {
                                    break;
                                }
                                // With a delay of 5, an earlier call of order 2 is waited for and
                                // one of order 10 is not.
                                if (call.order > priority[0]) {
                                    continue;
                                }
                                waits.addItem(call.resources);
                            }
                        } finally {
                            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                    }
                    // The wait happens after the lock is released, because other actions need that
                    // lock to remove their entries and set their events, which is what ends this
                    // wait.
                    if (waits.size() != 0) {
                        WaitHandle2.waitAll(waits.toArray(new WaitHandle2[0]));
                    }
                    // The task goes into source 6 before this entry is removed, so calls waiting
                    // on this one are queued after it.
                    owner.getTaskQueue().enqueueInSource(tasks[0], 6);
                    synchronized (AsyncTaskManager.this.pendingCalls) {
                        AsyncTaskManager.this.pendingCalls.removeItem(pending[0].copy());
                        // Disposing sets the shared event first, which releases any later call
                        // that collected it.
                        pending[0].dispose();
                    }
                }
            });
        }
    }

    /**
     * Pre-increment makes the first id 1, so generated ids stay apart from the -1 marker that
     * schedule uses for a new call.
     */
    private int nextId() {
        return ++this.lastId;
    }

    @Override
    public void dispose() {
        if (this.runtime.isStarted() || this.runtime.isCompleted()) {
            return;
        }
        Disposable scope = this.runtime.startFor(AsyncTaskManager.class);
        try {
            this.host = null;
            if (this.pendingCalls.size() != 0) {
                synchronized (this.pendingCalls) {
                    Iterator iterator = this.pendingCalls.iterator();
                    try {
                        while (iterator.hasNext()) {
                            final PendingCall pendingCall = (PendingCall) iterator.next();
                            // Each disposal sets the call's event, so a pending action still
                            // blocked in waitAll is released.
                            pendingCall.dispose();
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                    this.pendingCalls.clear();
                }
            }
            if (this.taskMap.size() != 0) {
                synchronized (this.taskMap) {
                    this.taskMap.clear();
                }
            }
        } finally {
            if (scope != null) {
                scope.dispose();
            }
        }
    }

    /**
     * One scheduled unit of work: type 1 holds a script target and its arguments, and type 2 holds
     * stylesheet source text plus the load result cached after its first run.
     */
    private static class CallRequest {
        public static final int TYPE_INVOKE = 1;
        public static final int TYPE_LOAD = 2;
        private int type;
        private int requestId;
        private Object target;
        private Object[] arguments;
        private String scriptSource;
        private LoadResult handler;

        public CallRequest(final Object target, final Object[] arguments, final int requestId) {
            this.setType(1);
            this.setTarget(target);
            this.setArguments(arguments);
            this.setRequestId(requestId);
        }

        public CallRequest(final String scriptSource, final int requestId) {
            this.setType(2);
            this.setScriptSource(scriptSource);
            this.setRequestId(requestId);
        }

        public int getType() {
            return this.type;
        }

        private void setType(final int type) {
            this.type = type;
        }

        public int getRequestId() {
            return this.requestId;
        }

        private void setRequestId(final int requestId) {
            this.requestId = requestId;
        }

        public Object getTarget() {
            return this.target;
        }

        private void setTarget(final Object target) {
            this.target = target;
        }

        public Object[] getArguments() {
            return this.arguments;
        }

        private void setArguments(final Object[] arguments) {
            this.arguments = arguments;
        }

        public String getScriptSource() {
            return this.scriptSource;
        }

        private void setScriptSource(final String scriptSource) {
            this.scriptSource = scriptSource;
        }

        public LoadResult getHandler() {
            return this.handler;
        }

        public void setHandler(final LoadResult handler) {
            this.handler = handler;
        }
    }

    /**
     * notifyStarted only returns the stored nesting level, which schedule reads from
     * ObservableTask.current().
     */
    private static class PriorityTask extends ObservableTask {
        private int priority;

        public PriorityTask(final Action action) {
            super(action);
        }

        public int notifyStarted() {
            return this.priority;
        }

        public void setPriority(final int priority) {
            this.priority = priority;
        }
    }

    /**
     * Tracks one call waiting to be queued: its id, its order (the raw request id), and an event
     * that is set once the call is queued or the manager is disposed.
     */
    private static class PendingCall extends BaseObject implements Disposable {
        public int id;
        public int order;
        public ResettableEvent resources;

        public PendingCall() {
        }

        public PendingCall(final int id, final int order) {
            this.id = id;
            this.order = order;
            this.resources = new Buffer(false);
        }

        public static boolean areEqual(final PendingCall a, final PendingCall b) {
            return a.equals(b);
        }

        @Override
        public void dispose() {
            this.resources.set();
            this.resources.dispose();
        }

        /**
         * The copy shares the resources event instead of getting a new one, which lets it compare
         * equal to the original.
         */
        public void copyTo(final PendingCall dest) {
            dest.id = this.id;
            dest.order = this.order;
            dest.resources = this.resources;
        }

        public PendingCall copy() {
            final PendingCall copy = new PendingCall();
            this.copyTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean matches(final PendingCall other) {
            return other.id == this.id && other.order == this.order && ObjectHelper.areEqual(other.resources, this.resources);
        }

        @Override
        public boolean equals(final Object obj) {
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof PendingCall)) {
                return false;
            }
            return this.matches((PendingCall) obj);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(final Object arg) {
            this.copyTo((PendingCall) arg);
        }
    }
}
