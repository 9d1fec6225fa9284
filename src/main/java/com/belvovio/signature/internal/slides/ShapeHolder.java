package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

/**
 * Holds a shape and the frame for the shape.
 */
class ShapeHolder {

    /**
     * The shape.
     */
    private Shape shape;

    /**
     * The frame.
     */
    private ShapeEffectRenderer frame;

    /**
     * Initializes a new instance of the ShapeHolder class.
     *
     * @param shape The shape.
     */
    public ShapeHolder(Shape shape, float scale) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }

        // The frame is created before the shape is stored. It is the only point where a frame is
        // assigned.
        setFrame(new ShapeEffectRenderer(scale, true));
        setShape(shape);
    }

    /**
     * Drops the frame if the sender is the held shape.
     *
     * @param sender The sender shape object.
     * @return True if frame has been dropped, false instead.
     */
    public final boolean detach(Shape sender) {
        // Uses reference comparison. The frame's deferred work is flushed before it is dropped.
        // After that getFrame returns null and later calls return false.
        if ((sender == getShape()) && (getFrame() != null)) {
            getFrame().flushDeferred();
            setFrame((ShapeEffectRenderer) null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the shape.
     *
     * @return The shape.
     */
    public final Shape getShape() {
        return shape;
    }

    /**
     * Sets the shape.
     *
     * @param value The shape.
     */
    private void setShape(Shape value) {
        shape = value;
    }

    /**
     * Gets the frame.
     *
     * @return The frame.
     */
    public final ShapeEffectRenderer getFrame() {
        return frame;
    }

    /**
     * Sets the frame.
     *
     * @param value The frame.
     */
    private void setFrame(ShapeEffectRenderer value) {
        frame = value;
    }
}
