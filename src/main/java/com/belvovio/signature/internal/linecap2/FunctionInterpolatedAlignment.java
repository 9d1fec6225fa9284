package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * FunctionInterpolatedAlignment specifies the normal line end alignment that is interpolated
 * with parameter {@code y0} for the left/top point and parameter {@code y1}
 * for the right/bottom point.  The normal vectors are solved by the saved
 * {@link ConicCoefficients} for the segment direction.
 */
public class FunctionInterpolatedAlignment extends PathAlignment {
    private final float startFactor;
    private final float endFactor;
    private final ConicCoefficients transform;

    public FunctionInterpolatedAlignment(float y0, float y1, ConicCoefficients transform) {
        this.startFactor = y0;
        this.endFactor = y1;
        this.transform = transform;
    }

    /**
     * This method computes the normal vector at the factors of this alignment.
     * The vector solved by {@link ConicCoefficients} is interpolated towards
     * its opposite.
     *
     * @param dx - the X coordinate of the path displacement vector
     * @param dy - the Y coordinate of the path displacement vector
     * @return the Normal.
     */
    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = this.tangentAtFactors(dx, dy, this.startFactor, this.endFactor);
        return alignment;
    }

    /**
     * As in getNormal, mirrored factors give exactly the negated normal.
     */
    @Override()

    public Rect2 getTangent(float dx, float dy) {
        // swapping coordinates means replacing y0 with (1 - y0).
        Rect2 result = this.tangentAtFactors(dx, dy, 1.0f - this.startFactor, 1.0f - this.endFactor);
        return result;
    }

    private Rect2 tangentAtFactors(float dx, float dy, float y2, float y3) {
        float ux, uy, rx, ry, lx, ly;
        float u0x, u0y, l0x, l0y;
        float u1x, u1y, l1x, l1y;
        Rect2 boundingRect = new Rect2();
        float px, py;
        float len = dx * dx + dy * dy;
        // A zero-length direction returns a new, unset Rect2 without calling solveAt.
        if (len == 0) {
            return boundingRect;
        }


        // The solved vector's length comes from transform and is not normalized here.
        float[] segment = this.transform.solveAt(dx, dy);


        px = segment[0];
        py = segment[1];
        lx = -px;
        ly = -py;

        u0x = px;
        u0y = py;
        l0x = lx;
        l0y = ly;

        u1x = px;
        u1y = py;
        l1x = lx;
        l1y = ly;

        // This reduces to p*(1 - 2*y2): y2=0 gives p, 1 gives -p, 0.5 a zero vector.
        rx = u0x + (l0x - u0x) * y2;

        ry = u0y + (l0y - u0y) * y2;

        // ux and uy hold the right/bottom result.
        ux = u1x + (l1x - u1x) * y3;

        uy = u1y + (l1y - u1y) * y3;
        boundingRect.left = rx;
        boundingRect.top = ry;
        boundingRect.right = ux;
        boundingRect.bottom = uy;

        return boundingRect;
    }
}
