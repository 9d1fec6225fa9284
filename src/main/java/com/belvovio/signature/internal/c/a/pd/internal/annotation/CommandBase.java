/*
 * Base for commands that keep an ordered list of operand entries, write them followed by the
 * command name, and run their work once through runCore. A command moves through CommandState
 * values. start requires INITIALIZATION and sets RUNNING. It then either runs runCore on the
 * calling thread (throwOnError true) or hands it to an async runner, and either way it finishes
 * through onComplete. Exceptions from runCore go through runSafely, which marks FAILED and decides
 * whether to rethrow. getParameter, replaceParameter, start and reset share one lock. While
 * attached, each added CommandParameter reports its value changes back, and changes are rejected
 * outside INITIALIZATION.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.MemoryExtender;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.io.OutputWriter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EventHandlerList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.operands.ParameterNames;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CommandBase extends PdfVisitor implements Cloneable {
    private static final Logger logger = DebugLog.getLogger(CommandBase.class.getName());

    /**
     * Guards getParameter, replaceParameter, start and reset; deepClone gives each clone its own
     * lock object, so a clone and its original do not share it.
     */
    private Object lock;

    private String name = StringHelper.EMPTY;
    private boolean throwOnError;
    private AsyncResult result;
    /**
     * Holds a CommandState constant and starts at 0, which is INITIALIZATION; setState notifies
     * listeners of each change, while deepClone writes it directly without an event.
     */
    private int state;
    private ThreadRunner runner;
    private GenericList<OperandEntry> parameters;
    /**
     * Read only when a parameter is added or removed, so switching it on later does not wire up
     * entries already in the list.
     */
    private boolean attached = false;
    /**
     * Bridges from each attached parameter's events back to onParameterChanged and
     * onParameterChanging; built once in setupHandlers and shared by every parameter this command
     * wires.
     */
    private AsyncOperationInternal parameterHandler;
    private EventNameSet valueHandler;
    /**
     * Dispatcher set while the state-handler list from setupHandlers is built; setState calls it,
     * and it passes each event to every handler in that list.
     */
    private AsyncOperation stateHandler;

    protected CommandBase(String name, boolean throwOnError) {
        this.lock = new Object();
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        this.name = name;
        this.throwOnError = throwOnError;
        // The command's own result, returned by start when the work runs synchronously or is
        // skipped by canRun.
        this.result = new CommandResult(this);
        this.parameters = new GenericList<OperandEntry>();
        // Must come last: it replaces the inherited state-handler list and sets stateHandler,
        // which setState needs in order to notify listeners.
        this.setupHandlers();
    }

    public boolean isAttached() {
        return this.attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    @Override
    public final void addValues(GenericList<PdfObject> objects) {
        this.addValues(objects, false);
    }

    @Override
    public final void addValues(byte[] bytes) {
        this.addValues(bytes, false);
    }

    @Override
    public final void addValues(GenericList<PdfObject> objects, boolean appendCommand) {
        // The parameter name is derived from the current parameter count.
        String postfix = ParameterNames.getName(this.getParameterCount());
        // The name is taken once before the loop, so every object from one call shares it: with
        // two parameters already held, three objects all get ParameterNames.getName(2), not three
        // different names.
        int len = objects.size();
        for (int i = 0; i < len; i++) {
            final PdfObject val = objects.get_Item(i);
            OperandEntry aval1;
            // With appendCommand true, an entry from the shared parameter cache that matches this
            // name and value is reused; if none is found, a new CommandParameter is built.
            if (appendCommand) {
                OperandEntry aval = CacheManager.getInstance().getParameterCache().find(postfix, val);
                aval1 = aval != null ? aval : new CommandParameter(postfix, val);
            } else {
                aval1 = new CommandParameter(postfix, val);
            }
            this.addParameter(aval1);
        }
    }

    @Override
    public final void addValues(byte[] bytes, boolean appendCommand) {
        // appendCommand has no effect here: the byte array always becomes one new parameter named
        // after the current count.
        String postfix = ParameterNames.getName(this.getParameterCount());
        this.addParameter(new CommandParameter(postfix, bytes));
    }

    @Override
    public void write(OutputWriter storage) {
        // Output is a newline, then each operand in list order, then the command name, so operands
        // always come before the operator; null entries are skipped.
        storage.write('\n');
        int len = this.parameters.size();
        for (int i = 0; i < len; i++) {
            OperandEntry aval = this.parameters.get_Item(i);
            if (aval != null) {
                aval.write(storage);
            }
        }
        storage.write(this.getName());
    }

    /**
     * Subclasses do the actual work here; it is reached only through runSafely, from start or
     * execute.
     */
    protected abstract void runCore(ApsHandle handle);

    /**
     * On the asynchronous path the result is passed to the runner. In both paths a RUNNING command
     * becomes FINISHED, while one already set to FAILED by runSafely stays FAILED.
     */
    protected void onComplete(AsyncResult result2) {
        if (!this.isThrowOnError()) {
            this.runner.complete(result2);
        }

        if (this.getState() == CommandState.RUNNING) {
            this.setState(CommandState.FINISHED);
        }
    }

    /**
     * Returning false makes execute do nothing and makes start skip the run; start then leaves the
     * state at RUNNING and returns the command's own result.
     */
    protected boolean canRun() {
        return true;
    }

    protected void onParameterChanged(Object sender, ChangedEventArgs args) {
    }

    /**
     * Runs before an attached parameter takes a new value; throwing here stops
     * CommandParameter.setValue before it assigns, so values are frozen once start has been
     * called.
     */
    protected void onParameterChanging(Object sender, ChangingEventArgs args) {
        if (this.getState() != CommandState.INITIALIZATION) {
            throw new InvalidOperationException("Parameter can be set only while command is initializing.");
        }
    }

    private void setupHandlers() {
        this.parameterHandler = new AsyncOperationInternal() {
            @Override
            public void execute(Object sender, ChangedEventArgs args) {
                CommandBase.this.onParameterChanged(sender, args);
            }
        };

        this.valueHandler = new EventNameSet() {
            @Override
            public void changing(Object sender, ChangingEventArgs args) {
                CommandBase.this.onParameterChanging(sender, args);
            }
        };

        // Replaces the list that CommandContainer created; its instance initializer runs here and
        // points this class's stateHandler at a loop over the new list.
        this.setStateHandlers(new EventHandlerList<AsyncOperation>() {

            {
                // Forwards state changes to every registered handler.
                CommandBase.this.stateHandler = new AsyncOperation() {

                    @Override
                    public void execute(Object sender, StateChangedEventArgs args) {
                        for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                            AsyncOperation handle = (AsyncOperation) iterator.next();
                            handle.execute(sender, args);
                        }
                    }

                };
            }
        });
    }

    /**
     * While attached, the entry must be a CommandParameter, or the cast throws ClassCastException
     * before anything is added; its changing and changed events are then routed to this command.
     */
    public void addParameter(OperandEntry parameter) {
        if (parameter == null) {
            throw new ArgumentNullException("parameter");
        }
        if (this.attached) {
            ((CommandParameter) parameter).getValueChangedListeners().add(this.parameterHandler);
            ((CommandParameter) parameter).getChangingListeners().add(this.valueHandler);
        }
        this.parameters.addItem(parameter);
    }

    /**
     * Returns the first entry whose name matches; on a miss it appends a new entry with a null
     * value, so one lookup can grow the parameter count by one.
     */
    private OperandEntry getOrCreateParameter(String name) {
        for (OperandEntry aval : this.parameters) {
            if (StringHelper.areEqual(aval.getName(), name)) {
                return aval;
            }
        }

        // No parameter with this name yet: add an empty one.
        CommandParameter parameter = new CommandParameter(name, TypeConverter.tryCast((Object) null, PdfObject.class));
        this.addParameter(parameter);
        return parameter;
    }

    private boolean hasParameter(final String name) {
        for (OperandEntry aval : this.parameters) {
            if (StringHelper.areEqual(aval.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every exception from runCore is logged and sets FAILED first. A graphics failure is rethrown
     * as RuntimeException unless heavy-content skipping is on. An InvalidOperationException with
     * the undefined-font message becomes a PdfException. Anything else is rethrown only when
     * throwOnError is true and is otherwise swallowed, leaving only the FAILED state visible.
     */
    private void runSafely(ApsHandle handle) {
        try {
            this.runCore(handle);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception occur", ex);
            DebugLog.logError(ex);
            this.setState(CommandState.FAILED);
            if (!MemoryExtender.isSkipHeavyContentEnabled() && BitmapFactory.isGraphicsFailure(ex)) {
                throw new RuntimeException("Error in processing graphic objects", ex);
            } else if (ex instanceof InvalidOperationException &&
                    ex.getMessage().contains("Fatal: font is not defined.")) {
                throw new PdfException(ex.getMessage());
            } else if (this.isThrowOnError()) {
                throw new RuntimeException(ex);
            }
        }
    }

    private void removeParameter(String name) {
        OperandEntry aval = this.getOrCreateParameter(name);
        if (aval != null) {
            // Listeners were added only while attached, so they are removed under the same
            // condition before the entry leaves the list.
            if (this.attached) {
                ((CommandParameter) aval).getValueChangedListeners().remove(this.parameterHandler);
                ((CommandParameter) aval).getChangingListeners().remove(this.valueHandler);
            }
            this.parameters.removeItem(aval);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Listeners get the old and new state even when the two are equal.
     */
    protected void setState(int value) {
        int oldState = this.state;
        this.state = value;
        if (this.stateHandler != null) {
            this.stateHandler.execute(this, new StateChangedEventArgs(oldState, value));
        }
    }

    @Override
    public int getParameterCount() {
        return this.parameters.size();
    }

    @Override
    public boolean isThrowOnError() {
        return this.throwOnError;
    }

    @Override
    public OperandEntry getParameter(String name) {
        synchronized (this.lock) {
            return this.getOrCreateParameter(name);
        }
    }

    /**
     * A null newParameter leaves the list untouched. Otherwise the named entry is removed and the
     * new one is appended at the end, so its position can change; the new entry's own name is not
     * checked against name.
     */
    protected void replaceParameter(String name, final OperandEntry newParameter) {
        synchronized (this.lock) {
            if (newParameter != null) {
                this.removeParameter(name);
                this.addParameter(newParameter);
            }
        }
    }

    @Override
    public OperandEntry getParameterAt(int index) {
        return this.parameters.get_Item(index);
    }

    @Override
    public AsyncResult start(final ApsHandle handle) {
        synchronized (this.lock) {
            try {
                // Allows one start per INITIALIZATION: a second call throws until reset runs.
                if (this.getState() != CommandState.INITIALIZATION) {
                    throw new InvalidOperationException("Command is running already");
                }
                this.setState(CommandState.RUNNING);
                if (this.canRun()) {
                    this.runner = new ThreadRunner() {

                        @Override
                        public void invokeCore(ApsHandle packageHandle) {
                            CommandBase.this.runSafely(packageHandle);
                        }
                    };
                    // With throwOnError false, the work runs asynchronously and the runner's
                    // result is returned at once; onComplete runs later through the callback with
                    // that result.
                    if (!this.isThrowOnError()) {
                        return this.runner.startRun(handle, new FileMode() {
                            @Override
                            public void complete(AsyncResult result) {
                                CommandBase.this.onComplete(result);
                            }
                        }, this);
                    }

                    // With throwOnError true, runCore runs on the calling thread, so any exception
                    // runSafely rethrows leaves start after FAILED is set.
                    this.runner.invokeCore(handle);
                    this.onComplete(this.result);
                }
            } catch (CssException ex) {
                this.setState(CommandState.FAILED);
                throw ex;
            }
            return this.result;
        }
    }

    @Override
    public void execute(ApsHandle handle) {
        // Runs the work directly, without the state check and transitions that start applies.
        if (!this.canRun()) {
            return;
        }
        this.runSafely(handle);
    }

    @Override
    public void reset() {
        synchronized (this.lock) {
            // A running command keeps its state and parameters, and only the runner reference is
            // dropped; otherwise the state returns to INITIALIZATION with an event and every
            // parameter is removed.
            if (this.getState() != CommandState.RUNNING) {
                this.setState(CommandState.INITIALIZATION);
                if (this.parameters != null) {
                    this.parameters.clear();
                }
            }
            this.runner = null;
        }
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public boolean canRedo() {
        return false;
    }

    public IEnumerator parameterIterator() {
        return this.parameters.iterator();
    }

    @Override
    public IEnumerator2<OperandEntry> iterator() {
        return this.parameters.iterator();
    }

    @Override
    public Object deepClone() {
        // Starts from a field-by-field copy, then gives the clone its own empty list and lock.
        // State is set to INITIALIZATION directly, so the following reset always takes its
        // clearing branch, even when the original was RUNNING.
        CommandBase clone = (CommandBase) this.cloneInstance();
        clone.parameters = new GenericList<OperandEntry>();
        clone.lock = new Object();
        clone.state = CommandState.INITIALIZATION;
        clone.reset();
        return clone;
    }

    @Override
    public Operator createOperator(int runAfterCommands) {
        return InternalHelper.lI(runAfterCommands, this);
    }

    /**
     * Wraps CloneNotSupportedException in IllegalStateException so callers need not declare it.
     */
    protected Object cloneInstance() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adapts the command's work to the async helpers: startRun wraps invokeCore in an AsyncAction
     * together with the completion callback and state object, and complete passes a finished
     * result to AsyncRunner.runSync.
     */
    private static abstract class ThreadRunner extends ResultStackBase {

        public abstract void invokeCore(final ApsHandle handle);

        public final AsyncResult startRun(final ApsHandle handle, final FileMode handler, final Object state) {
            return AsyncRunner.startAsync(new AsyncAction(this, handler, state) {
                @Override
                public void run() {
                    ThreadRunner.this.invokeCore(handle);
                }
            });
        }

        public final void complete(AsyncResult result) {
            AsyncRunner.runSync(this, result);
        }
    }
}
