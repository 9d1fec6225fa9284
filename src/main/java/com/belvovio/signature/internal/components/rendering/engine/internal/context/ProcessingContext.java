/*
 * Holds the state one interpreter run shares: the interpreter, a state stack of dictionaries, the
 * operand stack, a stack of graphics states, a resource store, and the mutable current procedure,
 * color space, graphics state and two flags. ProcedureReader runs procedures through
 * getInterpreter and pops their string result from getElements, and ContextSnapshots walks
 * getElements and getStateStack to capture and restore procedures and color spaces. The stacks are
 * created once and never replaced, so every holder of the context sees the same instances.
 */
package com.belvovio.signature.internal.components.rendering.engine.internal.context;

import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.postscript.resources.ResourceStore;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.components.rendering.engine.internal.stacks.StateStack;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsReaderObject;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.components.rendering.engine.internal.collections.GraphicsStack;

/**
 * Processing context that keeps dictionary stacks and other context-specific objects.
 * 
 */
public class ProcessingContext 
{
    private final com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter interpreter;
    /**
     * Gets the state stack.
     */
    private final StateStack stateStack;

    /**
     * Gets the elements stack.
     */
    private final OperandStack elements;

    /**
     * Gets the snapshots stack.
     */
    private final GraphicsStack<GraphicsState> snapshots = new GraphicsStack<GraphicsState>();

    /**
     * Gets state store.
     */
    private final ResourceStore visitor;

    /**
     * Gets or sets the current procedure.
     */
    private PsReaderObject currentProcedure;

    /**
     * Gets or sets the color space.
     */
    private PsDictionary colorSpace;

    /**
     * Gets or sets current graphics state.
     */
    private GraphicsState currentState;

    /**
     * Gets or sets the pending flag.
     */
    private boolean pending;

    /**
     * Gets or sets the closed flag.
     */
    private boolean closed;

    /**
     * Both arguments are checked before any field is set; the device is not kept and only builds
     * the initial graphics state.
     */
    public ProcessingContext(com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter interpreter, com.belvovio.signature.internal.core.api.imaging.internal.device.GraphicsDevice apsContext)
    {
        if (interpreter == null)
        {
            throw new ArgumentNullException("interpreter");
        }

        if (apsContext == null)
        {
            throw new ArgumentNullException("apsContext");
        }

        this.interpreter = interpreter;
        this.stateStack = new StateStack();
        this.elements = new OperandStack();
        this.visitor = new ResourceStore();
        // The color space starts as an empty dictionary rather than null, while the current
        // procedure starts null and both flags start false.
        this.colorSpace = new PsDictionary();

        // Setup current state.
        setCurrentState(new GraphicsState(apsContext));
    }

    public final com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter getInterpreter()
    {
        return interpreter;
    }

    /**
     * ContextSnapshots visits every dictionary on this stack except its top one.
     */
    public final StateStack getStateStack()
    {
        return stateStack;
    }

    /**
     * Returns the operand stack itself, so pops and pushes made through it change the context.
     */
    public final OperandStack getElements()
    {
        return elements;
    }

    public final GraphicsStack<GraphicsState> getSnapshots()
    {
        return snapshots;
    }

    public final ResourceStore getVisitor()
    {
        return visitor;
    }

    public final PsReaderObject getCurrentProcedure()
    {
        return currentProcedure;
    }

    public final void setCurrentProcedure(PsReaderObject value)
    {
        currentProcedure = value;
    }

    public final PsDictionary getColorSpace()
    {
        return colorSpace;
    }

    public final void setColorSpace(PsDictionary value)
    {
        colorSpace = value;
    }

    public final GraphicsState getCurrentState()
    {
        return currentState;
    }

    /**
     * Replaces the current state without pushing the previous one onto the snapshots stack.
     */
    public final void setCurrentState(GraphicsState value)
    {
        currentState = value;
    }

    public final boolean isPending()
    {
        return pending;
    }

    public final void setPending(boolean value)
    {
        pending = value;
    }

    public final boolean isClosed()
    {
        return closed;
    }

    public final void setClosed(boolean value)
    {
        closed = value;
    }
}
