package com.belvovio.signature.internal.drawing.geometry;

/**
 * Holds one GraphicsState set at construction; the package-visible field can still be reassigned.
 */
public final class GraphicsStateHolder
{

    GraphicsState state;

    public GraphicsStateHolder(GraphicsState state)
    {
        this.state = state;
    }

    public GraphicsState getState()
    {
        return state;
    }
}
