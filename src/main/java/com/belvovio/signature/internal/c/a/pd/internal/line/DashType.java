/*
 * Declares the eleven dash style codes, 0 to 10, and registers each one with its name through
 * EnumBase. The numbering matches the index DashStyle.apply switches on, so DASH (1) selects the
 * {4,3} pattern and SYSTEM_DOT (10) sets dash type 2 on the stroke.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class DashType extends EnumBase {
    public static final int SOLID = 0;
    public static final int DASH = 1;
    public static final int DASH_DOT = 2;
    public static final int DOT = 3;
    public static final int LARGE_DASH = 4;
    public static final int LARGE_DASH_DOT = 5;
    public static final int LARGE_DASH_DOT_DOT = 6;
    /**
     * For codes 7 to 10, DashStyle sets a dash type code on the stroke rather than a dash array.
     */
    public static final int SYSTEM_DASH = 7;
    public static final int SYSTEM_DASH_DOT = 8;
    public static final int SYSTEM_DASH_DOT_DOT = 9;
    public static final int SYSTEM_DOT = 10;

    static {
        EnumBase.register(new EnumDefinition(DashType.class, Integer.class) {
            {
                addValue("Solid", SOLID);
                addValue("Dash", DASH);
                addValue("DashDot", DASH_DOT);
                addValue("Dot", DOT);
                addValue("LargeDash", LARGE_DASH);
                addValue("LargeDashDot", LARGE_DASH_DOT);
                addValue("LargeDashDotDot", LARGE_DASH_DOT_DOT);
                addValue("SystemDash", SYSTEM_DASH);
                addValue("SystemDashDot", SYSTEM_DASH_DOT);
                addValue("SystemDashDotDot", SYSTEM_DASH_DOT_DOT);
                addValue("SystemDot", SYSTEM_DOT);
            }
        });
    }

    private DashType() {
    }
}
