/*
 * Abstract contract for a command: name, state, named operands, running, writing and cloning, plus
 * a list of listeners for state changes. The field initializer builds the default listener list
 * and, while doing so, sets stateHandler to a dispatcher that passes each event to every handler
 * in that list. setStateHandlers swaps the whole list, but that dispatcher keeps reading the list
 * it was built with, so a subclass that replaces the list also supplies its own dispatcher, as
 * CommandBase does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.io.OutputWriter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EventHandlerList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;

import java.util.Iterator;

public abstract class CommandContainer implements GenericList2<OperandEntry>, DeepCloneable {
    public abstract int getState();

    public abstract String getName();

    public abstract OperandEntry getParameter(String name);

    public abstract OperandEntry getParameterAt(int index);

    public abstract int getParameterCount();

    public abstract boolean isThrowOnError();

    public abstract AsyncResult start(ApsHandle handle);

    public abstract void execute(ApsHandle handle);

    public abstract void reset();

    public abstract void addValues(GenericList<PdfObject> objects);

    public abstract void addValues(byte[] values);

    /**
     * In CommandBase, fromCommand decides whether a matching cached entry may be reused instead of
     * building a new one; the byte-array form ignores it.
     */
    public abstract void addValues(GenericList<PdfObject> objects, boolean fromCommand);

    public abstract void addValues(byte[] values, boolean fromCommand);

    public abstract void write(OutputWriter storage);

    public abstract boolean canUndo();

    public abstract boolean canRedo();

    private EventHandlerList<AsyncOperation> stateHandlers = new EventHandlerList<AsyncOperation>() {

        {
            // Forwards state changes to every registered handler.
            CommandContainer.this.stateHandler = new AsyncOperation() {

                @Override
                public void execute(Object sender, StateChangedEventArgs args) {
                    for (Iterator iterator = handlers.iterator(); iterator.hasNext();) {
                        AsyncOperation handle = (AsyncOperation) iterator.next();
                        handle.execute(sender, args);
                    }
                }

            };
        }
    };
    /**
     * Package-visible dispatcher set by the initializer above; setStateHandlers does not change
     * it.
     */
    AsyncOperation stateHandler;

    public EventHandlerList<AsyncOperation> getStateHandlers() {
        return stateHandlers;
    }

    public void setStateHandlers(EventHandlerList<AsyncOperation> stateHandlers) {
        this.stateHandlers = stateHandlers;
    }

    public abstract Operator createOperator(int runAfterCommands);
}
