/*
 * Emits the join geometry of one outline segment for an elliptical pen, whose two radii give
 * separate arc parameters for the two offset sides. stroke reads the start and end points from the
 * outliner's shared ShapeLayout. For each side that matchesSide selects, an ArcPathBuilder builds
 * the arc from the segment's offset to the next segment's offset, and emitCurves replays it into
 * the outliner, shifted to the start point. A side that is not selected instead gets the
 * intersection of its two offset edges, stored as both its left and right point.
 */
package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.codec.core.imaging.internal.arcs.ArcPathBuilder;
import com.belvovio.signature.internal.codec.core.imaging.internal.arcs.EllipseArcParams;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.c.a.b.internal.segments.OutlinePath;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.ShapeLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class CurveStroker extends StrokeBase {
    /**
     * Arc parameters for the first side, built from strokeRadiusX. yOutliner uses strokeRadiusY
     * with the same converter.
     */
    private final EllipseArcParams xOutliner;
    private final EllipseArcParams yOutliner;

    public CurveStroker(float strokeRadiusX, float strokeRadiusY, AffineTransform converter)
    {
        xOutliner = new EllipseArcParams(strokeRadiusX, converter);
        yOutliner = new EllipseArcParams(strokeRadiusY, converter);
    }

    public void stroke(OutlineStroker firstOutliner, StrokeSegment currentSegment, PointF2 endPoint, Rect2 invertType, boolean adjoin)
    {
        strokeCurve(firstOutliner, firstOutliner.getSharedState(), currentSegment, endPoint, invertType, adjoin);
    }

    private void strokeCurve(OutlineStroker firstOutliner, ShapeLayout shapeData, StrokeSegment currentSegment, PointF2 endPoint, Rect2 invertType, boolean adjoin)
    {
        float currentX = shapeData.end.getX();
        float currentY = shapeData.end.getY();
        float cX = endPoint.getX();
        float cY = endPoint.getY();
        float beforeX = shapeData.start.getX();
        float beforeY = shapeData.start.getY();

        // The right tracker holds this segment's offsets: left/top for the first side,
        // right/bottom for the second. invertType holds the next segment's offsets in the same
        // layout.
        Rect2 segmentData = currentSegment.rightTracker;
        // With a single outline only one side is drawn. The first side's arc is used if
        // matchesSide accepts leftCurve, otherwise the second side's arc, and no intersection is
        // computed.
        if (firstOutliner.isSingle()) {
            if (matchesSide(currentSegment.leftCurve, adjoin))
                strokeLine(xOutliner, firstOutliner, currentSegment, beforeX, beforeY, segmentData.left, segmentData.top, invertType.left, invertType.top, false, adjoin);
            else
                strokeLine(yOutliner, firstOutliner, currentSegment, beforeX, beforeY, segmentData.right, segmentData.bottom, invertType.right, invertType.bottom, true, adjoin);
        } else {
            // stroke xOutliner
            if (matchesSide(currentSegment.leftCurve, adjoin))
                strokeLine(xOutliner, firstOutliner, currentSegment, beforeX, beforeY, segmentData.left, segmentData.top, invertType.left, invertType.top, false, adjoin);
            else {
                PointF2 intersection = intersect(beforeX, beforeY, currentX, currentY, cX, cY,
                        segmentData.left, segmentData.top, invertType.left, invertType.top);
                // The unselected first side gets no arc. Its offset edges meet at one point, which
                // becomes both leftStart and rightStart.
                currentSegment.leftStart = currentSegment.rightStart = intersection;
            }

            // stroke yOutliner
            if (matchesSide(currentSegment.rightCurve, adjoin))
                strokeLine(yOutliner, firstOutliner, currentSegment, beforeX, beforeY, segmentData.right, segmentData.bottom, invertType.right, invertType.bottom, true, adjoin);
            else {
                PointF2 intersection = intersect(beforeX, beforeY, currentX, currentY, cX, cY,
                        segmentData.right, segmentData.bottom, invertType.right, invertType.bottom);
                // Same for the second side, whose intersection is stored as leftEnd and rightEnd.
                currentSegment.leftEnd = currentSegment.rightEnd = intersection;
            }
        }
    }


    /**
     * Strokes the arc between the segment offset and the next offset around the start point.
     * Nothing is drawn when both offsets coincide.
     */
    private void strokeLine(EllipseArcParams xOutliner, OutlineStroker firstOutliner, StrokeSegment currentSegment, float startX, float startY, float segmentX, float segmentY, float invertX, float invertY, boolean strokeLine, boolean adjoin)
    {
        if (GeometryUtil.isDegenerate(segmentX, segmentY, invertX, invertY, 0.00001f))
            return;

        ArcPathBuilder builder = new ArcPathBuilder(xOutliner, segmentX, segmentY, invertX, invertY, adjoin);
        // The flag passed on as the outliner's side argument is strokeLine (false for the first
        // side, true for the second). adjoin itself only steers the ArcPathBuilder.
        emitCurves(firstOutliner, currentSegment, startX, startY, strokeLine, builder.isReversed(), builder.getPath());
    }

    private void emitCurves(final OutlineStroker firstOutliner, final StrokeSegment currentSegment, final float startX, final float startY, final boolean adjoin, boolean reverse, OutlinePath path) {
        // The sink shifts every arc coordinate by the start point and forwards line, quadratic and
        // cubic pieces to the matching outliner side methods. moveTo, closePath2 and finish3 do
        // nothing, so only drawing segments reach the outliner.
        PathSink sink = new PathSink() {
            public void moveTo(float x, float y) {
            }

            public void lineTo2(float x, float y) {
                firstOutliner.lineToSide(currentSegment, startX + x, startY + y, adjoin);
            }

            public void quadTo2(float cx, float cy, float x, float y) {
                firstOutliner.curveToSide(currentSegment, startX + cx, startY + cy, startX + x, startY + y, adjoin);
            }

            public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
                firstOutliner.cubicToSide(currentSegment, startX + x1, startY + y1,
                        startX + x2, startY + y2, startX + x3, startY + y3, adjoin);
            }

            public void closePath2() {
            }

            public void finish3() {
            }
        };

        // When the builder reports a reversed arc, its items are replayed from last to first.
        Iterator<PathItem> it = reverse ? path.reverseItems() : path.forwardItems();
        while (it.hasNext())
            it.next().replay(sink);
    }
}
