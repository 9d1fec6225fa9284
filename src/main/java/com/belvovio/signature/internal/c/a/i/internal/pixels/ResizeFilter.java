/*
 * Defines the resize filter constants as plain ints. The static block registers their names with
 * the Enum registry, so each name can be matched to its value.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.bundled.imaging.api.system.Enum;

public final class ResizeFilter extends Enum {
    public static final int ADAPTIVE = 0;
    public static final int LANCZOS3 = 1;
    public static final int WBRF = 2;

    private ResizeFilter() {
    }

    static {
        // Registration runs once, when the class loads.
        Enum.register(new ResizeFilterRegistry());
    }

    /**
     * Gives each constant its display name.
     */
    private static final class ResizeFilterRegistry extends Enum.SimpleEnum {
        ResizeFilterRegistry() {
            super(ResizeFilter.class, Integer.class);
            addConstant("Adaptive", ResizeFilter.ADAPTIVE);
            addConstant("Lanczos3", ResizeFilter.LANCZOS3);
            addConstant("Wbrf", ResizeFilter.WBRF);
        }

    }
}
