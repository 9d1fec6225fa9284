/*
 * Declares five integer channel constants, Green 0, Red 1, Blue 2, Alpha 3 and Dist 4, and in a
 * static initializer registers a name table for them with the shared enum registry; the private
 * constructor keeps other classes from creating instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.color;

public final class ColorChannel extends com.belvovio.signature.internal.vendor.core.imaging.system.Enum {
    
    static {
        com.belvovio.signature.internal.vendor.core.imaging.system.Enum.register(new ChannelRegistry());
    }
    
    public static final int GREEN = 0;
    
    public static final int RED = 1;
    
    public static final int BLUE = 2;
    
    public static final int ALPHA = 3;
    
    public static final int DIST = 4;
    
    private ColorChannel() {
    }
    
    private static final class ChannelRegistry extends com.belvovio.signature.internal.vendor.core.imaging.system.Enum.SimpleEnum {
        
        ChannelRegistry() {
            super(ColorChannel.class, Integer.class);
            // Each name is paired with the same number as its int constant above, so changing one
            // means changing the other.
            addConstant("Green", 0L);
            addConstant("Red", 1L);
            addConstant("Blue", 2L);
            addConstant("Alpha", 3L);
            addConstant("Dist", 4L);
        }
    }
}
