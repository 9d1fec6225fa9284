/*
 * Draws a record carrying a location, a far corner, a fill flag, a stroke width and an opacity as
 * an arc on the current layer. visitRecord casts the element and builds an integer rectangle from
 * the record's coordinates. It then sets the current path's fill mode from the fill flag, and
 * finally adds and finishes the arc with the record's opacity. Elements of any other type leave
 * the layer untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.TextBlockEditor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagsRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class BoundingBoxHandler extends ElementVisitor {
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
        // An element of another type casts to null and is skipped, so nothing is drawn and the
        // path's fill mode stays as it was.
        FlagsRectNode recordNode = TypeHelper.<FlagsRectNode>cast(element, FlagsRectNode.class);
        if (recordNode == null) {
            return;
        }

        Rectangle2 bounds = new Rectangle2();
        // The top-left corner goes through Point2.round, while right and bottom go through
        // MathHelper2.roundUp, so the two corners of the rectangle may be rounded differently.
        bounds.setLocation(Point2.round(recordNode.getLocation()));

        bounds.setRight(TypeHelper
                .toCoordinate(MathHelper2.roundUp(recordNode.getCorner().getX())));
        bounds.setBottom(TypeHelper
                .toCoordinate(MathHelper2.roundUp(recordNode.getCorner().getY())));


        TextBlockEditor layer = data.getLayer();
        // The fill mode is set before addArc, so the new arc is added while the path holds this
        // record's mode.
        layer.getCurrentPath().setFillMode(
                recordNode.isFillEnabled() ? 2
                        : 1);
        layer.addArc(bounds, recordNode.getStrokeWidth(),
                recordNode.getOpacity());
        // The same opacity goes to both addArc and finishArc, and finishArc is called right after
        // the arc is added.
        layer.finishArc(recordNode.getOpacity());
    }
    
    public BoundingBoxHandler() {
        super();
    }
}
