/*
 * Turns a curve node's points into a control-point array that starts at the current point. It
 * stores that array on both the drawing state and the layer, then moves the current point to the
 * array's last entry. In both layouts, slot 1 is a control point reflected from the points an
 * earlier handler left in state, so a new curve continues from the previous one's direction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.CurveNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

public class CurveFitter extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        CurveNode curve = TypeHelper.cast(element, CurveNode.class);
        if (curve == null) {
            return;
        }

        final PointF2[] points = curve.getPoints();
        TextBlockEditor editor = state.getLayer();
        GraphicsContext context = editor.getContext();
        PointF2 from = new PointF2(context.getCurrentPoint().getX(), context.getCurrentPoint().getY());
        PointF2[] coords;

        // Offsets are accumulated when isRelative returns false; when it returns true the points
        // are copied as given.
        if (!curve.isRelative()) {
            coords = buildSmoothedPoints(from, points, state.getPoints());
        } else {
            coords = buildCurvePoints(from, points, state.getPoints());
        }

        // With no input points the array holds only the start, so state, layer and current point
        // are left unchanged.
        if (coords.length > 1) {
            state.setPoints(coords);
            editor.setPoints(coords);
            context.setCurrentPoint(coords[coords.length - 1]);
        }
    }

    private static PointF2[] buildSmoothedPoints(PointF2 from, PointF2[] points, PointF2[] anchors) {
        int index = 2;
        // Sized for the start point, the leading mirrored point and the inputs with inserted
        // mirrors. With 4 points the size is 7, filled as start, mirror, p0, p1, mirror, p2, p3.
        PointF2[] coords = (PointF2[]) ArrayUtils.toArray(ArrayUtils.createArray(TypeHelper.typeOf(PointF2.class), points.length * 3 / 2 + 1));

        from.CloneTo(coords[0]);

        // The array has a single slot here, so returning early keeps slot 1 from being written.
        if (points.length == 0) {
            return coords;
        }


        // Reflects the second-to-last stored point through the last one, giving a first control
        // point in line with the previous curve's end.
        if (anchors != null && anchors.length > 1) {
            coords[1] = mirrorControlPoint(ArrayUtils.asList(anchors), anchors.length);
        } else {
            coords[1] = PointF2.getEmpty();
        }

        PointF2 last = from.Clone();

        // Each point is offset from last, which only moves at slot indexes that are multiples of
        // three. So both control points and the end point of one segment share the same base.
        for (int i = 0; i < points.length; i++, index++) {
            PointF2 point = points[i].Clone();
            coords[index] = new PointF2(point.getX() + last.getX(), point.getY() + last.getY());
            if (i > 0 && index % 3 == 0 && index < coords.length - 1) {
                coords[index].CloneTo(last);
                ++index;
                // Reflects the control point before the segment end through that end, so the next
                // segment leaves with a smooth tangent.
                coords[index] = mirrorControlPoint(ArrayUtils.asList(coords), index);
            }
        }

        return coords;
    }

    /**
     * Same layout as buildSmoothedPoints, but points are copied without offsets.
     */
    private static PointF2[] buildCurvePoints(PointF2 from, PointF2[] points, PointF2[] anchors) {
        int index = 2;
        PointF2[] coords = (PointF2[]) ArrayUtils.toArray(ArrayUtils.createArray(TypeHelper.typeOf(PointF2.class), points.length * 3 / 2 + 1));

        from.CloneTo(coords[0]);

        if (anchors != null && anchors.length > 1) {
            coords[1] = mirrorControlPoint(ArrayUtils.asList(anchors), anchors.length);
        } else {
            coords[1] = PointF2.getEmpty();
        }

        for (int i = 0; i < points.length; i++, index++) {
            points[i].CloneTo(coords[index]);
            // The same slot rule as the offset variant: after a multiple-of-three slot, a mirrored
            // point is inserted if room remains.
            if (i > 0 && index % 3 == 0 && index < coords.length - 1) {
                ++index;
                coords[index] = mirrorControlPoint(ArrayUtils.asList(coords), index);
            }
        }

        return coords;
    }

    // Reflects the point two places before index through the point just before it.
    private static PointF2 mirrorControlPoint(PageList<PointF2> points, int index) {
        // For points (1,1) then (3,2), the difference is (2,1) and the result is (5,3).
        int k = index - 2;
        PointF2 p1 = points.get_Item(k);
        PointF2 p0 = points.get_Item(k + 1);
        float dx = p0.getX() - p1.getX();
        float dy = p0.getY() - p1.getY();
        return new PointF2(p0.getX() + dx, p0.getY() + dy);
    }
}
