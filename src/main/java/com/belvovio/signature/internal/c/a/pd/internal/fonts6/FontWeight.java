/*
 * Names the nine CSS font-weight steps as int constants from 100 to 900; the private constructor
 * prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontWeight extends EnumBase {
    public static final int THIN = 100;
    public static final int EXTRA_LIGHT = 200;
    public static final int LIGHT = 300;
    public static final int NORMAL_WEIGHT = 400;
    public static final int MEDIUM = 500;
    public static final int SEMI_BOLD = 600;
    public static final int BOLD = 700;
    public static final int EXTRA_BOLD = 800;
    public static final int BLACK = 900;

    private FontWeight() {
    }

    static {
        // Registers each name with its numeric weight as a long in EnumBase; the values must equal
        // the constants above, which are the only results roundToWeight returns.
        EnumBase.register(new EnumBase.EnumDefinition(FontWeight.class, Integer.class) {
            {
                addConstant("Thin100", 100L);
                addConstant("ExtraLight200", 200L);
                addConstant("Light300", 300L);
                addConstant("Normal400", 400L);
                addConstant("Medium500", 500L);
                addConstant("SemiBold600", 600L);
                addConstant("Bold700", 700L);
                addConstant("ExtraBold800", 800L);
                addConstant("Black900", 900L);
            }
        });
    }
}
