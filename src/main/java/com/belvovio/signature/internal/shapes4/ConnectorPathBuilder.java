/*
 * Produces a one-segment straight path from the start point to the end point. It then shifts the
 * path so that its computed bounds begin at the owning shape's left and top. Both points must be
 * set before buildGeometry is called, because the path is built only from them. The bounds,
 * finiteBounds and flipPathOnY arguments are not read.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.render.shapes.drawing.core.model.paths.ArcTransform;
import com.belvovio.signature.internal.engine.render.shapes.drawing.core.model.paths.GraphicsPath2;

class ConnectorPathBuilder extends ShapeGeometry3  {
    private PointF2 start;
    private PointF2 end;

    /**
     * @return the start
     */
    public PointF2 getStart() {
        return start;
    }

    /**
     * @param value the start to set
     */
    public void setStart(PointF2 value) {
        start = value;
    }

    /**
     * @return the end
     */
    public PointF2 getEnd() {
        return end;
    }

    /**
     * @param value the end to set
     */
    public void setEnd(PointF2 value) {
        end = value;
    }

    /**
     * Method build Geometry
     */
    @Override
    public GraphicsPath2 buildGeometry(RectangleF2 bounds, boolean finiteBounds, boolean flipPathOnY) {

        GraphicsPath2 path = new GraphicsPath2();
        path.addLine(getStart(), getEnd());

        // The shift is the gap between the shape's corner and these bounds. If the bounds start at
        // (10, 5) and the shape's left and top are (100, 50), the line moves by (90, 45).
        RectangleF2 pathBounds = BoundsFactory.computeBounds(path);
        ArcTransform transform = new ArcTransform();
        // Without a shape, no translation is added to the transform.
        if (shape != null)
            transform.translate(shape.getLeft() - pathBounds.getX(), shape.getTop() - pathBounds.getY());

        path.transform(transform);
        return path;
    }
    
}
