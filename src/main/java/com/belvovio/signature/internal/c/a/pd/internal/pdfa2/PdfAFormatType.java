/*
 * Integer constants name the PDF/A target formats, with 0 meaning the format is detected from the
 * document. They are registered with EnumBase under display names so the values can be handled
 * like an enumeration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PdfAFormatType extends EnumBase

{

    public static final int AUTO = 0;

    public static final int PDF_A_1A = 1;

    public static final int PDF_A_1B = 2;

    public static final int PDF_A_2A = 3;

    public static final int PDF_A_2B = 4;

    public static final int PDF_A_2U = 5;

    public static final int PDF_A_3A = 6;

    public static final int PDF_A_3B = 7;

    public static final int PDF_A_3U = 8;

    /**
     * The private constructor means only the constants are used and no instances are created.
     */
    private PdfAFormatType() {
    }

    static {
        // Runs once when the class is initialised; each name is registered with the same number as
        // its constant, for example "PDF_A_2U" with 5.
        EnumBase.register(new EnumBase.EnumDefinition(PdfAFormatType.class, Integer.class) {
            {

                addValue("Auto", 0L);
                addValue("PDF_A_1A", 1L);
                addValue("PDF_A_1B", 2L);
                addValue("PDF_A_2A", 3L);
                addValue("PDF_A_2B", 4L);
                addValue("PDF_A_2U", 5L);
                addValue("PDF_A_3A", 6L);
                addValue("PDF_A_3B", 7L);
                addValue("PDF_A_3U", 8L);
            }
        });
    }
}
