/*
 * Turns a curve node's points into a point list headed by the current point. It stores the list on
 * state and layer, then moves the current point to a copy of the last entry. Unlike CurveFitter it
 * inserts no mirrored control points, so the list has exactly one more entry than the input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.CurveNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class PolylinePointBuilder extends ElementVisitor {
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
        // Offsets are added when isRelative returns false; otherwise the points are copied
        // unchanged.
        if (!curve.isRelative()) {
            coords = buildPoints(from, points);
        } else {
            coords = copyPoints(from, points);
        }

        // Skipped when the node has no points, because the array then holds only the start.
        if (coords.length > 1) {
            state.setPoints(coords);
            editor.setPoints(coords);
            context.setCurrentPoint(coords[coords.length - 1].Clone());
        }
    }

    private PointF2[] buildPoints(PointF2 from, PointF2[] points) {
        PointF2[] coords = new PointF2[points.length + 1];

        coords[0] = from.Clone();

        PointF2 last = from.Clone();
        int index = 1;

        // The base moves only at multiples of three. From (0,0) with points
        // (1,0),(2,0),(3,0),(1,1), slots 1 to 3 get the first three points, the base becomes
        // (3,0), and slot 4 is (4,1).
        for (int i = 0; i < points.length; i++, index++) {
            PointF2 point = points[i];
            coords[index] = new PointF2(point.getX() + last.getX(), point.getY() + last.getY());
            if (i > 0 && index % 3 == 0) {
                coords[index].CloneTo(last);
            }
        }

        return coords;
    }

    private PointF2[] copyPoints(PointF2 from, PointF2[] points) {
        PointF2[] coords = new PointF2[points.length + 1];

        coords[0] = from.Clone();

        int index = 1;

        for (int i = 0; i < points.length; i++, index++) {
            // Each point is cloned, so the stored list does not share objects with the node.
            coords[index] = points[i].Clone();
        }

        return coords;
    }
}
