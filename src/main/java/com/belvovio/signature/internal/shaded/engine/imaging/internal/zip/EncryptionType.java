/*
 * Integer constants for an encryption type, registered with the Enum base when the class
 * initializes.
 */
package com.belvovio.signature.internal.shaded.engine.imaging.internal.zip;

import com.belvovio.signature.internal.shaded.engine.imaging.system.Enum;

public final class EncryptionType extends Enum {
    static {
        Enum.register(new EncryptionTypeValues());
    }

    private EncryptionType() {
    }

    public static final int None = 0;
    public static final int PkzipWeak = 1;
    public static final int Unsupported = 4;
    /**
     * Registration table; each name and value must equal the public constant above, and 2 and 3
     * are not defined.
     */
    private static final class EncryptionTypeValues extends Enum.SimpleEnum {
        EncryptionTypeValues() {
            super(EncryptionType.class, Integer.class);
            this.addConstant("None", 0L);
            this.addConstant("PkzipWeak", 1L);
            this.addConstant("Unsupported", 4L);
        }
    }
}
