/*
 * Draws one straight segment from the current point to the node's point and makes that point the
 * new current point. When isRelative is false, the point is first shifted by the current point.
 * Then flag2 pins Y and flag1 pins X to the current point, which gives horizontal or vertical
 * lines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class PointOffsetHandler extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        FlagNode flag = TypeHelper.cast(element, FlagNode.class);
        if (flag == null) {
            return;
        }

        TextBlockEditor editor = state.getLayer();
        // The steps below change this object directly. With current point (10,20), point (5,0),
        // isRelative false and flag2 set, the result is (15,20).
        PointF2 point = flag.getRect();

        GraphicsContext context = editor.getContext();

        if (!flag.isRelative()) {
            point.setX(point.getX() + context.getCurrentPoint().getX());
            point.setY(point.getY() + context.getCurrentPoint().getY());
        }

        if (flag.isFlag2()) {
            point.setY(context.getCurrentPoint().getY());
        }

        if (flag.isFlag1()) {
            point.setX(context.getCurrentPoint().getX());
        }

        // The segment is added before the current point moves, so it starts at the old position.
        editor.addLineSegment(context.getCurrentPoint(), point);
        context.setCurrentPoint(point);
    }
}
