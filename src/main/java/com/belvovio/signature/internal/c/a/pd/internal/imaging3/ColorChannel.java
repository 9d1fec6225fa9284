/*
 * Declares the cyan, magenta, yellow and black channel numbers 0 to 3 plus LAST, and registers
 * each with EnumBase under a prefixed name paired with its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ColorChannel {
    public static final int CYAN = 0;
    public static final int MAGENTA = 1;
    public static final int YELLOW = 2;
    public static final int BLACK = 3;
    /**
     * LAST equals the count of real channels, so a loop from CYAN while below LAST visits all
     * four.
     */
    public static final int LAST = 4;

    static {
        // Reading these compile-time constants does not initialise the class, so this registration
        // runs only when something else first initialises ColorChannel.
        EnumBase.register(new EnumBase.EnumDefinition(ColorChannel.class, Integer.class) {
            {
                addConstant("ColorChannelC", (long) CYAN);
                addConstant("ColorChannelM", (long) MAGENTA);
                addConstant("ColorChannelY", (long) YELLOW);
                addConstant("ColorChannelK", (long) BLACK);
                addConstant("ColorChannelLast", (long) LAST);
            }
        });
    }
}
