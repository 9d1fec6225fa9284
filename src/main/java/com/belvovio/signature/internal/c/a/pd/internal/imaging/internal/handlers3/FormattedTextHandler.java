/*
 * Appends a text record's string to the current layer. The style does not come from the record but
 * from the path state last stored in DrawingState. That state supplies the font (built from its
 * scale), the color, the scale value and the rotation angle. The state's current visibility flag
 * is passed along with them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ValueTarget;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class FormattedTextHandler extends ElementVisitor {
    /**
     * Visits the element.
     * 
     * @param data
     *            The data to process.
     * @param element
     *            The element to process.
     */
    @Override
    protected void visitRecord(DrawingState data, FormulaDefinition element) {
        ValueTarget recordNode = TypeHelper.<ValueTarget>cast(element, ValueTarget.class);
        if (recordNode == null) {
            return;
        }

        // A record without text returns before the path state is read, so nothing is appended.
        if (recordNode.getText() == null) {
            return;
        }

        // This is the state an earlier handler stored, for example TextRunHandler sets its
        // record's style here, so this text takes whichever style was stored last.
        GraphicsState state = data.getPathState();

        data.getLayer().appendText(recordNode.getText(),
                ShapeConverter.createShapeStyle(state.getScale()),
                state.getColor(), state.getScaleValue(),
                state.getRotationAngle(), data.isVisible());
    }

    public FormattedTextHandler() {
        super();
    }
}
