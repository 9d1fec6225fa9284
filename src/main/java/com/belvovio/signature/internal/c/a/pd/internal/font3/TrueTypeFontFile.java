/*
 * Embedded TrueType font-file stream keyed /FontFile2 that also emits its unencoded byte length as
 * a separate object, referenced from /Length1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font3;

import com.belvovio.signature.internal.c.a.pd.internal.filters.LengthPlaceholder;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

public class TrueTypeFontFile extends V4Header {

    public TrueTypeFontFile(PdfContext context) {
        super(context);
    }

    private LengthPlaceholder fontFileStream;

    @Override
    public void writeObject(PdfWriter writer) {
        // writeExtraEntries reads fontFileStream, so it is created before super.writeObject; the
        // stream must already hold the font bytes when its length is taken here.
        fontFileStream = new LengthPlaceholder(getContext());
        fontFileStream.setValue((int) getStream().getLength());

        super.writeObject(writer);

        fontFileStream.writeObject(writer);
    }

    @Override
    public void writeExtraEntries(PdfWriter writer) {
        writer.writeRawEntry("/Length1", fontFileStream.getReference());
    }

    @Override
    public String getKey() {
        return "/FontFile2";
    }
}
