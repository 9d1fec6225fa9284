/*
 * Declares the integer codes 0 to 5 for line-end head shapes and registers each one with its
 * display name through EnumBase, so codes and names can be mapped to each other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ArrowHeadType extends EnumBase {
    public static final int NONE = 0;
    public static final int ARROW_HEAD = 1;
    public static final int DIAMOND = 2;
    public static final int OVAL = 3;
    public static final int STEALTH_ARROW = 4;
    public static final int TRIANGLE_ARROW_HEAD = 5;

    static {
        register(new EnumDefinition(ArrowHeadType.class, Integer.class) {
            {
                addValue("None", NONE);
                addValue("ArrowHead", ARROW_HEAD);
                addValue("Diamond", DIAMOND);
                addValue("Oval", OVAL);
                addValue("StealthArrow", STEALTH_ARROW);
                addValue("TriangleArrowHead", TRIANGLE_ARROW_HEAD);
            }
        });
    }

    /**
     * Private, so no instances exist; callers use only the int constants.
     */
    private ArrowHeadType() {
    }
}
