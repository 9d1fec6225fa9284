/*
 * Pen style constants packed into four bit fields of one int: line style in bits 0 to 3, end cap
 * in bits 8 to 11, join in bits 12 to 15 and pen type in bits 16 to 19. Each field has a mask for
 * pulling it out. A FlaggedEnum subclass repeats all names and values for Enum.register.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z63;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@z63
public final class EmfPenStyle extends Enum {
    /**
     * These four zero-valued names are each field's default. A value with nothing set in a field
     * therefore reads as cosmetic, round cap, round join and solid.
     */
    public static final int PS_COSMETIC = 0x0;
    public static final int PS_ENDCAP_ROUND = 0x0;
    public static final int PS_JOIN_ROUND = 0x0;
    public static final int PS_SOLID = 0x0;
    public static final int PS_DASH = 0x1;
    public static final int PS_DOT = 0x2;
    public static final int PS_DASHDOT = 0x3;
    public static final int PS_DASHDOTDOT = 0x4;
    public static final int PS_NULL = 0x5;
    public static final int PS_INSIDEFRAME = 0x6;
    public static final int PS_USERSTYLE = 0x7;
    public static final int PS_ALTERNATE = 0x8;
    public static final int PS_ENDCAP_SQUARE = 0x100;
    public static final int PS_ENDCAP_FLAT = 0x200;
    public static final int PS_JOIN_BEVEL = 0x1000;
    public static final int PS_JOIN_MITER = 0x2000;
    public static final int PS_GEOMETRIC = 0x10000;
    /**
     * Worked example: 0x12201 & StyleMask is 1 (PS_DASH), & EndCapMask is 0x200 (flat), & JoinMask
     * is 0x2000 (miter) and & TypeMask is 0x10000 (geometric). Style values 0 to 8 are plain
     * numbers, not bits. PS_DASHDOT (3) also contains the bits of PS_DASH and PS_DOT, so the style
     * needs an equality check after masking.
     */
    public static final int StyleMask = 0xF;
    public static final int EndCapMask = 0xF00;
    public static final int JoinMask = 0xF000;
    public static final int TypeMask = 0xF0000;

    static {
        Enum.register(new PenStyleValues());
    }

    private EmfPenStyle() {
    }


    private static final class PenStyleValues extends FlaggedEnum {
        PenStyleValues() {
            super(EmfPenStyle.class, Integer.class);

            lf("PS_COSMETIC", (long) 0x0);
            lf("PS_ENDCAP_ROUND", (long) 0x0);
            lf("PS_JOIN_ROUND", (long) 0x0);
            lf("PS_SOLID", (long) 0x0);
            lf("PS_DASH", (long) 0x1);
            lf("PS_DOT", (long) 0x2);
            lf("PS_DASHDOT", (long) 0x3);
            lf("PS_DASHDOTDOT", (long) 0x4);
            lf("PS_NULL", (long) 0x5);
            lf("PS_INSIDEFRAME", (long) 0x6);
            lf("PS_USERSTYLE", (long) 0x7);
            lf("PS_ALTERNATE", (long) 0x8);
            lf("PS_ENDCAP_SQUARE", (long) 0x100);
            lf("PS_ENDCAP_FLAT", (long) 0x200);
            lf("PS_JOIN_BEVEL", (long) 0x1000);
            lf("PS_JOIN_MITER", (long) 0x2000);
            lf("PS_GEOMETRIC", (long) 0x10000);
            lf("StyleMask", (long) 0xF);
            lf("EndCapMask", (long) 0xF00);
            lf("JoinMask", (long) 0xF000);
            lf("TypeMask", (long) 0xF0000);
        }
    }

}
