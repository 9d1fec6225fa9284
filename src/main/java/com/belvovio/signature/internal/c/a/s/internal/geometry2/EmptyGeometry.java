package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Empty geometry.
 */
public final class EmptyGeometry extends CloneableShapeBase {
    /**
     * Initializes a new instance of the {@link EmptyGeometry} class.
     */
    public EmptyGeometry() {
    }

    /**
     * Copies geometry.
     * 
     * @return Copy of this.
     */
    @Override
    public CloneableShapeBase copy() {
        // This type holds no state, so a new instance is a full copy.
        return new EmptyGeometry();
    }

    /**
     * Goes through copy() so both clone paths give the same result.
     */
    @Override
    public Object cloneT() {
        return this.copy();
    }
}
