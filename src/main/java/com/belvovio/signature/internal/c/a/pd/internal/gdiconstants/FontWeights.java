/*
 * Keeps the font weight numbers from 0 to 900, in steps of 100, as int fields. When the class is
 * initialized, it registers a binding that repeats each value under its FW_ name. The fields and
 * the binding entries are written separately, so a changed value must be changed in both places.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Font Weights enum.
 */
public final class FontWeights extends EnumBase {
    public static final int DONTCARE = 0; /*FW_DONTCARE*/
    public static final int THIN = 100; /*FW_THIN*/
    public static final int EXTRALIGHT = 200; /*FW_EXTRALIGHT*/
    /**
     * ULTRALIGHT repeats EXTRALIGHT's 200, just as REGULAR, DEMIBOLD, ULTRABOLD and HEAVY repeat
     * 400, 600, 800 and 900, so a number alone does not show which name was meant.
     */
    public static final int ULTRALIGHT = 200; /*FW_ULTRALIGHT*/
    public static final int LIGHT = 300; /*FW_LIGHT*/
    public static final int NORMAL = 400; /*FW_NORMAL*/
    public static final int REGULAR = 400; /*FW_REGULAR*/
    public static final int MEDIUM = 500; /*FW_MEDIUM*/
    public static final int SEMIBOLD = 600; /*FW_SEMIBOLD*/
    public static final int DEMIBOLD = 600; /*FW_DEMIBOLD*/
    public static final int BOLD = 700; /*FW_BOLD*/
    public static final int EXTRABOLD = 800; /*FW_EXTRABOLD*/
    public static final int ULTRABOLD = 800; /*FW_ULTRABOLD*/
    public static final int BLACK = 900; /*FW_BLACK*/
    public static final int HEAVY = 900; /*FW_HEAVY*/

    static {
        // Runs once, on class initialization. The fields are compile-time constants, so other
        // classes that read them get the values inlined, and that read alone does not run this
        // block.
        register(new FontWeightConstants());
    }

    private FontWeights() {
    }

    private static final class FontWeightConstants extends ConstantBinding {
        FontWeightConstants() {
            // The entries below pass long literals while Integer.class is the declared value type;
            // every value up to 900 fits in an int.
            super(FontWeights.class, Integer.class);
            addConstant("FW_DONTCARE", 0L);
            addConstant("FW_THIN", 100L);
            addConstant("FW_EXTRALIGHT", 200L);
            addConstant("FW_ULTRALIGHT", 200L);
            addConstant("FW_LIGHT", 300L);
            addConstant("FW_NORMAL", 400L);
            addConstant("FW_REGULAR", 400L);
            addConstant("FW_MEDIUM", 500L);
            addConstant("FW_SEMIBOLD", 600L);
            addConstant("FW_DEMIBOLD", 600L);
            addConstant("FW_BOLD", 700L);
            addConstant("FW_EXTRABOLD", 800L);
            addConstant("FW_ULTRABOLD", 800L);
            addConstant("FW_BLACK", 900L);
            addConstant("FW_HEAVY", 900L);
        }
    }
}
