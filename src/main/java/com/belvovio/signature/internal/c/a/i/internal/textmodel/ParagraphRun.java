/*
 * Holds one ParagraphSheet reference as a DataNode and exposes it through a single descriptor
 * named ParagraphSheet with an empty key. TextContent keeps these objects in its ParagraphRun
 * array.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ParagraphRun extends DataNode {
    public final ParagraphSheet getParagraphSheet() {
        return paragraphSheet;
    }

    public final void setParagraphSheet(ParagraphSheet value) {
        paragraphSheet = value;
    }

    private ParagraphSheet paragraphSheet;

    public ParagraphRun() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return ParagraphRun.this.getParagraphSheet();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The sheet object is stored as passed, so runs given the same sheet share it and
                // see its later changes.
                ParagraphRun.this.setParagraphSheet((ParagraphSheet) value);
            }
        }, TypeHelper.typeOf(ParagraphSheet.class), "ParagraphSheet", ""));

    }
}
