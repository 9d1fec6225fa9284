/*
 * Writes a TrueType font file stream whose /Length1 entry points to a separate length object
 * holding the buffer size.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.internal.w1.LengthObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public class TrueTypeFontFile extends FontFileStream {
    private LengthObject fontStream;

    public TrueTypeFontFile(ExportContext context) {
        super(context);
    }

    @Override
    public void write(XrefWriter xrefWriter) {
        // The length object is made here from the buffer length before the stream is written, and
        // it is written itself right after the stream.
        fontStream = new LengthObject(getDocument());
        fontStream.setValue((int) getBuffer().getLength());
        super.write(xrefWriter);
        fontStream.write(xrefWriter);
    }

    @Override
    public void onBeforeWrite(XrefWriter xrefWriter) {
        // Reads fontStream, which exists only once write has created it, so this must not run
        // before write.
        xrefWriter.writeOptionalEntry("/Length1", fontStream.getReference());
    }

    @Override
    public String getSubtypeName() {
        return "/FontFile2";
    }
}
