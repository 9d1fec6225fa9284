package com.belvovio.signature.internal.c.a.b.internal.gradient;

/**
 * Contains information about the Graphics object.
 */
public final class GraphicsStateWrapper {
    /**
     * Init state
     */
    GraphicsStateSnapshot state;

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsStateWrapper"/> class.
    /// </summary>
    /// <param name="state">The Graphics object's state.</param>
    public GraphicsStateWrapper(GraphicsStateSnapshot state) {
        // The snapshot is kept as given, and getState returns the same object.
        this.state = state;
    }

    /**
     * Gets the Graphics object's state.
     * @return The Graphics object's state.
     */
    public GraphicsStateSnapshot getState() {
        return state;
    }
}
