/*
 * Declares six int constants and registers their names and values with EnumBase through a
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class SmoothingMode extends EnumBase {
    /**
     * Invalid, at -1, is the only negative constant; the others run from 0 to 4.
     */
    public static final int Invalid = -1;
    public static final int Default = 0;
    public static final int HighSpeed = 1;
    public static final int HighQuality = 2;
    public static final int None = 3;
    public static final int AntiAlias = 4;

    private SmoothingMode() {
    }

    static {
        register(new SmoothingModeInfo());
    }

    private static final class SmoothingModeInfo extends ConstantBinding {
        SmoothingModeInfo() {
            super(SmoothingMode.class, Integer.class);
            addConstant("Invalid", SmoothingMode.Invalid);
            addConstant("Default", SmoothingMode.Default);
            addConstant("HighSpeed", SmoothingMode.HighSpeed);
            addConstant("HighQuality", SmoothingMode.HighQuality);
            addConstant("None", SmoothingMode.None);
            addConstant("AntiAlias", SmoothingMode.AntiAlias);
        }
    }
}
