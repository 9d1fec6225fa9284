/*
 * Computes a filled line end offset on one side of the path. The offset comes from the transform
 * solved at the segment direction and is negated. It is flipped if needed, so it lies on the side
 * that the primaryLeft flag chooses, and then doubled. The first corner always stays at zero.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.graphics.render.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

/**
 * ConditionalAlignment places the whole line end on one side of the path,
 * twice the transformed normal away.  The side is chosen from the orientation
 * of the normal relative to the segment direction and the primaryLeft flag.
 */
public class ConditionalAlignment extends PathAlignment {
    /**
     * Holds the primaryLeft flag: false keeps the offset on the LEFT side of the direction, true
     * keeps it on the RIGHT.
     */
    private final boolean inverted;
    private final ConicCoefficients transform;


    public ConditionalAlignment(boolean primaryLeft, ConicCoefficients transform) {
        this.inverted = primaryLeft;
        this.transform = transform;
    }


    @Override()
    public boolean isFilled() {
        return true;
    }


    @Override()
    public Rect2 getNormal(float dx, float dy) {
        Rect2 alignment = new Rect2();

        float squareDistance = dx * dx + dy * dy;
        alignment.left = 0.0f;
        alignment.top = 0.0f;
        // A zero-length direction gives zero offsets and never calls the transform.
        if (squareDistance == 0.0f) {
            alignment.right = 0.0f;
            alignment.bottom = 0.0f;
        } else {
            float[] solution = this.transform.solveAt(dx, dy);
            float px = -solution[0];
            float py = -solution[1];
            // Classifies the negated solution against the line from the origin along (dx, dy); any
            // result other than the wanted side makes the vector flip.
            LineSegment2.Shape2 corner = LineSegment2.sideOf(
                    new PointF2(0.0f, 0.0f),
                    new PointF2(dx, dy),
                    new PointF2(px, py));
            if (!this.inverted) {
                if (corner != LineSegment2.Shape2.LEFT) {
                    px = -px;
                    py = -py;
                }
            } else {
                if (corner != LineSegment2.Shape2.RIGHT) {
                    px = -px;
                    py = -py;
                }
            }
            // Example: if the chosen side yields px=1.5, py=-0.5, the stored offset is right=3,
            // bottom=-1.
            alignment.right = 2 * px;
            alignment.bottom = 2 * py;
        }
        return alignment;
    }
}
