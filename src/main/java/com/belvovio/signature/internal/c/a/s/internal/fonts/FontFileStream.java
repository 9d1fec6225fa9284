/*
 * Abstract PdfStream base for embedded font program streams; each subclass supplies the name that
 * identifies its stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;

public abstract class FontFileStream extends PdfStream {
    protected FontFileStream(ExportContext context) {
        super(context);
    }

    public abstract String getSubtypeName();
}
