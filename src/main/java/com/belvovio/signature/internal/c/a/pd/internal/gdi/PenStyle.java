package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies the pen type.
 */
public final class PenStyle extends EnumBase
{
    /**
     * Specifies a cosmetic pen. This flag cannot be combined
     * with the PS_GEOMETRIC flag.
     */
    public static final short COSMETIC = 0;

    /**
     * Pen end cap style. End caps are round.
     */
    public static final short ENDCAP_ROUND = 0;

    /**
     * Join style. Joins are round.
     */
    public static final short JOIN_ROUND = 0;

    /**
     * Specifies a solid pen.
     */
    public static final short SOLID = 0;

    /**
     * Specifies a dash pen (used with cosmetic pens only).
     */
    public static final short DASH = 1;

    /**
     * Specifies a dot pen (used with cosmetic pens only).
     */
    public static final short DOT = 2;

    /**
     * Specifies a dash-dot pen (used with cosmetic pens only).
     */
    public static final short DASHDOT = 3;

    /**
     * Specifies a dash-dot-dot pen (used with cosmetic pens only).
     */
    public static final short DASHDOTDOT = 4;

    /**
     * Specifies a null pen (used with cosmetic pens only).
     */
    public static final short NULL = 5;

    /**
     * Specifies a solid pen. When this pen is used in any drawing
     * function that takes a bounding rectangle, the dimensions
     * of the figure are shrunk so that it fits entirely in
     * the bounding rectangle, base on the width of the pen.
     * This applies only to geometric pens.
     */
    public static final short INSIDEFRAME = 6;

    /**
     * Specifies a user-defined style. The style is specified
     * in an array of DWORD values. The first DWORD specifies
     * the length of an on mark, the second DWORD specifies
     * the length of an off mark, and so on. This is valid
     * only with geometric pens. The array can specify no more
     * than 16 DWORD values.
     */
    public static final short USERSTYLE = 7;

    /**
     * Specifies a pen that uses a style mask, but every other
     * dot is set. This is valid only with cosmetic pens.
     */
    public static final short ALTERNATE = 8;

    /**
     * Pen end cap style. End caps are square.
     */
    public static final short ENDCAP_SQUARE = 256;

    /**
     * Pen end cap style. End caps are flat style.
     */
    public static final short ENDCAP_FLAT = 512;

    /**
     * Join style. Joins are beveled.
     */
    public static final short JOIN_BEVEL = 4096;

    /**
     * Join style. Joins are mitered.
     */
    public static final short JOIN_MITER = 8192;

    /**
     * Runs at class initialization, not when an inlined constant is read.
     */
    static 
    {
        EnumBase.register(new PenStyleRegistrar());
    }

    /**
     * Private, so the type is never instantiated and only carries the constants.
     */
    private PenStyle() {}

    private static final class PenStyleRegistrar extends ConstantBinding {

        /**
         * Style, end cap and join use separate bit ranges, so they combine with OR. Styles use 0
         * to 8, caps use 0x100 and 0x200, and joins use 0x1000 and 0x2000. For example, DASH |
         * ENDCAP_FLAT | JOIN_MITER = 1 + 512 + 8192 = 8705 (0x2201), which fits in a short.
         */
        PenStyleRegistrar() {
            super(PenStyle.class, Short.class);
            // Four names share the value 0, so a 0 alone cannot show which of them was meant.
            this.addConstant("Cosmetic", PenStyle.COSMETIC);
            this.addConstant("EndcapRound", PenStyle.ENDCAP_ROUND);
            this.addConstant("JoinRound", PenStyle.JOIN_ROUND);
            this.addConstant("Solid", PenStyle.SOLID);
            this.addConstant("Dash", PenStyle.DASH);
            this.addConstant("Dot", PenStyle.DOT);
            this.addConstant("Dashdot", PenStyle.DASHDOT);
            this.addConstant("Dashdotdot", PenStyle.DASHDOTDOT);
            this.addConstant("Null", PenStyle.NULL);
            this.addConstant("Insideframe", PenStyle.INSIDEFRAME);
            this.addConstant("Userstyle", PenStyle.USERSTYLE);
            this.addConstant("Alternate", PenStyle.ALTERNATE);
            this.addConstant("EndcapSquare", PenStyle.ENDCAP_SQUARE);
            this.addConstant("EndcapFlat", PenStyle.ENDCAP_FLAT);
            this.addConstant("JoinBevel", PenStyle.JOIN_BEVEL);
            this.addConstant("JoinMiter", PenStyle.JOIN_MITER);
        }
    }
}
