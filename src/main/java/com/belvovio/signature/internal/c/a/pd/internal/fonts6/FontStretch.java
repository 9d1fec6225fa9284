/*
 * Names the nine font-stretch levels as int constants from 1 (ultra-condensed) to 9
 * (ultra-expanded), the same numbers FontStretchConverter produces; the private constructor leaves
 * the class usable only for its constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontStretch extends EnumBase {
    public static final int ULTRA_CONDENSED = 1;
    public static final int EXTRA_CONDENSED = 2;
    public static final int CONDENSED = 3;
    public static final int SEMI_CONDENSED = 4;
    public static final int NORMAL = 5;
    public static final int SEMI_EXPANDED = 6;
    public static final int EXPANDED = 7;
    public static final int EXTRA_EXPANDED = 8;
    public static final int ULTRA_EXPANDED = 9;

    private FontStretch() {
    }

    static {
        // Registers each level's name and value with EnumBase at class load, as longs; these pairs
        // must match the int constants above.
        EnumBase.register(new EnumBase.EnumDefinition(FontStretch.class, Integer.class) {
            {
                addConstant("UltraCondensed", 1L);
                addConstant("ExtraCondensed", 2L);
                addConstant("Condensed", 3L);
                addConstant("SemiCondensed", 4L);
                addConstant("Normal", 5L);
                addConstant("SemiExpanded", 6L);
                addConstant("Expanded", 7L);
                addConstant("ExtraExpanded", 8L);
                addConstant("UltraExpanded", 9L);
            }
        });
    }
}
