/*
 * Renders the items of an array node as one group, passing each item to the handler that
 * ElementHandlerFactory creates for it. The shared locked flag is cleared first and checked after
 * the items run. A set flag ends the group as a fill group, after first handing the path state's
 * clip data to the layer when a clip state exists. Otherwise the group is ended as a stroke group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.odf.imaging.mapping.ElementHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class GroupRenderHandler extends ElementVisitor {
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
        ArrayObject recordNode = TypeHelper.<ArrayObject>cast(element, ArrayObject.class);
        if (recordNode == null) {
            return;
        }

        PdfNode[] items = recordNode.getItems();
        // A null or empty item array returns before beginGroup, so no empty group is opened.
        if ((items == null) || (items.length == 0)) {
            return;
        }

        data.getLayer().beginGroup();

        // The flag is cleared so that only this group's items decide the fill or stroke ending,
        // not a value left by earlier elements.
        data.setLocked(false);

        for (PdfNode node : items) {
            // Items run in order on one DrawingState, so the path state and flags set by one item
            // carry over to the next and to the checks below.
            ElementHandlerFactory.createHandler(node).visit(data, node);
        }

        data.getLayer().endGroup();
        if (data.isLocked()) {
            // Clip data is copied only when both the path state and its clip state exist, and only
            // before a fill ending. A stroke ending never receives clip data.
            if ((data.getPathState() != null)
                    && (data.getPathState().getClipState() != null)) {
                data.getLayer().setClipData(
                        data.getPathState().getClipState().getClipData());
            }
            data.getLayer().endFillGroup();
        } else {
            data.getLayer().endStrokeGroup();
        }
    }

    public GroupRenderHandler() {
        super();
    }
}
