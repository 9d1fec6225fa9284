/*
 * Writes an embedded font program as a stream object with subtype name /FontFile2. accept wraps
 * the font data in a StreamFilter sized from the font stream, lets the base class write the
 * object, then writes the filter's bytes. writeDictionary reads that filter, so accept must have
 * assigned it first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.imagefilter.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;

public class FontFile2Stream extends FontFileStream {
    private StreamFilter fontFileStream;

    public FontFile2Stream(PdfDocument document) {
        super(document);
    }

    @Override
    public void accept(PdfWriter writer) {
        fontFileStream = new StreamFilter(getFontData());
        fontFileStream.setLength((int) getFontStream().getLength());
        super.accept(writer);
        fontFileStream.writeTo(writer);
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        // Before accept runs the field is still null, so calling this earlier throws
        // NullPointerException.
        writer.writeEntry("/Length1", fontFileStream.getLength());
    }

    @Override
    public String getSubtypeName() {
        return "/FontFile2";
    }
}
