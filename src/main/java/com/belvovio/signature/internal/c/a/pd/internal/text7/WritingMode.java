/*
 * Defines seven int writing-mode constants, 0 to 6, and registers each under a short mixed-case
 * name in a static block that runs when the class loads. For example, LR_TB is registered as LrTb.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class WritingMode extends EnumBase {
    // <remarks>Writing mode used in the document.</remarks>
    // <summary>Horizontal writing mode - Lefttoright Toptobottom</summary>
    public static final int LR_TB = 0;
    public static final int RL_TB = 1;
    public static final int TB_RL = 2;
    public static final int LR = 3;
    public static final int RL = 4;
    public static final int TB = 5;
    public static final int INHERIT = 6;

    /**
     * The private constructor blocks instances, so callers use the constants as plain ints.
     */
    private WritingMode() {
    }

    static {
        // Each constant is added in the order of its numeric value.
        register(new EnumDefinition(WritingMode.class, Integer.class) {{
            addConstant("LrTb", LR_TB);
            addConstant("RlTb", RL_TB);
            addConstant("TbRl", TB_RL);
            addConstant("Lr", LR);
            addConstant("Rl", RL);
            addConstant("Tb", TB);
            addConstant("Inherit", INHERIT);
        }});
    }
}
