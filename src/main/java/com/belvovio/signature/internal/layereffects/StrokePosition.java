/*
 * Defines the three stroke position codes, inside (0), center (1) and outside (2), as short
 * constants and registers them by name through SimpleEnum, with Short as the underlying type.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.lib.graphics.imaging.system.Enum;

/**
 * 
 * Represents stroke position.
 * 
 */
public final class StrokePosition extends Enum
{
    public static final short inside = (short)0;
    public static final short center = (short)1;
    public static final short outside = (short)2;

    static
    {
        register(new StrokePositionRegistrar());
    }

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private StrokePosition()
    {
    }

    private static final class StrokePositionRegistrar extends SimpleEnum
    {
        StrokePositionRegistrar()
        {
            super(StrokePosition.class, Short.class);

            addConstant("Inside", 0L);
            addConstant("Center", 1L);
            addConstant("Outside", 2L);
        }
    }

}
