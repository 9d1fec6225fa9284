/*
 * Builds the path of a Curve2 element from its size and from two angles stored as radians in its
 * control values. The angles become a start angle and a sweep in degrees, and the size becomes a
 * rectangle at the origin. A closed curve gets the angle-limited path joined to the rectangle's
 * centre, while an open one gets a path over the whole rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Curve2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

/**
 * Builds the shape of a curve element, either a full ellipse or a closed sector.
 */
public class RotatedShapeBuilder extends ClipShapeHandler {
    @Override
    protected Annotation2 createShape(Element2 element22, StreamWriter2 writer) {
        Curve2 element = TypeHelper.tryCast(element22, Curve2.class);
        if (element == null) {
            return null;
        }

        // The control values are converted from radians to degrees, and the sweep is the end minus
        // the start, so controlX = π/2 and controlY = π give a start of 90 and a sweep of 90.
        float startAngle = (float) (element.getControlX() * (180 / Math.PI));
        float endAngle = (float) (element.getControlY() * (180 / Math.PI)) - startAngle;
        // A sweep under 0.1 degrees in either direction, including equal start and end angles,
        // becomes a full 360-degree turn.
        if (MathUtils.abs(endAngle) < 0.1) {
            endAngle = 360;
        }

        float x = PaintFactory.pointsToPixels(element.getWidth());
        // Height is negated, so a converted width of 100 and height of 50 give the rectangle (0,
        // 0, 100, -50).
        float y = -PaintFactory.pointsToPixels(element.getHeight());

        RectangleF2 rect = new RectangleF2(0, 0, x, y);
        if (element.isClosed()) {
            return createRotatedRectangle(rect, startAngle, endAngle);
        }
        return createRectangle(rect);
    }

    private static Annotation2 createRectangle(RectangleF2 rect) {
        BlankElement element = new BlankElement();

        element.addSegment(new RectanglePath(GeometryConverter.toNativeRect(rect)));

        Annotation2 annotation = new Annotation2();
        annotation.addFigure(element);
        return annotation;
    }

    private static Annotation2 createRotatedRectangle(RectangleF2 rect, float startAngle, float endAngle) {
        BlankElement element = new BlankElement();

        // For the rectangle (0, 0, 100, -50) the centre is (50, -25).
        float centrX = rect.getX() + rect.getWidth() / 2;
        float centrY = rect.getY() + rect.getHeight() / 2;

        element.addSegment(new RectanglePath(GeometryConverter.toNativeRect(rect), startAngle, endAngle));

        // The first segment is read as a BezierSegment2, and its start becomes the far end of the
        // line from the centre; with no segments, the empty point is used.
        PointF2 endPnt = element.getSegmentCount() > 0
                ? GeometryConverter.toPointF(((BezierSegment2) element.getSegment(0)).getStart().getPoint())
                : PointF2.getEmpty();

        // Close the sector through the center
        element.addLine(GeometryConverter.toNativePoint(new PointF2(centrX, centrY)),
                GeometryConverter.toNativePoint(endPnt));

        element.setClosed(true);

        Annotation2 annotation = new Annotation2();
        annotation.addFigure(element);
        return annotation;
    }

    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }
}
