/*
 * Names the four CMYK channel indices 0 to 3 as int constants, and registers the same name/value
 * pairs with the Enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.graphics.engine.core.system.Enum;

public final class CmykChannel extends Enum {
    
    private CmykChannel() {
    }

    static {
        Enum.register(new ChannelRegistrar());
    }

    public static final int CYAN = 0;
    public static final int MAGENTA =  1;
    public static final int YELLOW = 2;
    public static final int BLACK = 3;

    /**
     * Registers each name with a long value equal to the matching int constant.
     */
    private static final class ChannelRegistrar extends Enum.SimpleEnum {
        ChannelRegistrar() {
            super(CmykChannel.class, Integer.class);
            addConstant("Cyan", 0L);
            addConstant("Magenta", 1L);
            addConstant("Yellow", (long) 2);
            addConstant("Black", 3L);
        }
    }
}
