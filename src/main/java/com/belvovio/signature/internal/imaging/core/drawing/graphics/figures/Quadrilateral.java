/*
 * Four-corner shape that holds each corner as its own mutable PointF. The RectangleF constructor
 * seeds the corners from an axis-aligned rectangle, and transform maps all four corners through a
 * Matrix. getWidth and getHeight measure the top and left edges, so they stay meaningful after
 * rotation or shear. The corner getters hand out the stored objects, so subclasses such as
 * Rectangle2 that build segments from them share those same instances.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.imaging.core.drawing.PointF;
import com.belvovio.signature.internal.imaging.core.drawing.RectangleF;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.GeometryUtils;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.Matrix;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeSet;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public abstract class Quadrilateral extends RangeSet {
    private PointF topLeft = new PointF();
    private PointF topRight = new PointF();
    private PointF bottomLeft = new PointF();
    private PointF bottomRight = new PointF();

    public Quadrilateral() {
    }

    public Quadrilateral(RectangleF rectangle) {
        // topLeft keeps its existing object and receives the values through copyTo, whereas the
        // other three fields are replaced with new PointF instances.
        rectangle.toPointF().copyTo(topLeft);
        topRight = new PointF(rectangle.getRight(), rectangle.getTop());
        bottomRight = new PointF(rectangle.getRight(), rectangle.getBottom());
        bottomLeft = new PointF(rectangle.getLeft(), rectangle.getBottom());
    }

    public PointF getTopLeft() {
        return topLeft;
    }

    public PointF getTopRight() {
        return topRight;
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    public PointF getBottomRight() {
        return bottomRight;
    }

    public RectangleF getBounds() {
        return GeometryUtils.getBounds(new PointF[]{topLeft, topRight, bottomLeft, bottomRight});
    }

    public double getWidth() {
        return GeometryUtils.distance(topLeft.copy(), topRight.copy());
    }

    public double getHeight() {
        return GeometryUtils.distance(topLeft.copy(), bottomLeft.copy());
    }

	@Override
	public boolean isEmpty() {
        // True only when both the top edge and the left edge have positive length; the default
        // constructor leaves every corner at a new PointF, which gives false.
        return GeometryUtils.distance(topLeft.copy(), topRight.copy()) > 0 && GeometryUtils.distance(topLeft.copy(), bottomLeft.copy()) > 0;
	}
	
	@Override
	public void transform(Matrix transform) {
        if (transform == null) {
            throw new ArgumentNullException("transform");
        }

        // The array order is topLeft, topRight, bottomLeft, bottomRight, and the copyTo calls
        // below rely on that same order. After transformPoints, each result is copied back into
        // the field objects, so references held elsewhere see the new values.
        PointF[] corners = new PointF[]{topLeft, topRight, bottomLeft, bottomRight};
        transform.transformPoints(corners);
        corners[0].copyTo(topLeft);
        corners[1].copyTo(topRight);
        corners[2].copyTo(bottomLeft);
        corners[3].copyTo(bottomRight);
	}

}
