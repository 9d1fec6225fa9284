/*
 * Defines eight orientation codes, 1 to 8, each named by two sides, and registers them with
 * EnumBase in the same order. No constant uses 0, so 0 has no registered name.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Orientation extends EnumBase
{
    /**
     * Codes 1 to 4 name the top or bottom side first, and codes 5 to 8 name the left or right side
     * first.
     */
    public static final int topLeft     = 1;
    public static final int topRight    = 2;
    public static final int bottomRight = 3;
    public static final int bottomLeft  = 4;
    public static final int leftTop     = 5;
    public static final int rightTop    = 6;
    public static final int rightBottom = 7;
    public static final int leftBottom  = 8;

    static
    {
        register(new ValueEnumInfo(Orientation.class, Integer.class)
        {
            {
                addValue("TopLeft", 1);
                addValue("TopRight", 2);
                addValue("BottomRight", 3);
                addValue("BottomLeft", 4);
                addValue("LeftTop", 5);
                addValue("RightTop", 6);
                addValue("RightBottom", 7);
                addValue("LeftBottom", 8);
            }
        });
    }

    private Orientation()
    {
    }
}
