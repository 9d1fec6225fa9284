/*
 * Wraps one string as its own indirect PDF object. The string is written as given between
 * beginObject and endObject, and this class adds no escaping or leading slash.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public class PdfNameObject extends PdfObjectBase {
    private String value;

    public PdfNameObject(ExportContext context, String value) {
        super(context);
        this.value = value;
    }

    @Override
    public void write(XrefWriter xrefWriter) {
        xrefWriter.beginObject(this);
        xrefWriter.writeString(this.value);
        xrefWriter.endObject();
    }
}
