/*
 * Builds the path for ellipse objects. It converts the two stored angles from radians to degrees
 * and turns width and height into a pixel rectangle at the origin. It then makes either a closed
 * pie figure over those angles or a closed full arc over the whole rectangle. The base class
 * commits the path and computes bounds from it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;

/// <summary>
/// Path renderer for <see cref="CdrEllipse"/> object.
/// </summary>
public class EllipsePathHandler extends PathShapeHandler {

    @Override
    protected StyledPath createPath(CdrObject obj, CdrPageRenderer context) {
        final CdrEllipse cdrEllipse = TypeHelper.as(obj, CdrEllipse.class);
        if (cdrEllipse == null) return null;

        // Compute the angles (in degrees)
        final double coef = 57.29577951308232; // 180 / PI
        // For example, a stored angle of 1.5708 becomes about 90 degrees.
        final float angle1 = (float) (cdrEllipse.getAngle1() * coef);
        final float angle2 = (float) (cdrEllipse.getAngle2() * coef);
        float sweepAngle = angle2 - angle1;
        // A sweep under 0.1 degrees in either direction, including equal angles, becomes a full
        // 360-degree sweep.
        if (MathUtils.abs(sweepAngle) < 0.1) {
            sweepAngle = 360f;
        }

        // Create a graphics path with the appropriate shape
        final float w = CdrRenderHelper.toPixels(cdrEllipse.getWidth());
        // The height is negated, so a height converting to 50 pixels gives the rectangle (0, 0, w,
        // -50).
        final float h = -CdrRenderHelper.toPixels(cdrEllipse.getHeight());
        final RectangleF rect = new RectangleF(0f, 0f, w, h);
        StyledPath path;
        // The angles only matter for pie shapes. Without the pie flag the whole rectangle's arc is
        // used.
        if (cdrEllipse.getPie()) {
            path = EllipsePathHandler.piePath(rect, angle1, sweepAngle);
        } else {
            path = EllipsePathHandler.rectanglePath(rect);
        }

        return path;
    }

    @Override
    public void renderEnd(CdrPageRenderer context, CdrObject obj) {
    }

    /**
     * Builds one closed figure holding a single ArcSegment made from the rectangle alone, with no
     * start or sweep angle.
     */
    private static StyledPath rectanglePath(final RectangleF rect) {
        final PathFigure figure = new PathFigure();
        figure.addSegments(new ArcSegment(GeometryConverter.toInternalRectangleF(rect)));
        final StyledPath path = new StyledPath();
        figure.setClosed(true);
        path.addFigure(figure);
        return path;
    }

    /**
     * Adds an arc over the given angles, then a line between the rectangle's center and the arc's
     * end point, and closes the figure.
     */
    private static StyledPath piePath(final RectangleF r, final float startAngle, final float sweepAngle) {
        final PathFigure figure = new PathFigure();
        final float centerX = r.getX() + r.getWidth() / 2f;
        // For the rectangle (0, 0, 100, -50), the center is (50, -25).
        final float centerY = r.getY() + r.getHeight() / 2f;
        figure.addSegments(new ArcSegment(GeometryConverter.toInternalRectangleF(r), startAngle, sweepAngle));
        // The end point comes from the first segment's curve, cast as BezierData. When the figure
        // has no segments, the empty point is used.
        final PointF ep = (figure.getSegmentCount() > 0)
                ? GeometryConverter.fromInternalPointF(((BezierData) figure.getSegment(0)).getCurve().getEnd())
                : PointF.getEmpty();
        figure.addLine(GeometryConverter.toInternalPointF(new PointF(centerX, centerY)),
                GeometryConverter.toInternalPointF(ep));
        figure.setClosed(true);
        final StyledPath path = new StyledPath();
        path.addFigure(figure);
        return path;
    }
}
