/*
 * Defines int constants 0 to 2 for PDF standards. Each is registered with a name in a
 * ConstantTable for this class when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Enum;

/**
 * List of possible PDF standards.
 */
public final class PdfCompliance extends Enum {

    /**
     * The private constructor means the class is never instantiated; only its static int constants
     * are used.
     */
    private PdfCompliance() {
    }

    /**
     * Standard PDF 1.5
     */

    public static final int Pdf15 = 0;

    /**
     * Standard PDF/A-1a.
     */

    public static final int PdfA1a = 1;

    /**
     * Standard PDF/A-1b.
     */

    public static final int PdfA1b = 2;

    static {
        register(new ConstantTable(PdfCompliance.class, Integer.class) {
            {
                AddConstant(StringDecoder.decode(new byte[]{}), Pdf15);
                AddConstant(StringDecoder.decode(new byte[]{}), PdfA1a);
                AddConstant(StringDecoder.decode(new byte[]{}), PdfA1b);
            }
        });
    }
}
