/*
 * Draws a straight segment between the two points of a two-point node. When either end has a
 * line-end marker, it places markers at both ends, turned to match the segment's direction. It
 * runs as the drawBody step of BoundedShapeBase, so padding, text flow and graphics state are
 * already set up when it is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ArcShapeRenderer extends BoundedShapeBase {
    @Override
    protected void drawBody(DrawingState state, FormulaDefinition element) {
        TwoRectNode line = TypeHelper.cast(element, TwoRectNode.class);
        if (line == null) {
            return;
        }

        state.getLayer().addLineSegment(line.getFirst(), line.getSecond());

        // With no marker at either end, the angle is never computed and only the bare segment is
        // drawn.
        if (line.getLineEndings().getStartLineEnd() == null && line.getLineEndings().getEndLineEnd() == null) {
            return;
        }

        float angleDelta = 180 - ShapeConverter.angleBetween(line.getFirst(), line.getSecond());

        // The start marker is turned a further 180 degrees from the end marker, so each faces away
        // from the line. Once either end has a marker, both calls are made, and the other end's
        // value is passed through as is.
        ShapeConverter.applyLineEnds(state, angleDelta - 180, line.getFirst(),
                line.getLineEndings().getStartLineEnd(), line.getLineEndings().getStartLineWidth());
        ShapeConverter.applyLineEnds(state, angleDelta, line.getSecond(),
                line.getLineEndings().getEndLineEnd(), line.getLineEndings().getEndLineWidth());
    }
}
