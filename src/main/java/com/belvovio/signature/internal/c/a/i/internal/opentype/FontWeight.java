package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Weights on the 100 to 900 scale, plus DONT_CARE at 0, which lies outside it.
 */
final class FontWeight extends Enum {
    /**
     * Do not care font weight
     */
    public static final int DONT_CARE = 0;
    /**
     * Thin font weight
     */
    public static final int THIN = 100;
    /**
     * Extra-light font weight
     */
    public static final int EXTRA_LIGHT = 200;
    /**
     * Light font weight
     */
    public static final int LIGHT = 300;
    /**
     * Normal font weight
     */
    public static final int NORMAL = 400;
    /**
     * Regular font weight
     */
    public static final int REGULAR = 400;
    /**
     * Medium font weight
     */
    public static final int MEDIUM = 500;
    /**
     * Semibold font weight
     */
    public static final int SEMIBOLD = 600;
    /**
     * Bold font weight
     */
    public static final int BOLD = 700;
    /**
     * Extra-bold font weight
     */
    public static final int EXTRA_BOLD = 800;
    /**
     * Ultra-bold font weight
     */
    public static final int ULTRA_BOLD = 800;
    /**
     * Heavy font weight
     */
    public static final int HEAVY = 900;

    static {
        // Registered when the class initializes. Normal and Regular share 400, and ExtraBold and
        // UltraBold share 800, so a value alone cannot tell which name of a pair was meant.
        Enum.register(new SimpleEnum(FontWeight.class, Integer.class) {
            {
                addConstant("DontCare", DONT_CARE);
                addConstant("Thin", THIN);
                addConstant("ExtraLight", EXTRA_LIGHT);
                addConstant("Light", LIGHT);
                addConstant("Normal", NORMAL);
                addConstant("Regular", REGULAR);
                addConstant("Medium", MEDIUM);
                addConstant("Semibold", SEMIBOLD);
                addConstant("Bold", BOLD);
                addConstant("ExtraBold", EXTRA_BOLD);
                addConstant("UltraBold", ULTRA_BOLD);
                addConstant("Heavy", HEAVY);
            }
        });
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private FontWeight() {
    }
}
