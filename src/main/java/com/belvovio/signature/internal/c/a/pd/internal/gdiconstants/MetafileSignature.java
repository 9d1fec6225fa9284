/*
 * Holds two metafile signature values as int fields and registers them when the class loads, so a
 * value read from a file can be matched to a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class MetafileSignature extends EnumBase {
    public static final int ENHMETA_SIGNATURE = 0x464D4520;
    public static final int EPS_SIGNATURE = 0x46535045;

    private MetafileSignature () {
    }

    static {
        register(new MetafileSignatureConstants());
    }

    private static final class MetafileSignatureConstants extends ConstantBinding {
        MetafileSignatureConstants() {
            super(MetafileSignature.class, Integer.class);
            // The decimal literals equal the hex fields above: 0x464D4520 is 1179469088 and
            // 0x46535045 is 1179865157. A change to a field must be repeated here.
            addConstant("ENHMETA_SIGNATURE", 1179469088L);
            addConstant("EPS_SIGNATURE", 1179865157L);
        }
    }
};
