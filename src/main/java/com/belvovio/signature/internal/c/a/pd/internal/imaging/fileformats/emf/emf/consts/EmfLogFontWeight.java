/*
 * Font weight constants on a 0 to 900 scale in steps of 100, where several weights have two names.
 * A nested values class repeats every name and number and is handed to Enum.register when the
 * class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies font weight.
 */
public final class EmfLogFontWeight extends Enum {
    /**
     * Default weight.
     */
    public static final int FW_DONTCARE = 0;
    /**
     * Thin weight.
     */
    public static final int FW_THIN = 100;
    /**
     * Extra-light weight.
     */
    public static final int FW_EXTRALIGHT = 200;
    /**
     * Same as FW_EXTRALIGHT.
     */
    public static final int FW_ULTRALIGHT = 200;
    /**
     * Light weight.
     */
    public static final int FW_LIGHT = 300;
    /**
     * Normal weight.
     */
    public static final int FW_NORMAL = 400;
    /**
     * Same as FW_NORMAL.
     */
    public static final int FW_REGULAR = 400;
    /**
     * Medium weight.
     */
    public static final int FW_MEDIUM = 500;
    /**
     * Semi-bold weight.
     */
    public static final int FW_SEMIBOLD = 600;
    /**
     * Same as FW_SEMIBOLD.
     */
    public static final int FW_DEMIBOLD = 600;
    /**
     * Bold weight.
     */
    public static final int FW_BOLD = 700;
    /**
     * Extra-bold weight.
     */
    public static final int FW_EXTRABOLD = 800;
    /**
     * Same as FW_EXTRABOLD.
     */
    public static final int FW_ULTRABOLD = 800;
    /**
     * Heavy weight.
     */
    public static final int FW_BLACK = 900;
    /**
     * Same as FW_BLACK.
     */
    public static final int FW_HEAVY = 900;


    static {
        // Runs once, at class initialization. Reading a constant such as FW_BOLD does not trigger
        // it, because static final int fields set from constants are inlined by the compiler.
        Enum.register(new LogFontWeightValues());
    }

    /**
     * Private, so no instances exist and the class only holds constants.
     */
    private EmfLogFontWeight() {
    }


    private static final class LogFontWeightValues extends SimpleEnum {
        LogFontWeightValues() {
            super(EmfLogFontWeight.class, Integer.class);

            // Each call pairs a name with its value widened to long, and it must match the public
            // field of the same name. Adding a weight means adding both. Aliases such as
            // FW_ULTRALIGHT repeat the value of the name before them, 200 here.
            lf("FW_DONTCARE", (long) 0);
            lf("FW_THIN", (long) 100);
            lf("FW_EXTRALIGHT", (long) 200);
            lf("FW_ULTRALIGHT", (long) 200);
            lf("FW_LIGHT", (long) 300);
            lf("FW_NORMAL", (long) 400);
            lf("FW_REGULAR", (long) 400);
            lf("FW_MEDIUM", (long) 500);
            lf("FW_SEMIBOLD", (long) 600);
            lf("FW_DEMIBOLD", (long) 600);
            lf("FW_BOLD", (long) 700);
            lf("FW_EXTRABOLD", (long) 800);
            lf("FW_ULTRABOLD", (long) 800);
            lf("FW_BLACK", (long) 900);
            lf("FW_HEAVY", (long) 900);
        }
    }

}
