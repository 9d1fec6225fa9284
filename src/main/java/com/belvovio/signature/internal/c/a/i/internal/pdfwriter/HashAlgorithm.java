/*
 * Integer codes 0 to 4 for five hash algorithms, registered by name with the Enum base class so
 * that each code can be matched to its constant name.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class HashAlgorithm extends Enum {
    public static final int Sha1 = 0x0;
    public static final int Sha256 = 0x1;
    public static final int Sha384 = 0x2;
    public static final int Sha512 = 0x3;
    public static final int Md5 = 0x4;

    static {
        register(new HashAlgorithmRegistry());
    }

    /**
     * The constructor is private and unused, so the class stays a holder of constants.
     */
    private HashAlgorithm() {
    }

    private static final class HashAlgorithmRegistry extends SimpleEnum {
        HashAlgorithmRegistry() {
            super(HashAlgorithm.class, Integer.class);
            addConstant("Sha1", Sha1);
            addConstant("Sha256", Sha256);
            addConstant("Sha384", Sha384);
            addConstant("Sha512", Sha512);
            addConstant("Md5", Md5);
        }
    }
}
