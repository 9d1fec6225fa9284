/*
 * Packs a pen description into one int made of four nibble fields, each with its own mask. Line
 * style sits in bits 0-3, end cap in bits 8-11, join in bits 12-15 and pen type in bits 16-19. No
 * mask covers bits 4-7. Each named value is registered with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class PenStyle extends EnumBase {
    /**
     * The style values are the codes 0 to 8 within the low nibble. Compare flags & STYLE_MASK
     * against them by equality rather than testing single bits.
     */
    public static final int SOLID = 0;
    public static final int DASH = 1;
    public static final int DOT = 2;
    public static final int DASH_DOT = 3;
    public static final int DASH_DOT_DOT = 4;
    public static final int NULL = 5;
    public static final int INSIDE_FRAME = 6;
    public static final int USER_STYLE = 7;
    public static final int ALTERNATE = 8;
    public static final int STYLE_MASK = 15;

    /**
     * END_CAP_ROUND, JOIN_ROUND, COSMETIC and SOLID are all 0 and mean an empty field. For
     * example, GEOMETRIC | END_CAP_FLAT | JOIN_MITER is 73728. Masking it gives 512 (flat) for the
     * cap, 8192 (miter) for the join and 0 (solid) for the style.
     */
    public static final int END_CAP_ROUND = 0;
    public static final int END_CAP_SQUARE = 256;
    public static final int END_CAP_FLAT = 512;
    public static final int END_CAP_MASK = 3840;

    public static final int JOIN_ROUND = 0;
    public static final int JOIN_BEVEL = 4096;
    public static final int JOIN_MITER = 8192;
    public static final int JOIN_MASK = 61440;

    public static final int COSMETIC = 0;
    public static final int GEOMETRIC = 65536;
    public static final int TYPE_MASK = 983040;


    static {
        EnumBase.register(new EnumBase.EnumRegistration(PenStyle.class, Integer.class) {
            {
                add("Solid", SOLID);
                add("Dash", DASH);
                add("Dot", DOT);
                add("DashDot", DASH_DOT);
                add("DashDotDot", DASH_DOT_DOT);
                add("Null", NULL);
                add("InsideFrame", INSIDE_FRAME);
                add("UserStyle", USER_STYLE);
                add("Alternate", ALTERNATE);
                add("StyleMask", STYLE_MASK);


                add("EndCapRound", END_CAP_ROUND);
                add("EndCapSquare", END_CAP_SQUARE);
                add("EndCapFlat", END_CAP_FLAT);
                add("EndCapMask", END_CAP_MASK);

                add("JoinRound", JOIN_ROUND);
                add("JoinBevel", JOIN_BEVEL);
                add("JoinMiter", JOIN_MITER);
                add("JoinMask", JOIN_MASK);

                add("Cosmetic", COSMETIC);
                add("Geometric", GEOMETRIC);
                add("TypeMask", TYPE_MASK);
            }
        });
    }

    private PenStyle() {
    }
}
