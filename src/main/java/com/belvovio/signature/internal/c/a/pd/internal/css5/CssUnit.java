package com.belvovio.signature.internal.c.a.pd.internal.css5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the type of a CSS unit.
 */
final class CssUnit extends EnumBase {
    /**
     * No unit is used.
     */
    public static final int NONE = 0;
    /**
     * A percent unit is used.
     */
    public static final int PERCENT = 1;
    /**
     * An em unit is used.
     * One em is equal to the font size of the relevant type.
     */
    public static final int EM = 2;
    /**
     * An ex unit is used. One ex is equal to the height of the letter 'x' of the relevant font.
     */
    public static final int EX = 3;
    /**
     * A px unit is used. One px is equal to 1/96 inch.
     */
    public static final int PX = 4;
    /**
     * A gd unit is used.
     */
    public static final int GD = 5;
    /**
     * A rem unit is used. One rem is equal to em of the html-element.
     */
    public static final int REM = 6;
    /**
     * A vw unit is used.
     */
    public static final int VW = 7;
    /**
     * A vh unit is used.
     */
    public static final int VH = 8;
    /**
     * A vm unit is used.
     */
    public static final int VM = 9;
    /**
     * An ch unit is used. One ch is equal to the width of the 0 character.
     */
    public static final int CH = 10;
    /**
     * A mm unit is used.
     */
    public static final int MM = 11;
    /**
     * A cm unit is used.
     */
    public static final int CM = 12;
    /**
     * An inch unit is used.
     */
    public static final int IN = 13;
    /**
     * A point unit is used.
     */
    public static final int PT = 14;
    /**
     * A pica unit is used. 1 pc = 12pt = 1/6 inch.
     */
    public static final int PC = 15;
    /**
     * A deg unit is used.
     */
    public static final int DEG = 16;
    /**
     * A grad unit is used.
     */
    public static final int GRAD = 17;
    /**
     * A rad unit is used.
     */
    public static final int RAD = 18;
    /**
     * A turn unit is used.
     */
    public static final int TURN = 19;
    /**
     * A milliseconds unit is used.
     */
    public static final int MS = 20;
    /**
     * A seconds unit is used.
     */
    public static final int S = 21;
    /**
     * A Hertz unit is used.
     */
    public static final int HZ = 22;
    /**
     * A kilo Hertz unit is used.
     */
    public static final int KHZ = 23;

    static {
        // The numbers must match the constants above. Some registered names differ in case from
        // the constant names, such as "Hz" and "kHz" for HZ and KHZ, so name lookups use this
        // spelling.
        register(new EnumDefinition(CssUnit.class, Integer.class) {{
            addValue("None", 0L);
            addValue("Percent", 1L);
            addValue("EM", 2L);
            addValue("EX", 3L);
            addValue("PX", 4L);
            addValue("GD", 5L);
            addValue("REM", 6L);
            addValue("VW", 7L);
            addValue("VH", 8L);
            addValue("VM", 9L);
            addValue("CH", 10L);
            addValue("MM", 11L);
            addValue("CM", 12L);
            // From the notes on PX and PC: 1in = 96px = 72pt = 6pc, so 1pt = 1/72 inch and 12pt =
            // 1pc.
            addValue("IN", 13L);
            addValue("PT", 14L);
            addValue("PC", 15L);
            addValue("DEG", 16L);
            addValue("GRAD", 17L);
            addValue("RAD", 18L);
            addValue("TURN", 19L);
            addValue("MS", 20L);
            addValue("S", 21L);
            addValue("Hz", 22L);
            addValue("kHz", 23L);
        }});
    }

    /**
     * Never instantiated; the type only holds the constants and the registration.
     */
    private CssUnit() {
    }
}
