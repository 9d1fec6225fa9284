/*
 * Tracks the current graphics state plus a stack of saved ones. saveState pushes the current
 * object itself and continues with a copy, so later changes touch only the copy and restoreState
 * brings back the pushed original. Each restore therefore needs an earlier save. resetState drops
 * every saved state and builds a fresh default.
 */
package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

/**
 * Graphics State Stack
 */
public class GraphicsStateStack implements GraphicsStateOwner {

    private Stack<GraphicsState> stateStack = new Stack<GraphicsState>();

    private GraphicsState currentState;

    @Override
    public final GraphicsState getCurrentState() {
        return currentState;
    }

    @Override
    public final void setCurrentState(GraphicsState value) {
        currentState = value;
    }

    private GraphicsState defaultState;

    @Override
    public final GraphicsState getDefaultState() {
        return defaultState;
    }

    @Override
    public final void setDefaultState(GraphicsState value) {
        defaultState = value;
    }

    /**
     * Initializes a new instance of the class.
     */
    public GraphicsStateStack() {
        initialize();
    }

    /**
     * Save graphics state to stack
     */
    @Override
    public final void saveState() {
        // The original is pushed rather than the copy, so any reference a handler holds to the old
        // state keeps its pre-save values.
        stateStack.push(getCurrentState());
        setCurrentState(getCurrentState().copy());
    }

    /**
     * Restore graphics state from stack
     */
    @Override
    public final void restoreState() {
        setCurrentState(stateStack.pop());
    }

    /**
     * Reset graphics state
     */
    @Override
    public final void resetState() {
        // Clearing first discards states left by unbalanced saves before a new default replaces
        // the current state.
        stateStack.clear();
        initialize();
    }

    /**
     * Initialize graphics state to default
     */
    private void initialize() {
        // The default state uses line width 1, a new Matrix2 as layout, and the default color for
        // both fill and stroke. The other parameters keep the zero defaults of GraphicsParameters.
        GraphicsParameters params = new GraphicsParameters();
        params.setLineWidth(1);

        GraphicsState state = new GraphicsState();
        state.setLayout(new Matrix2());
        state.setFillColor(ColorValue.getDefaultColor().toColor());
        state.setStrokeColor(ColorValue.getDefaultColor().toColor());
        state.setMatrix(params);
        setCurrentState(state);
    }
}
