/*
 * Defines five int codes for digital signature hash algorithms, numbered 0 to 4. The static
 * initializer calls register once to add all five to a ConstantTable for this class.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Enum;

/**
 * Specifies a hash algorithm enumeration for digital signature.
 */
public final class PdfDigitalSignatureHashAlgorithm extends Enum {

    /**
     * The private constructor means the class is never instantiated. Because the codes are plain
     * ints, any int can be passed where one is expected, and none is rejected here.
     */
    private PdfDigitalSignatureHashAlgorithm() {
    }

    /**
     * SHA-1 hash algorithm.
     */

    public static final int Sha1 = 0;

    /**
     * SHA-256 hash algorithm.
     */

    public static final int Sha256 = 1;

    /**
     * SHA-384 hash algorithm.
     */

    public static final int Sha384 = 2;

    /**
     * SHA-512 hash algorithm.
     */

    public static final int Sha512 = 3;

    /**
     * MD5 hash algorithm.
     */

    public static final int Md5 = 4;

    static {
        // All five constants are added in ascending value order, one call each, when the class is
        // initialized.
        register(new ConstantTable(PdfDigitalSignatureHashAlgorithm.class, Integer.class) {
            {
                AddConstant(StringDecoder.decode(new byte[]{}), Sha1);
                AddConstant(StringDecoder.decode(new byte[]{}), Sha256);
                AddConstant(StringDecoder.decode(new byte[]{}), Sha384);
                AddConstant(StringDecoder.decode(new byte[]{}), Sha512);
                AddConstant(StringDecoder.decode(new byte[]{}), Md5);
            }
        });
    }
}
