/*
 * Handles a text run record by shifting the current point's x by the style's rotation angle value.
 * It then stores the record's style as DrawingState's path state and appends the record's text
 * with that style. The stored style stays in DrawingState, so later handlers such as
 * FormattedTextHandler draw with it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SpaceTarget;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TextRunHandler extends StatefulShapeBase {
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
        SpaceTarget recordNode = TypeHelper.<SpaceTarget>cast(element, SpaceTarget.class);
        if (recordNode == null) {
            return;
        }

        // The old point is only read. A new PointF2 replaces it below, keeping y.
        PointF2 oldPoint = data.getLayer().getCurrentPath().getCurrentPoint();

        GraphicsState state = recordNode.getStyle();

        // The x advance is the style's rotation angle value. A value of 8 moves (40, 10) to (48,
        // 10).
        data.getLayer()
                .getCurrentPath()
                .setCurrentPoint(
                        new PointF2(oldPoint.getX() + state.getRotationAngle(),
                                oldPoint.getY()));

        // The style is stored before the null-text check, so a run without text still moves the
        // point and changes the style used by later records.
        data.setPathState(state);

        String text = recordNode.getText();
        if (text == null) {
            return;
        }

        // The visibility flag comes from the shared state, so it reflects what earlier handlers
        // set, such as LineEndingHandler turning it off.
        data.getLayer().appendText(text,
                ShapeConverter.createShapeStyle(state.getScale()),
                state.getColor(), state.getScaleValue(),
                state.getRotationAngle(), data.isVisible());
    }

    public TextRunHandler() {
        super();
    }
}
