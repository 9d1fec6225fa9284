package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Text attachment point. Defines how the text is aligned in relation to the definition point.
 */
public final class TextAttachmentPoint extends Enum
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
        Enum.register(new TextAttachmentPointSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private TextAttachmentPoint()
    {
    }

    private final static class TextAttachmentPointSpec extends Enum.SimpleEnum
    {
        public TextAttachmentPointSpec()
        {
            super(TextAttachmentPoint.class, Integer.class);

            // The numbering is the same as in MTextAttachmentPoint. Value = 3 * row + column + 1
            // (top/middle/bottom = 0 to 2, left/center/right = 0 to 2), so BottomCenter = 3 * 2 +
            // 1 + 1 = 8. Zero has no name.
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
