/*
 * Enumerates the PDF output targets as ints: plain PDF 1.5 as 0 and the two PDF/A-1 conformance
 * levels as 1 and 2, each registered by name with the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PdfVersion extends Enum {
    static {
        Enum.register(new PdfVersionValues());
    }

    public final static int PDF_15 = 0;
    public final static int PDF_A1A = 1;
    public final static int PDF_A1B = 2;

    private PdfVersion() {
    }
    private final static class PdfVersionValues extends Enum.SimpleEnum {
        PdfVersionValues() {
            super(PdfVersion.class, Integer.class);
            addConstant("Pdf15", 0L);
            addConstant("PdfA1a", 1L);
            addConstant("PdfA1b", 2L);
        }
    }
}
