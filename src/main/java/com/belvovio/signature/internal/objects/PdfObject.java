/*
 * Base type for PDF values; getDirect returns the object itself and is final, so subclasses cannot
 * change it.
 */
package com.belvovio.signature.internal.objects;

public class PdfObject implements IDirectAccessible {
    public static PdfObject create() {
        return new PdfObject();
    }

    @Override
    public final PdfObject getDirect() {
        return this;
    }
}
