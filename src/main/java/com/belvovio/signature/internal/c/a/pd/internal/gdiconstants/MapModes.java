/*
 * Defines eight map mode values, 1 to 8, as int fields, and on class initialization registers a
 * binding that repeats each under its MM_ name. The two lists are written separately, in the same
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Map Modes enum.
 */
public final class MapModes extends EnumBase {
    /**
     * The run starts at 1 and has no gaps up to ANISOTROPIC at 8, so 0 matches none of these
     * names.
     */
    public static final int TEXT = 1; /*MM_TEXT*/
    public static final int LOMETRIC = 2; /*MM_LOMETRIC*/
    public static final int HIMETRIC = 3; /*MM_HIMETRIC*/
    public static final int LOENGLISH = 4; /*MM_LOENGLISH*/
    public static final int HIENGLISH = 5; /*MM_HIENGLISH*/
    public static final int TWIPS = 6; /*MM_TWIPS*/
    public static final int ISOTROPIC = 7; /*MM_ISOTROPIC*/
    public static final int ANISOTROPIC = 8; /*MM_ANISOTROPIC*/

    static {
        // Runs once, on class initialization; reading a constant field from another class is
        // inlined and does not trigger it.
        register(new MapModeConstants());
    }

    private MapModes() {
    }

    private static final class MapModeConstants extends ConstantBinding {
        MapModeConstants() {
            // Integer.class is the value type for the long literals 1L to 8L that follow.
            super(MapModes.class, Integer.class);
            addConstant("MM_TEXT", 1L);
            addConstant("MM_LOMETRIC", 2L);
            addConstant("MM_HIMETRIC", 3L);
            addConstant("MM_LOENGLISH", 4L);
            addConstant("MM_HIENGLISH", 5L);
            addConstant("MM_TWIPS", 6L);
            addConstant("MM_ISOTROPIC", 7L);
            addConstant("MM_ANISOTROPIC", 8L);
        }
    }
}
