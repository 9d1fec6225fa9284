/*
 * Integer codes for image interpolation quality, with -1 reserved as INVALID. They are registered
 * with EnumBase so each value maps to a display name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class InterpolationMode2 
{
    public static final int DEFAULT = 0;
    public static final int HIGH_SPEED = 1;
    public static final int HIGH_QUALITY = 2;
    public static final int GAMMA_CORRECTED = 3;
    public static final int ASSUME_LINEAR = 4;

    public static final int INVALID = -1;
    
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(InterpolationMode2.class, Integer.class)
        {
            {
                // Names are registered in alphabetical rather than numeric order. Each is still
                // paired with the same number as its constant, including Invalid with -1.
                this.addValue("AssumeLinear", 4L);
                this.addValue("Default", 0L);
                this.addValue("GammaCorrected", 3L);
                this.addValue("HighQuality", 2L);
                this.addValue("HighSpeed", 1L);
                this.addValue("Invalid", -1L);
            }
        });
    }
}
