package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * MText attachment point. Defines how the MText is aligned in relation to the attachment definition point.
 */
public final class MTextAttachmentPoint extends Enum
{
    /**
     * Vertical direction, top. Horizontal direction, left.
     */
    public static final int topLeft = 1;

    /**
     * Vertical direction, top. Horizontal direction, center.
     */
    public static final int topCenter = 2;

    /**
     * Vertical direction, top. Horizontal direction, right.
     */
    public static final int topRight = 3;

    /**
     * Vertical direction, middle. Horizontal direction, left.
     */
    public static final int middleLeft = 4;

    /**
     * Vertical direction, middle. Horizontal direction, center.
     */
    public static final int middleCenter = 5;

    /**
     * Vertical direction, middle. Horizontal direction, right.
     */
    public static final int middleRight = 6;

    /**
     * Vertical direction, bottom. Horizontal direction, left.
     */
    public static final int bottomLeft = 7;

    /**
     * Vertical direction, bottom. Horizontal direction, center.
     */
    public static final int bottomCenter = 8;

    /**
     * Vertical direction, bottom. Horizontal direction, right.
     */
    public static final int bottomRight = 9;

    // Static constructor to initialize members.
    static
    {
        Enum.register(new MTextAttachmentPointSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private MTextAttachmentPoint()
    {
    }

    private final static class MTextAttachmentPointSpec extends Enum.SimpleEnum
    {
        public MTextAttachmentPointSpec()
        {
            super(MTextAttachmentPoint.class, Integer.class);

            // Value = 3 * row + column + 1, with top/middle/bottom as rows 0 to 2 and
            // left/center/right as columns 0 to 2. For example, MiddleRight = 3 * 1 + 2 + 1 = 6.
            // No constant has the value 0.
            addConstant("TopLeft", 1L);
            addConstant("TopCenter", 2L);
            addConstant("TopRight", 3L);
            addConstant("MiddleLeft", 4L);
            addConstant("MiddleCenter", 5L);
            addConstant("MiddleRight", 6L);
            addConstant("BottomLeft", 7L);
            addConstant("BottomCenter", 8L);
            addConstant("BottomRight", 9L);
        }
    }
}
