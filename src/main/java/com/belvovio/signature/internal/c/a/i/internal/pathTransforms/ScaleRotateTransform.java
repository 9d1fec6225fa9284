/*
 * Produces a symmetric offset pair for a pen whose transform scales without shear. The first point
 * is the unit perpendicular (y, −x) of the direction, multiplied by width and by scaleX or scaleY
 * per axis, and the second point is its negation.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

public class ScaleRotateTransform extends AbstractPathAlignment {
    private float width;
    private float scaleX;
    private float scaleY;

    public ScaleRotateTransform(float width, float scaleX, float scaleY) {
        super();
        this.width = width;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors getNormal(float x, float y) {
        com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors normal = new com.belvovio.signature.internal.common.imaging.drawing.internal.vectors.OffsetVectors();
        float d = x * x + y * y;
        if (d == 0) {
            normal.x1 = 0;
            normal.y1 = 0;
        }
        else {
            // Example: direction (0,1), width 2, scaleX 3 gives (6,0) and (−6,0); a zero direction
            // gives two origin points.
            float l = (float)Math.sqrt(d);
            normal.x1 = y * this.width * this.scaleX / l;
            normal.y1 = -(x * this.width * this.scaleY) / l;
        }

        normal.x2 = -normal.x1;
        normal.y2 = -normal.y1;
        return normal;
    }
}
