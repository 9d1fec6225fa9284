package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Chunk types
/// </summary>
public final class ChunkType extends Enum
{
    private static final class ChunkTypeBuilder extends SimpleEnum
    {
        ChunkTypeBuilder()
        {
            super(ChunkType.class, Integer.class);
            // Each value is a four-letter chunk name packed into an int, one byte per letter. It
            // must equal the int read from a chunk's type field, and it must stay paired with the
            // same name here and in the constants below.
            addConstant("acTL", 0x6163544CL);
            addConstant("fcTL", 0x6663544CL);
            addConstant("fdAT", 0x66644154L);
        }
    }

    /// <summary>
    /// Animation Control chunk
    /// </summary>
    public static final int ACTL = 0x6163544C;

    /// <summary>
    /// Frame Control chunk
    /// </summary>
    public static final int FCTL = 0x6663544C;

    /// <summary>
    /// Frame Data chunk
    /// </summary>
    public static final int FDAT = 0x66644154;

    static
    {
        register(new ChunkTypeBuilder());
    }

    private ChunkType()
    {
    }
}
