package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Declares three int color-space codes and registers each with a display name in EnumBase when the
 * class is initialized.
 */
public final class ColorSpace2 extends EnumBase {
   
    public static final int S_RGB = 1;
    
    
    public static final int ADOBE_RGB = 2;
    
    
    /**
     * The codes jump from 2 to 65535, so they cannot serve as array indexes.
     */
    public static final int UNCALIBRATED = 65535;
    
    
    private ColorSpace2() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorSpace2.class, Integer.class) {
            {
                addValue("SRgb", (long)1);
                addValue("AdobeRgb", (long)2);
                addValue("Uncalibrated", (long)65535);
            }
        });
    }
}
