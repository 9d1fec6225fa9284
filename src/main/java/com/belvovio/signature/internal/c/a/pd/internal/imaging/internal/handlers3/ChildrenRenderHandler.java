/*
 * Renders a node's child array as one group on the layer. Each child goes to the handler that
 * ElementHandlerFactory creates for it, and all children share one DrawingState. The locked flag
 * is cleared before the children run and read after them. If some child left it set, the group is
 * ended as a fill group, otherwise as a stroke group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ChildrenRenderHandler extends BoundedShapeBase {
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
        StringArrayNode recordNode = TypeHelper.<StringArrayNode>cast(element, StringArrayNode.class);
        if (recordNode == null) {
            return;
        }

        // A null or empty child array returns before beginGroup, so no empty group is opened or
        // closed.
        if ((recordNode.getChildren() == null)
                || (recordNode.getChildren().length == 0)) {
            return;
        }

        data.getLayer().beginGroup();

        // The flag is cleared so that a value left by earlier elements cannot decide how this
        // group ends. Only what the children leave behind counts.
        data.setLocked(false);

        for (PdfNode node : recordNode.getChildren()) {
            // Children are visited in array order against the same state, so a style, position or
            // flag set by one child is seen by the next.
            ElementHandlerFactory.createHandler(node).visit(data, node);
        }

        // The group is closed before the fill or stroke ending is chosen, and that choice depends
        // on the flag as the last child left it.
        data.getLayer().endGroup();
        if (data.isLocked()) {
            data.getLayer().endFillGroup();
        } else {
            data.getLayer().endStrokeGroup();
        }
    }

    public ChildrenRenderHandler() {
        super();
    }
}
