/*
 * Wraps one ParagraphSheet in its own DataNode, with the wrapped sheet as its only registered
 * property. TextContent's paragraph RunList holds these wrappers, not bare sheets.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

class ParagraphSheetHolder extends DataNode {
    private ParagraphSheet paragraphSheet;

    public final ParagraphSheet getParagraphSheet() {
        return this.paragraphSheet;
    }
    public final void setParagraphSheet(ParagraphSheet value) {
        this.paragraphSheet = value;
    }

    /**
     * The holder starts with a null sheet. Passing null to the handler leaves it null, since the
     * reference cast lets null through.
     */
    public ParagraphSheetHolder() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return ParagraphSheetHolder.this.getParagraphSheet();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 ParagraphSheetHolder.this.setParagraphSheet((ParagraphSheet)value);
            }
        }, TypeUtils.getRuntimeType(ParagraphSheet.class), "ParagraphSheet", ""));

    }
}
