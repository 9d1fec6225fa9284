package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

///<summary>
/// Font embedding options, combinable as bit flags.
///</summary>
@FlagsAttribute
final class EmbeddingFlags extends Enum
{
    ///<summary>
    /// Embed only a subset of the font.
    ///</summary>
    public static final int SUBSET = 1;

    ///<summary>
    /// Compress the embedded TrueType data.
    ///</summary>
    public static final int TT_COMPRESSED = 4;

    ///<summary>
    /// Fail if font variations are simulated.
    ///</summary>
    public static final int FAIL_IF_VARIATIONS_IMULATED = 16;

    ///<summary>
    /// Embed EUDC data.
    ///</summary>
    public static final int EMBED_EUDC = 32;

    ///<summary>
    /// Run validation tests.
    ///</summary>
    public static final int VALIDATION_N_TESTS = 64;

    ///<summary>
    /// Embed as a web object.
    ///</summary>
    public static final int WEB_OBJECT = 128;

    ///<summary>
    /// XOR-encrypt the embedded font data.
    ///</summary>
    public static final int XOR_ENCRYPT_DATA = 268435456;

    /**
     * Registered names must stay paired with the constant values above. Each value is a distinct
     * bit, so values combine with OR, for example SUBSET | TT_COMPRESSED = 5.
     */
    static
    {
        Enum.register(new FlaggedEnum(EmbeddingFlags.class, Integer.class)
        {
            {
                addConstant("Subset", 1L);
                addConstant("TTCompressed", 4L);
                addConstant("FailIfVariationsImulated", 16L);
                addConstant("EmbedEUDC", 32L);
                addConstant("ValidationNTests", 64L);
                addConstant("WebObject", 128L);
                // 268435456 is 0x10000000, bit 28, well clear of the low flags.
                addConstant("XorEncryptData", 268435456L);
            }
        });
    }

    /**
     * Holds constants only and cannot be instantiated from outside the class.
     */
    private EmbeddingFlags()
    {
    }
}
