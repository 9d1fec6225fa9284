/*
 * Holds bit-flag constants and registers each under a display name with EnumBase so values can be
 * shown by name; the private constructor leaves the class as constants only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class EmbeddingFlags extends EnumBase
{
    /**
     * Each value is a distinct single bit, so flags combine with | and are tested with &, e.g.
     * SUBSET | WEB_OBJECT is 0x0081.
     */
    public static final int SUBSET = 0x0001;
    public static final int TT_COMPRESSED = 0x0004;
    public static final int FAIL_IF_VARIATIONS_SIMULATED = 0x0010;
    public static final int EMBED_EUDC = 0x0020;
    public static final int VALIDATION_N_TESTS = 0x0040;
    public static final int WEB_OBJECT = 0x0080;
    public static final int XOR_ENCRYPT_DATA = 0x10000000;

    static
    {
        // The registered values repeat the int constants above, so a change to one must be made to
        // both.
        EnumBase.register(new EnumBase.EnumRegistration(EmbeddingFlags.class, Integer.class)
        {
            {
                addConstant("Subset", 0x0001L);
                addConstant("TTCompressed", 0x0004L);
                addConstant("FailIfVariationsImulated", 0x0010L);
                addConstant("EmbedEUDC", 0x0020L);
                addConstant("ValidationNTests", 0x0040L);
                addConstant("WebObject", 0x0080L);
                addConstant("XorEncryptData", 0x10000000L);
            }
        });
    }

    private EmbeddingFlags()
    {

    }
}
