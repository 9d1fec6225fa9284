package com.belvovio.signature.internal.c.a.i.internal.surfaces;

import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;

/**
 * Base class for depth readers holding shared constants.
 */
public abstract class DepthReaderBase implements DepthReader {
    /**
     * The kind values are plain codes running from 1 to 3, not bits. Each flagBitN below holds
     * only bit N (1L << N), so flags combine with OR and are tested with AND. flagBit11 is 0x800,
     * which is 2048.
     */
    public static final short kindOne = 1;

    public static final short kindTwo = 2;

    public static final short kindThree = 3;

    /**
     * 32-bit mask.
     */
    public static final long mask32 = 0xFFFFFFFFL;

    // Single-bit flags

    public static final long flagBit0 = 0x00000001L;

    public static final long flagBit1 = 0x00000002L;

    public static final long flagBit2 = 0x00000004L;

    public static final long flagBit3 = 0x00000008L;

    public static final long flagBit4 = 0x00000010L;

    public static final long flagBit5 = 0x00000020L;

    public static final long flagBit6 = 0x00000040L;

    public static final long flagBit7 = 0x00000080L;

    public static final long flagBit8 = 0x00000100L;

    public static final long flagBit9 = 0x00000200L;

    public static final long flagBit10 = 0x00000400L;

    public static final long flagBit11 = 0x00000800L;

    /**
     * Reads the depth from the given image node.
     *
     * @param imageNode The image node.
     * @return The depth of the image.
     */
    @Override
    public abstract short readDepth(XmlNode imageNode);
}
