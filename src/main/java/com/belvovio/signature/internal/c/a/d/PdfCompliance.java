/*
 * Integer codes for the compliance option; PdfSaveOptions starts from PDF_15.
 */
package com.belvovio.signature.internal.c.a.d;

public final class PdfCompliance {
    public static final int PDF_15 = 0;
    public static final int PDF_A_1_A = 1;
    public static final int PDF_A_1_B = 2;

    private PdfCompliance() {
    }
}
