/*
 * Integer codes for the two encryption modes, registered by name with the Enum base.
 * StandardEncryption maps 0 to a 40-bit key with revision 2, and 1 to a 128-bit key with revision
 * 3.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class EncryptionType extends Enum {
    public static final int RC4_40 = 0x0;
    public static final int RC4_128 = 0x1;

    static {
        register(new EncryptionTypeRegistry());
    }

    private EncryptionType() {
    }

    private static final class EncryptionTypeRegistry extends SimpleEnum {
        EncryptionTypeRegistry() {
            super(EncryptionType.class, Integer.class);
            addConstant("RC4_40", RC4_40);
            addConstant("RC4_128", RC4_128);
        }
    }
}
