/*
 * Integer constants for sixteen theme color slots, numbered 0 to 15. The static block registers
 * each one with EnumBase under its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ThemeColorIndex extends EnumBase {
    /**
     * The first four slots alternate dark and light, 0 and 1 then 2 and 3, and the six accents
     * follow at 4 to 9.
     */
    public static final int Dark1 = 0;
    public static final int Light1 = 1;
    public static final int Dark2 = 2;
    public static final int Light2 = 3;
    public static final int Accent1 = 4;
    public static final int Accent2 = 5;
    public static final int Accent3 = 6;
    public static final int Accent4 = 7;
    public static final int Accent5 = 8;
    public static final int Accent6 = 9;
    /**
     * The hyperlink pair follows at 10 and 11, then the text colors at 12 and 13 and the
     * background colors at 14 and 15.
     */
    public static final int Hyperlink = 10;
    public static final int FollowedHyperlink = 11;
    public static final int Text1 = 12;
    public static final int Text2 = 13;
    public static final int Background1 = 14;
    public static final int Background2 = 15;

    static {
        // The registered names and numbers repeat the fields one for one, so adding or renumbering
        // a slot means changing both lists together.
        register(new EnumDefinition(ThemeColorIndex.class, Integer.class) {
            {
                addConstant("Dark1", 0L);
                addConstant("Light1", 1L);
                addConstant("Dark2", 2L);
                addConstant("Light2", 3L);
                addConstant("Accent1", 4L);
                addConstant("Accent2", 5L);
                addConstant("Accent3", 6L);
                addConstant("Accent4", 7L);
                addConstant("Accent5", 8L);
                addConstant("Accent6", 9L);
                addConstant("Hyperlink", 10L);
                addConstant("FollowedHyperlink", 11L);
                addConstant("Text1", 12L);
                addConstant("Text2", 13L);
                addConstant("Background1", 14L);
                addConstant("Background2", 15L);
            }
        });
    }

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private ThemeColorIndex() {
    }
}
