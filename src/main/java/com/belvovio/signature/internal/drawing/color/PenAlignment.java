/*
 * Names five integer alignment codes, Center through Right as 0 to 4. The static block registers
 * each name-value pair with the Enum base when the class first loads.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

public final class PenAlignment extends Enum {
    private PenAlignment() {
    }

    public static final int Center = 0;
    public static final int Inset = 1;
    public static final int Outset = 2;
    public static final int Left = 3;
    public static final int Right = 4;

    static {
        register(new PenAlignment.Values());
    }

    /**
     * Lists the same five pairs as the constants; a constant added above without an addConstant
     * line here is not registered.
     */
    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(PenAlignment.class, Integer.class);
            addConstant("Center", Center);
            addConstant("Inset", Inset);
            addConstant("Outset", Outset);
            addConstant("Left", Left);
            addConstant("Right", Right);
        }
    }
}
