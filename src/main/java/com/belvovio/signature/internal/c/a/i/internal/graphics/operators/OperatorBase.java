/*
 * Serves as the base class for operator groups, holding a ProcessingContext and a PathExecutor.
 * Its final accessors each forward to one getter or setter of the context, so a context must be
 * set through setContext before any of them is called. dispatchOperator runs a named operator
 * through the dispatcher against the context's operand stack, and noOp is a shared do-nothing
 * Runnable.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.c.a.i.internal.execution.PathExecutor;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsReaderObject;
import com.belvovio.signature.internal.postscript.resources.ResourceStore;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.stack.OperatorSettings;

public abstract class OperatorBase {
    /**
     * A single static instance shared by all subclasses, for places that need a Runnable that does
     * nothing.
     */
    protected static final Runnable noOp = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Set only by the one-argument constructor and read only by dispatchOperator.
     */
    private PathExecutor dispatcher;
    /**
     * Stays null until setContext is called, and every accessor dereferences it.
     */
    private ProcessingContext context;

    protected OperatorBase(PathExecutor dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Leaves the dispatcher unset, so subclasses built this way work only through the context
     * accessors.
     */
    protected OperatorBase() {
    }

    public final ProcessingContext getContext() {
        return this.context;
    }

    public final Interpreter getState() {
        return this.context.getInterpreter();
    }

    public final OperatorSettings getSettings() {
        return this.context.getStateStack();
    }

    public final OperandStack getOperandStack() {
        return this.context.getElements();
    }

    public final ResourceStore getTextState() {
        return this.context.getVisitor();
    }

    public final PsReaderObject getFonts() {
        return this.context.getCurrentProcedure();
    }

    public final PsDictionary getColors() {
        return this.context.getColorSpace();
    }

    public final GraphicsState getMatrix() {
        return this.context.getCurrentState();
    }

    /**
     * Replaces the context's current graphics state, and getMatrix returns the new state
     * afterwards.
     */
    public final void applyOperation(GraphicsState state) {
        this.context.setCurrentState(state);
    }

    /**
     * Rejects null so the accessors never see a null context after this call, and it may be called
     * again to rebind to another context.
     */
    public void setContext(ProcessingContext context) {
        if (context == null) {
            throw new ArgumentNullException("context");
        }

        this.context = context;
    }

    /**
     * A null or empty name throws before the dispatcher is reached, and the dispatcher's boolean
     * result is returned unchanged.
     */
    public final boolean dispatchOperator(String operatorName) {
        if (StringFormatter.isNullOrEmpty(operatorName)) {
            throw new ArgumentException("operatorName");
        }

        return this.dispatcher.execute(operatorName, getOperandStack());
    }
}
