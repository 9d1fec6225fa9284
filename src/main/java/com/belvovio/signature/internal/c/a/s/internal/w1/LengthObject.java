/*
 * Holds a single integer that is written as its own object between beginObject and endObject. The
 * value can be set after construction, and if setValue is never called the object writes 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;

public class LengthObject extends PdfObjectBase {
    private int value;

    public LengthObject(ExportContext context) {
        super(context);
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.writeValue(InvariantFormat.formatInt(this.value));
        writer.endObject();
    }
}
