/*
 * Declares integer codes for line-end styles and registers each name with its value through
 * EnumBase in the static block. Plain styles use values 0 to 3, anchor styles use 16 to 20, and
 * custom uses 255.
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class LineEndStyle extends EnumBase {
    /**
     * 240 is binary 11110000, so masking gives 16 for any anchor value from 16 to 20 and 0 for the
     * plain styles 0 to 3.
     */
    public static final int anchorMask = 240;
    public static final int arrowAnchor = 20;
    public static final int custom = 255;
    public static final int diamondAnchor = 19;
    public static final int flat = 0;
    public static final int noAnchor = 16;
    public static final int round = 2;
    public static final int roundAnchor = 18;
    public static final int square = 1;
    public static final int squareAnchor = 17;
    public static final int triangle = 3;

    public LineEndStyle() {
    }

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(LineEndStyle.class, Integer.class) {
            {
                addValue("AnchorMask", 240L);
                addValue("ArrowAnchor", 20L);
                addValue("Custom", 255L);
                addValue("DiamondAnchor", 19L);
                addValue("Flat", 0L);
                addValue("NoAnchor", 16L);
                addValue("Round", 2L);
                addValue("RoundAnchor", 18L);
                addValue("Square", 1L);
                addValue("SquareAnchor", 17L);
                addValue("Triangle", 3L);
            }
        });
    }

    /**
     * Square or square anchor gives round (2), round or round anchor gives square (1), and every
     * other value, such as 3 or 19, gives flat (0).
     */
    public static int opposite(int i) {
        switch (i) {
            case 1:
            case 17:
                return 2;
            case 2:
            case 18:
                return 1;
            default:
                return 0;
        }
    }
}
