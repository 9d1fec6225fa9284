/*
 * Draws a sequence of path items as one stroked path inside BoundedShapeBase and puts line-end
 * markers at its first and last points. Each item goes to its factory handler. For line items, the
 * current point before and after the visit gives the segment's direction. For curve items, the
 * points the curve handler stored in state give it instead. After stroking, it opens a group with
 * fill and stroke if the locked flag was set while the items ran, or stroke only otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.CurveNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ShapeItem;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class LineEndingRenderer extends BoundedShapeBase {
    @Override
    protected void drawBody(DrawingState state, FormulaDefinition element) {
        ArrayRectNode lineEnd = TypeHelper.cast(element, ArrayRectNode.class);
        if (lineEnd == null) {
            return;
        }

        if (lineEnd.getItems() == null || lineEnd.getItems().length == 0) {
            return;
        }

        state.getLayer().beginPathMode();
        // Cleared before the items run, so within this method only the child handlers can set it
        // and change the closing group.
        state.setLocked(false);

        int i = 0;
        int last = lineEnd.getItems().length - 1;
        boolean startJoined = false;
        ShapeItem prev = null;
        PointF2 start = null;

        for (ShapeItem item : lineEnd.getItems()) {
            // Read before the visit; compared with the current point after the visit to get the
            // segment's direction.
            start = state.getLayer().getContext().getCurrentPoint();

            ElementVisitor handler = ElementHandlerFactory.createHandler(item);
            handler.visit(state, item);

            PointF2 end = state.getLayer().getContext().getCurrentPoint();

            // prev remembers the last line or curve item, so the end marker is shaped by the last
            // drawable segment seen.
            if (TypeHelper.isInstance(item, FlagNode.class) || TypeHelper.isInstance(item, CurveNode.class)) {
                prev = item;
            }

            // The start marker is placed once, on the first line item, facing from end back to
            // start.
            if (!startJoined && TypeHelper.isInstance(item, FlagNode.class) && lineEnd.getLineEndings().getStartLineEnd() != null) {
                float angleDelta = 180 - ShapeConverter.angleBetween(end, start);
                ShapeConverter.applyLineEnds(state, angleDelta, start,
                        lineEnd.getLineEndings().getStartLineEnd(), lineEnd.getLineEndings().getStartLineWidth());
                startJoined = true;
            }

            if (!startJoined && TypeHelper.isInstance(item, CurveNode.class) && lineEnd.getLineEndings().getStartLineEnd() != null) {
                // The first two stored curve points give the direction at the start. They are
                // copied over start and end, so those no longer hold the current points for the
                // rest of this pass.
                PointF2[] points = state.getPoints();
                if (points.length > 1) {
                    points[0].CloneTo(start);
                    points[1].CloneTo(end);
                    float angleDelta = 180 - ShapeConverter.angleBetween(end, start);
                    ShapeConverter.applyLineEnds(state, angleDelta, start,
                            lineEnd.getLineEndings().getStartLineEnd(), lineEnd.getLineEndings().getStartLineWidth());
                }

                // Set even when fewer than two points are stored, so no later item tries the start
                // marker again.
                startJoined = true;
            }
            // The end marker is only considered on the last item, using whichever line or curve
            // item came last.
            if (i == last && lineEnd.getLineEndings().getEndLineEnd() != null) {
                if (TypeHelper.isInstance(prev, FlagNode.class)) {
                    float angleDelta = 180 - ShapeConverter.angleBetween(start, end);
                    ShapeConverter.applyLineEnds(state, angleDelta, end,
                            lineEnd.getLineEndings().getEndLineEnd(), lineEnd.getLineEndings().getEndLineWidth());
                }

                if (TypeHelper.isInstance(prev, CurveNode.class)) {
                    PointF2[] points = state.getPoints();
                    // The last two stored points give the direction at the curve's end, and the
                    // marker is placed on the final point. This needs more than two points.
                    if (points.length > 2) {
                        points[points.length - 1].CloneTo(start);
                        points[points.length - 2].CloneTo(end);

                        float angleDelta = 180 - ShapeConverter.angleBetween(end, start);
                        ShapeConverter.applyLineEnds(state, angleDelta, start,
                                lineEnd.getLineEndings().getEndLineEnd(), lineEnd.getLineEndings().getEndLineWidth());
                    }
                }
            }
            i++;
        }

        state.getLayer().endPathModeStroke();

        // Locked means the group gets fill as well as stroke.
        if (state.isLocked()) {
            state.getLayer().beginGroupWithFillAndStroke();
        } else {
            state.getLayer().beginGroupWithStroke();
        }
    }
}
