/*
 * Produces one-sided stroke offsets for a pen whose transform scales but does not shear. For a
 * path direction it returns a pair whose first point stays on the path and whose second lies 2 ×
 * width away along the perpendicular, with x scaled by scaleX and y by scaleY. isFlipped reports
 * true, and the corner flag picks which side of the path receives the offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class FlipTransform extends AbstractPathAlignment {
    private float width;
    private boolean isRightAngleCorner;
    private float scaleX;
    private float scaleY;

    public FlipTransform(float width, boolean isRightAngleCorner, float scaleX, float scaleY) {
        super();
        this.width = width;
        this.isRightAngleCorner = isRightAngleCorner;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors normal = new com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors();
        float d = x * x + y * y;
        if (d == 0) {
            normal.x1 = 0;
            normal.y1 = 0;
            normal.x2 = 0;
            normal.y2 = 0;
        }
        else {
            float l = (float)Math.sqrt(d);
            normal.x1 = 0;
            normal.y1 = 0;
            // Example: direction (1,0), width 2, both scales 1 gives (0,-4); without the corner
            // flag it becomes (0,4).
            normal.x2 = 2 * y * this.width * this.scaleX / l;
            normal.y2 = -(2 * x * this.width * this.scaleY) / l;
            if (!this.isRightAngleCorner) {
                normal.x2 = -normal.x2;
                normal.y2 = -normal.y2;
            }
        }

        return normal;
    }
}
