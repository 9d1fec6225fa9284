/*
 * Gives the eight lighting directions as int constants 0 to 7, plus NotDefined -1, and registers
 * their names with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LightingDirection extends Enum {
    public static final int NotDefined = -1;
    /**
     * The values go clockwise from TopLeft 0 through Top, TopRight, Right and so on, ending at
     * Left 7.
     */
    public static final int TopLeft = 0;
    public static final int Top = 1;
    public static final int TopRight = 2;
    public static final int Right = 3;
    public static final int BottomRight = 4;
    public static final int Bottom = 5;
    public static final int BottomLeft = 6;
    public static final int Left = 7;

    private LightingDirection() {
    }

    static {
        Enum.register(new LightingDirection.NamesConstructor());
    }

    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // The names and Long values here must match the int fields above one for one.
            super(LightingDirection.class, Integer.class);
            this.addConstant("NotDefined", Long.valueOf(-1L));
            this.addConstant("TopLeft", Long.valueOf(0L));
            this.addConstant("Top", Long.valueOf(1L));
            this.addConstant("TopRight", Long.valueOf(2L));
            this.addConstant("Right", Long.valueOf(3L));
            this.addConstant("BottomRight", Long.valueOf(4L));
            this.addConstant("Bottom", Long.valueOf(5L));
            this.addConstant("BottomLeft", Long.valueOf(6L));
            this.addConstant("Left", Long.valueOf(7L));
        }
    }
}
