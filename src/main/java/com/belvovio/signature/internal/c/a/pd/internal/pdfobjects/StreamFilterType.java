/*
 * Integer constants, 0 to 3, that select how stream bodies are compressed. They are registered
 * with EnumBase under the names None, Rle, Lzw and Flate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines stream filter types.
 */
public final class StreamFilterType extends EnumBase
{
    /**
     * No compression.
     */
    public static final int NONE = 0;
    /**
     * The run-length encode.
     */
    public static final int RLE = 1;
    /**
     * The LZW encode.
     */
    public static final int LZW = 2;
    /**
     * The Flate encode.
     */
    public static final int FLATE = 3;

    /**
     * StreamObject.createFilter switches on these values: NONE gives no filter, and any value
     * outside the four throws.
     */
    static
    {
        EnumBase.register(
                new EnumBase.EnumDefinition(StreamFilterType.class, Integer.class)
        {{
            addValue("None", NONE);
            addValue("Rle", RLE);
            addValue("Lzw", LZW);
            addValue("Flate", FLATE);
        }});
    }

    private StreamFilterType()
    {
        super();
    }
}
