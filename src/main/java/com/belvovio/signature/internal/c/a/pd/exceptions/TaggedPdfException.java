/*
 * An exception type for tagged PDF errors; it extends PdfException and takes a message and an
 * optional cause.
 */
package com.belvovio.signature.internal.c.a.pd.exceptions;

public class TaggedPdfException extends PdfException {
    public TaggedPdfException(String text) {
        super(text);
    }
    public TaggedPdfException(String text, Throwable ex) {
        super(text, ex);
    }
}
