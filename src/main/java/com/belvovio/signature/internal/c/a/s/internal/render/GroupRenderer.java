/*
 * Converts a FontRecord2 into a newly built TextRecord and draws it through the inherited
 * drawText, passing the record's right value as the first argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class GroupRenderer extends GraphicsStateHandler {
    public GroupRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        FontRecord2 record = (FontRecord2)header;
        TextRecord text = new TextRecord();
        // The size is built from the record's mode and style, in that order. The rectangle,
        // options and string data are then taken straight from the record.
        text.setSize(new IntSize2(record.getMode(), record.getStyle()));
        text.setRectangle(record.getBounds());
        text.setOptions(record.getTop());
        text.setStringBuffer(record.getData());
        // The charset id is fixed at zero for every text built here, whatever the source record
        // holds.
        text.setCharsetId(0);
        this.drawText(record.getRight(), text, context);
    }
}
