/*
 * Computes a line end offset that is symmetric about the path. The left/top vector is the
 * transform solved at the segment direction, and the right/bottom vector is its negation.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * PerpendicularAlignment specifies the line end whose normal offset is
 * solved by the saved {@link ConicCoefficients} for the segment direction.
 */
public class PerpendicularAlignment extends PathAlignment {
    private final ConicCoefficients transform;

    public PerpendicularAlignment(ConicCoefficients transform) {
        this.transform = transform;
    }

    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = new Rect2();

        float squareDistance = dx * dx + dy * dy;
        // A zero-length direction skips the transform and gives zero offsets on both sides.
        if (squareDistance == 0.0f) {
            alignment.left = 0.0f;
            alignment.top = 0.0f;
        } else {
            float[] solution = this.transform.solveAt(dx, dy);
            alignment.left = solution[0];
            alignment.top = solution[1];
        }
        // Mirroring keeps the two outlines opposite each other about the path; for example, a
        // solution (2, -1) gives right=-2, bottom=1.
        alignment.right = -alignment.left;
        alignment.bottom = -alignment.top;
        return alignment;
    }
}
