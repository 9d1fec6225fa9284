/*
 * Writes an object-reference dictionary of /Type /OBJR that points a structure element at another
 * object, given as a reference string, on a given page. StructElement.addLink places one inside a
 * link element, which lists it by reference in /K and writes it afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public class ObjectReference extends PdfObjectBase {

    private final String objectRef;
    private final String page;

    public ObjectReference(ExportContext document, String objectRef, String page) {
        super(document);
        this.objectRef = objectRef;
        this.page = page;
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writePair("/Type", "/OBJR");
        writer.writePair("/Obj", this.objectRef);
        writer.writePair("/Pg", this.page);
        writer.endDictionary();
        writer.endObject();
    }
}
