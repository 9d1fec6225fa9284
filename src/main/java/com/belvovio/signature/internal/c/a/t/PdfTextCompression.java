/*
 * Integer constants for text compression, None 0 and Flate 1, registered with aa in a static
 * block; PdfSaveOptions.toNativeCompression maps these values.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.aa;

public final class PdfTextCompression extends aa {
    public static final int None = 0;
    public static final int Flate = 1;

    private PdfTextCompression() {
    }

    static {
        // Registers one entry per constant with the matching long value, 0 and then 1.
        register(new aa.e(PdfTextCompression.class, Integer.class) {
            {
                this.a(die.a(new byte[]{}), 0L);
                this.a(die.a(new byte[]{}), 1L);
            }
        });
    }
}
