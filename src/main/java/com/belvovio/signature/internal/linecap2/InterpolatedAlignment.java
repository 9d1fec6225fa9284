package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * InterpolatedAlignment specifies the line end alignment that interpolates between
 * the normal vector and its opposite, scaled by {@code c}.
 * <p/>
 * For each end of the rectangle we keep a factor: the Y-0 value and the Y-1 value.
 */
public class InterpolatedAlignment extends PathAlignment {

    private final float scale;
    protected float startFactor;
    protected float endFactor;


    /**
     * c sets the normal's length. A factor of 0 gives the normal, 1 its opposite, 0.5 a zero
     * vector.
     */
    public InterpolatedAlignment(float c, float y0, float y1) {
        this.scale = c;
        this.startFactor = y0;
        this.endFactor = y1;
    }

    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = this.tangentAtFactors(dx, dy, this.startFactor, this.endFactor);
        return alignment;
    }


    /**
     * Mirroring the factors negates the result: startFactor 0.25 gives left 0.5u as normal and
     * -0.5u as tangent.
     */
    @Override()
    public Rect2 getTangent(float dx, float dy) {
        // swapping coordinates means replacing y0 with (1 - y0).
        Rect2 result = this.tangentAtFactors(dx, dy, 1.0f - this.startFactor, 1.0f - this.endFactor);
        return result;
    }

    /**
     * This method computes the Normal vector at the given fractions between
     * the scaled normal and its opposite.
     *
     * @param dx     - the delta X of the current segment.
     * @param dy     - the delta Y of the current segment.
     * @param start1 - fractional value for the left/top point
     * @param end1   - fractional value for the right/bottom point
     * @return The linearly interpolated Normal vector.
     */
    protected Rect2 tangentAtFactors(float dx, float dy, float start1, float end1) {

        // we start with the standard perpendicular to the current edge
        // and interpolate towards its opposite
        //

        float ux, uy, rx, ry, lx, ly;
        float u0x, u0y, l0x, l0y;
        float u1x, u1y, l1x, l1y;
        Rect2 boundingRect = new Rect2();
        float len = dx * dx + dy * dy;
        // A zero-length direction returns a new, unset Rect2 and never divides by zero.
        if (len == 0) {
            return boundingRect;
        }
        len = (float) Math.sqrt(len);

        // u is (dy, -dx) scaled to length c. Example: dx=0, dy=2, c=3 gives u=(3, 0).
        ux = dy * this.scale / len;
        uy = -(dx * this.scale) / len;

        lx = -ux;
        ly = -uy;

        // Both ends start from the same vector pair, so each factor moves along one line from u to
        // -u.
        u0x = ux;
        u0y = uy;
        l0x = lx;
        l0y = ly;

        u1x = ux;
        u1y = uy;
        l1x = lx;
        l1y = ly;

        // This reduces to u*(1 - 2*start1); start1 = 0.25 gives 0.5u.
        rx = u0x + (l0x - u0x) * start1;

        ry = u0y + (l0y - u0y) * start1;

        // ux and uy are reused for the right/bottom result.
        ux = u1x + (l1x - u1x) * end1;

        uy = u1y + (l1y - u1y) * end1;
        boundingRect.left = rx;
        boundingRect.top = ry;
        boundingRect.right = ux;
        boundingRect.bottom = uy;
        return boundingRect;
    }
}
