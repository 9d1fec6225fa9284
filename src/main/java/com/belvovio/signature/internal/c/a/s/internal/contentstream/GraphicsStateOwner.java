package com.belvovio.signature.internal.c.a.s.internal.contentstream;

/**
 * Maintains the current graphics state
 */
public interface GraphicsStateOwner {

    /**
     * The current graphics state
     *
     * @return The current state.
     */
    GraphicsState getCurrentState();

    /**
     * Set current state
     */
    void setCurrentState(GraphicsState value);

    /**
     * Kept apart from the current state and the save stack; in GraphicsStateStack, resetState
     * leaves it unchanged.
     */
    GraphicsState getDefaultState();

    void setDefaultState(GraphicsState value);

    /**
     * Save graphics state to stack
     */
    void saveState();

    /**
     * Restore graphics state from stack
     */
    void restoreState();

    /**
     * Reset graphics state
     */
    void resetState();
}
