/*
 * Element subclass wrapping a PdfObject, constructible only from within its package.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfObject;

/**
 * Document element.
 */
public class DocumentElement extends Element {
    DocumentElement(PdfObject pdfObject) {
        super(pdfObject);
    }
}
