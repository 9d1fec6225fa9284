/*
 * Starts a text line at the current path point and advances that point's y by the style's line
 * spacing. applyShape opens the line with the style's kerning and flags before moving the point.
 * finishShape calls updateEndPoint and then moves the point again, so a record whose shape is both
 * applied and finished shifts y by twice its spacing. x is left unchanged by both steps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TextTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TextPositionHandler extends StatefulShapeBase {
    /**
     * Applies the state of the <paramref name="element"/> to the
     * <paramref name="data"/>.
     * 
     * @param data
     *            The data to process.
     * @param element
     *            The element to process.
     */
    @Override
    protected void applyShape(DrawingState data, FormulaDefinition element) {
        TextTarget recordNode = TypeHelper.<TextTarget>cast(element, TextTarget.class);
        if (recordNode == null) {
            return;
        }

        // The line begins at the point as it was before this record's spacing is added.
        data.getLayer().startTextLine(
                data.getLayer().getCurrentPath().getCurrentPoint(),
                recordNode.getStyle().getKerning(),
                recordNode.getStyle().getFlags());

        // The point is read again after startTextLine and replaced with a new PointF2. Spacing 12
        // from (10, 50) gives (10, 62).
        PointF2 point = data.getLayer().getCurrentPath().getCurrentPoint();
        data.getLayer()
                .getCurrentPath()
                .setCurrentPoint(
                        new PointF2(point.getX(), point.getY()
                                + recordNode.getStyle().getLineSpacing()));
    }

    /**
     * Finishes the shape styling.
     */
    @Override
    protected void finishShape(DrawingState data, FormulaDefinition element) {
        TextTarget recordNode = TypeHelper.<TextTarget>cast(element, TextTarget.class);
        if (recordNode == null) {
            return;
        }

        TextBlockEditor layer = data.getLayer();
        // updateEndPoint runs before the second move, so it sees the current point as the line's
        // content left it.
        layer.updateEndPoint();

        // This is the second advance. With spacing 12 and nothing else moving the point, y ends 24
        // above the value applyShape started from.
        layer.getCurrentPath()
                .setCurrentPoint(
                        new PointF2(layer.getCurrentPath().getCurrentPoint()
                                .getX(), layer.getCurrentPath()
                                .getCurrentPoint().getY()
                                + recordNode.getStyle().getLineSpacing()));
    }

    public TextPositionHandler() {
        super();
    }

}
