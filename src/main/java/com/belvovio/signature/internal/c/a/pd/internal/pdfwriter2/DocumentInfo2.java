/*
 * Writes the document information dictionary as its own object. The writer receives the per-object
 * encryption key first, then the object header, then a dictionary filled from the
 * TextFormatSettings that the context returns, and finally the object is closed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;

public class DocumentInfo2 extends PdfObject {
    public DocumentInfo2(PdfContext context) {
        super(context);
    }

    @Override
    public void write(PdfWriter writer) {
        writer.write(getEncryptionKey());
        writer.write(this);
        writer.beginDictionary();

        TextFormatSettings info = context.getXObjects();
        writer.writeOptionalEntry("/Title", info.getFooter());
        writer.writeOptionalEntry("/Author", info.getCaption());
        writer.writeOptionalEntry("/Subject", info.getSubtitle());
        writer.writeOptionalEntry("/Keywords", info.getNote());
        writer.writeOptionalEntry("/Creator", info.getBody());
        writer.writeOptionalEntry("/Producer", info.getHeader());
        // Unlike the optional text entries, both dates are written unconditionally, so the two
        // style values must not be null.
        writer.writeEntry("/CreationDate", info.getSecondaryStyle().toDateTime());
        writer.writeEntry("/ModDate", info.getTertiaryStyle().toDateTime());

        writer.endDictionary();
        writer.endObject();
    }
}
