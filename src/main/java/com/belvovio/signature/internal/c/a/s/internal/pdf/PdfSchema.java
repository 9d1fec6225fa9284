/*
 * Defines the schema bound to the "pdf" prefix and its namespace URI, sending the trapped key to a
 * typed value and every other key to the plain string storage of XmpSchema.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdf;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

/**
 PDF schema
 */
public final class PdfSchema extends XmpSchema {
    /**
     Initializes a new instance of the PdfSchema class
     */
    public PdfSchema () {
        super("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    @Override
    public void setProperty(String key, String value) {
        if (StringHelper.isNullOrEmpty (key)) {
            throw new ArgumentNullException("key", "Pdf property could not be null");
        }

        // The key is lowercased first, so "PDF:Trapped" also matches; it is stored as a
        // BooleanValue, or as a StringValue when parsing throws FormatException.
        if (PdfKeys.trapped.equals(StringHelper.toLowerInvariant (key)) ) {
            setEncodedProperty(key, value);
        } else {
            super.setProperty(key, value);
        }
    }
}
