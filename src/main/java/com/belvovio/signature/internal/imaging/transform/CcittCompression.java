package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

/**
 * Compression type.
 */
public final class CcittCompression extends Enum {
    private CcittCompression() {
    }

    /**
     * Run-length encoding only
     */
    public static final int CcittRle = 2;
    /**
     * CCITT T.4 bi-level encoding (Facsimile compression, CCITT Group 3)
     */
    public static final int CcittFax3 = 3;
    /**
     * CCITT T.4 bi-level encoding (Facsimile compression, CCITT Group 3)
     */
    public static final int CcittTiff4 = 3;
    /**
     * CCITT T.6 bi-level encoding (Facsimile compression, CCITT Group 4)
     */
    public static final int CcittFax4 = 4;
    /**
     * CCITT T.6 bi-level encoding (Facsimile compression, CCITT Group 4)
     */
    public static final int CcittTiff6 = 4;
    /**
     * CCITT modified Huffman RLE
     */
    public static final int CcittRleW = 32771;

    static {
        register(new CcittCompression.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(CcittCompression.class, Integer.class);
            addConstant("CcittRle", CcittRle);
            addConstant("CcittFax3", CcittFax3);
            addConstant("CcittTiff4", CcittTiff4);
            addConstant("CcittFax4", CcittFax4);
            addConstant("CcittTiff6", CcittTiff6);
            addConstant("CcittRleW", CcittRleW);
        }
    }
}
