package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Enumeration of Jpeg compression modes.
 */
public final class JpegCompressionMode2 extends Enum
{
	private JpegCompressionMode2() {}

    /**
     * The interchange. Complete JPEG interchange-format stream.
     */
    public static final int interchange = 0;

    /**
     * The abbreviated image. Abbreviated format for compressed image data.
     */
    public static final int abbreviatedImage = 1;

    /**
     * The abbreviated tables. Table/misc files.
     */
    public static final int abbreviatedTables = 2;

    static
    {
        Enum.register(new CompressionModeRegistry());
    }

    private static final class CompressionModeRegistry extends Enum.SimpleEnum
    {
        CompressionModeRegistry()
        {
            super(JpegCompressionMode2.class, Integer.class);

            addConstant("Interchange", interchange);
            addConstant("AbbreviatedImage", abbreviatedImage);
            addConstant("AbbreviatedTables", abbreviatedTables);
        }
    }
}
