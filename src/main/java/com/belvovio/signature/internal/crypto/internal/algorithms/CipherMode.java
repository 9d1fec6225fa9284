package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Specifies the type of transformation a cryptographic algorithm uses.
 */
@FormatInfoMarker
public final class CipherMode extends EnumBase {
    /**
     * Specifies that a symmetric algorithm uses cipher-block chaining (CBC) mode.
     */
    public static final int CBC = 1;
    /**
     * Specifies that a symmetric algorithm uses electronic codebook (ECB) mode.
     */
    public static final int ECB = 2;
    /**
     * Specifies that a symmetric algorithm uses output feedback (OFB) mode.
     */
    public static final int OFB = 3;
    /**
     * Specifies that a symmetric algorithm uses cipher feedback (CFB) mode.
     */
    public static final int CFB = 4;

    /**
     * Specifies that a symmetric algorithm uses cipher-text stealing (CTS) mode.
     */
    public static final int CTS = 5;

    static {
        // Registers each name with its value for EnumBase lookup and formatting, so a new mode
        // needs both a constant and an entry here. BlockCipherTransform handles only CBC and ECB.
        EnumBase.register(new EnumBase.ValueEnumInfo(CipherMode.class,
                Integer.class) {{
            addValue("CBC", CipherMode.CBC);
            addValue("ECB", CipherMode.ECB);
            addValue("OFB", CipherMode.OFB);
            addValue("CFB", CipherMode.CFB);
            addValue("CTS", CipherMode.CTS);
        }});
    }
}
