/*
 * Gives coordinate spaces the integer codes 0 for World, 1 for Page and 2 for Device, and
 * registers each name with its value through Enum.register.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies a coordinate space.
 */
public final class GraphicsUnit2 extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * World coordinates.
     */
    public static final int World = 0;
    /**
     * Page coordinates.
     */
    public static final int Page = 1;
    /**
     * Device coordinates.
     */
    public static final int Device = 2;

    static {
        // This block runs once when the class is initialized, so a new constant needs both its
        // field and an addConstant line here to be registered.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(GraphicsUnit2.class, Integer.class) {
            {
                this.addConstant("World", World);
                this.addConstant("Page", Page);
                this.addConstant("Device", Device);
            }
        });
    }
}
