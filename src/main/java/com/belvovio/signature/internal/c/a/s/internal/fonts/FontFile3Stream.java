/*
 * PDF stream for an embedded font program of the FontFile3 kind. Before the stream is written it
 * adds a /Subtype entry holding the value given at construction, and it reports /FontFile3 as its
 * name.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

/**
 * Represents the FontFile3 stream from PDF specification.
 */
public class FontFile3Stream extends FontFileStream {
    private final String subtype;

    public FontFile3Stream(ExportContext displayOptionsPtr, String subtype) {
        super(displayOptionsPtr);
        this.subtype = subtype;
    }

    @Override
    public void onBeforeWrite(XrefWriter stream) {
        stream.writeEntry("/Subtype", subtype);
    }

    @Override
    public String getSubtypeName() {
        return "/FontFile3";
    }
}
