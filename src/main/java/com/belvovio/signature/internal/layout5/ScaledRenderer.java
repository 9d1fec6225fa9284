package com.belvovio.signature.internal.layout5;

/**
 * Base non-public class for renderer to implement scaling rendering.
 */
abstract class ScaledRenderer {
    private float scale;
    private DiffPath frame;

    /**
     * Initializes a new instance of the scaled renderer.
     */
    protected ScaledRenderer(long handle, int minSideLength, int maxSideLength, float scale) {
        this.scale = scale;
        // The frame is always built with a base factor of 1.0f and receives the scale separately.
        this.setFrame(new DiffPath(handle, 1.0f, minSideLength, maxSideLength, scale));
        this.getFrame().addLastNode();
    }

    public final DiffPath getFrame() {
        return this.frame;
    }

    protected final void setFrame(DiffPath frame) {
        this.frame = frame;
    }

    public final float getScale3() {
        return this.scale;
    }

    ///     Gets a value indicating whether the frame is scaled below 1.
    public final boolean isScaledDown() {
        // This reads the frame's own scale, not the scale field, so the two can differ after
        // setFrame.
        if (this.frame.getScale() < 1.0f)
            return true;
        else
            return false;
    }

    ///     Renders the specified outline.
    public abstract void render(ShapeOutline outline);
}
