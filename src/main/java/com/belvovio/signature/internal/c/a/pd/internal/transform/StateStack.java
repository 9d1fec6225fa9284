package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

/**
 * Holds a stack of transform states.
 */
public class StateStack {

    private Stack2<TransformState> states = new Stack2<TransformState>();


    /**
     * Pushes a new transform state.
     *
     * @param owner The transformation params.
     */
    public void push(Transform owner) {
        // A new state always derives from the current top. On an empty stack it derives from a
        // fresh default state, so push works without a prior push.
        TransformState state = peek();
        TransformState forked = state.fork(owner);
        states.push(forked);
    }

    /**
     * Pops a transform state from the stack.
     */
    public void pop() {
        // Popping an empty stack is ignored instead of throwing.
        if (states.size() > 0)
            states.pop();
    }

    /**
     * Returns the top values of stack.
     *
     * @return The matrix values.
     */
    public MatrixPair pairFor(Rectangle2 bounds) {
        TransformState state = peek();
        Matrix2 baseMatrix = state.getMatrix();
        Matrix2 deltaMatrix = state.computeDeltaMatrix();

        return new MatrixPair(baseMatrix, deltaMatrix);
    }

    /**
     * Gets the top transform state of stack.
     *
     * @return The state.
     */
    public TransformState peek() {
        // On an empty stack this returns a new default state each time, and that state is not
        // stored, so changes to it are lost.
        return states.size() == 0 ? new TransformState() : states.peek();
    }
}
