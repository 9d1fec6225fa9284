/*
 * Writes a /MarkInfo key whose dictionary value sets /Marked to true; call it while an enclosing
 * dictionary is open.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;

public class MarkInfo {

    public final void writeMarkInfo(PdfWriter2 writer) {
        writer.writeString("/MarkInfo");
        writer.beginDictionary();
        writer.writeBooleanEntry("/Marked", true);
        writer.endDictionary();
    }

}
