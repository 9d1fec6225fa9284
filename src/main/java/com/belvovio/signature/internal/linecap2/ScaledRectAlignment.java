package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * Scaled version of the InterpolatedAlignment. The difference is that we transform
 * the resulting rectangle by the given scales.
 */
public class ScaledRectAlignment extends InterpolatedAlignment {
    /**
     * The {@code sx} scaling parameter.
     */
    private final float scaleX;

    /**
     * The {@code sy} scaling parameter.
     */
    private final float scaleY;


    public ScaledRectAlignment(float y0, float y1, float y2, float scaleX, float scaleY) {
        // y0 becomes the parent's scale c, and y1 and y2 its start and end factors.
        super(y0, y1, y2);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 result = super.getNormal(dx, dy);
        // The parent builds a new Rect2 per call, so scaling in place changes only this result.
        scaleResult(result);
        return result;
    }


    @Override()
    public Rect2 getTangent(float dx, float dy) {
        Rect2 result = super.getTangent(dx, dy);
        scaleResult(result);
        // Scaling comes after the parent's factor mirroring, so tangent and normal get the same
        // per-axis scale.
        return result;
    }

    /**
     * Multiplies the x coordinates by scaleX and the y coordinates by scaleY.
     *
     * @param result - The resulting rectangle.
     */
    private void scaleResult(Rect2 result) {
        result.left *= this.scaleX;
        result.top *= this.scaleY;
        result.right *= this.scaleX;
        result.bottom *= this.scaleY;
    }
}
