/*
 * Copies a FontRecord2's fields into a new TextRecord and passes it, along with the record's
 * getRight value, to applyText.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class StateVisitor extends ShapeDrawingHandler {
    public StateVisitor(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 context) {
        FontRecord2 fontRecord = (FontRecord2) r;
        TextRecord text = new TextRecord();
        // getMode supplies the first IntSize2 value and getStyle the second.
        text.setSize(new IntSize2(fontRecord.getMode(), fontRecord.getStyle()));
        text.setRectangle(fontRecord.getBounds());
        text.setOptions(fontRecord.getTop());
        text.setStringBuffer(fontRecord.getData());
        // The charset id is always set to 0, whatever the source record holds.
        text.setCharsetId(0);

        // getRight is passed as applyText's first argument, separate from the TextRecord.
        this.applyText(fontRecord.getRight(), text, context);
    }
}
