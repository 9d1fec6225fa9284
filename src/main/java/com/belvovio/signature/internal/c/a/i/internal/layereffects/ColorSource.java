/*
 * Defines the three color-source codes as int constants and registers their names with the shared
 * Enum registry when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 The color source option.
 */
public final class ColorSource extends Enum {
    private ColorSource() {
    }

    /**
     Use foreground color.
     */
    public static final int FOREGROUND = 0;

    /**
     Use background color.
     */
    public static final int BACKGROUND = 1;

    /**
     Use user color.
     */
    public static final int USER_COLOR = 2;

    // Static Constructor.
    static {
        // Runs once, on class initialization, so the name table exists only after ColorSource is
        // first used.
        Enum.register(new ColorSourceInfo());
    }

    private static final class ColorSourceInfo extends Enum.SimpleEnum {
        ColorSourceInfo() {
            super(ColorSource.class, Integer.class);

            // Pairs each display name with its code, so "UserColor" maps to 2.
            addConstant("Foreground", FOREGROUND);
            addConstant("Background", BACKGROUND);
            addConstant("UserColor", USER_COLOR);
        }
    }
}
