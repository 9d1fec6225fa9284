/*
 * Adds a record's rectangle to the layer. A stroke width of zero gives a plain rectangle. Any
 * other width gives a rounded rectangle whose corner size is twice that width in both directions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.records.StrokeWidthTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class StrokeWidthHandler extends BoundedShapeBase {
    /**
     * Draws the body of the element.
     * 
     * @param data
     *            The data to process.
     * @param element
     *            The element to process.
     */
    @Override
    protected void drawBody(DrawingState data, FormulaDefinition element) {
        StrokeWidthTarget recordNode = TypeHelper.<StrokeWidthTarget>cast(element, StrokeWidthTarget.class);
        if (recordNode == null) {
            return;
        }

        // The comparison is exact, so only a width of exactly 0 gives square corners. A tiny
        // nonzero width still takes the rounded path.
        if (recordNode.getStrokeWidth() == 0) {
            data.getLayer().addRectangle(recordNode.getRect());
        } else {
            // A stroke width of 3 gives a corner size of 6 by 6. Negative widths are passed on
            // unchanged as negative sizes.
            data.getLayer().addRoundedRectangle(
                    recordNode.getRect(),
                    new SizeF2(recordNode.getStrokeWidth() * 2f, recordNode
                            .getStrokeWidth() * 2f));
        }
    }

    public StrokeWidthHandler() {
        super();
    }
}
