package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Enum;

/**
 * Specifies document encryption algorithm enumeration.
 */
public final class PdfEncryptionAlgorithm extends Enum {

    private PdfEncryptionAlgorithm() {
    }

    /**
     * RC4 encryption block with 40 bit key.
     */

    public static final int RC4_40 = 0;

    /**
     * RC4 encryption block with 128 bit key.
     */

    public static final int RC4_128 = 1;

    static {
        register(new ConstantTable(PdfEncryptionAlgorithm.class, Integer.class) {
            {
                AddConstant(StringDecoder.decode(new byte[]{}), RC4_40);
                AddConstant(StringDecoder.decode(new byte[]{}), RC4_128);
            }
        });
    }
}
