/*
 * Lists TIFF compression codes as int constants and registers each one under a name with EnumBase
 * in a single static initializer. The codes are 1 to 6 plus 32773, each registered once, in an
 * order that differs from numeric order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TiffCompression extends EnumBase {
    public static final int NONE = 1;
    public static final int RLE = 2;
    public static final int LZW = 5;
    public static final int CCITT3 = 3;
    public static final int CCITT4 = 4;
    public static final int JPEG = 6;
    public static final int PACK_BITS = 32773;

    private TiffCompression() {
    }

    static {
        register(new EnumDefinition(TiffCompression.class, Integer.class) {{
            addValue("None", 1L);
            addValue("Rle", 2L);
            addValue("Lzw", 5L);
            addValue("Ccitt3", 3L);
            addValue("Ccitt4", 4L);
            addValue("Jpeg", 6L);
            addValue("PackBits", 32773L);
        }});
    }
}
