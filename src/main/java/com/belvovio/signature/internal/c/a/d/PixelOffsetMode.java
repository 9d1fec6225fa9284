package com.belvovio.signature.internal.c.a.d;

/**
 Specifies how pixels are offset during rendering.
 */
public final class PixelOffsetMode
{
    /**
     An invalid mode.
     */
    public static final int INVALID = -1;
    /**
     The default mode.
     */
    public static final int DEFAULT = 0;
    /**
     High speed, low quality.
     */
    public static final int HIGH_SPEED = 1;
    /**
     High quality, low speed.
     */
    public static final int HIGH_QUALITY = 2;

    /**
     No pixel offset.
     */
    public static final int NONE = 3;

    /**
     Export Half Pixel Offset
     */
    public static final int HALF = 4;

    /**
     * This holds only constants. INVALID is -1, so the usable modes run from 0 to 4.
     */
    private PixelOffsetMode()
    {
    }
}
