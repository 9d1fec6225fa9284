/*
 * Adds the measured width of a record's text to the width kept in DrawingState's size, leaving the
 * height unchanged. For a record of type 0x03 it also appends a single space with visibility
 * false. LineEndingHandler reads the accumulated width to decide how far a line is stretched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TabStopTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TextSpacingHandler extends StatefulShapeBase {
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
        TabStopTarget recordNode = TypeHelper.<TabStopTarget>cast(element, TabStopTarget.class);
        if (recordNode == null) {
            return;
        }

        // Records without text change neither the size nor the layer.
        if (recordNode.getText() == null) {
            return;
        }

        // The font is built from the record's own style scale, not from the shared path state, and
        // it is used both for measuring and for the appended space.
        Font2 font = ShapeConverter.createShapeStyle(recordNode.getStyle()
                .getScale());
        // A size of (100, 20) and text measuring 30 wide give (130, 20). The width only grows
        // here, never resets.
        data.setSize(new SizeF2(data.getSize().getWidth()
                + font.measure(recordNode.getText()).getWidth(), data.getSize()
                .getHeight()));

        // Only type 0x03 appends text, and it is one space rather than the record's text. Passing
        // false keeps it from being shown even while visibility is on.
        if (recordNode.getType() == 0x03) {
            data.getLayer().appendText(" ", font,
                    recordNode.getStyle().getColor(),
                    recordNode.getStyle().getScaleValue(),
                    recordNode.getStyle().getRotationAngle(), false);
        }

    }

    public TextSpacingHandler() {
        super();
    }
}
