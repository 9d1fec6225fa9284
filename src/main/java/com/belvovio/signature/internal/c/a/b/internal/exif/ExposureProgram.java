/*
 * Gives the nine int codes 0 through 8 constant names and registers each with a display name in
 * EnumBase when the class is initialized; the private constructor keeps it from being instantiated
 * elsewhere.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExposureProgram extends EnumBase {
   
    public static final int NOT_DEFINED = 0;
    
    
    public static final int MANUAL = 1;
    
    
    public static final int AUTO = 2;
    
    
    public static final int APERTURE_PRIORITY = 3;
    
    
    public static final int SHUTTER_PRIORITY = 4;
    
    
    public static final int CREATIVE_PROGRAM = 5;
    
    
    public static final int ACTION_PROGRAM = 6;
    
    
    public static final int PORTRAIT_MODE = 7;
    
    
    public static final int LANDSCAPE_MODE = 8;
    
    
    private ExposureProgram() {
        
    }
    
    static {
        // Codes run without gaps from 0 to 8 and are added in ascending order, one per constant.
        EnumBase.register(new EnumBase.ValueEnumInfo(ExposureProgram.class, Integer.class) {
            {
                // Display names keep only an initial capital, as in Notdefined and
                // Aperturepriority, so they do not mirror the constant names word for word.
                addValue("Notdefined", (long)0);
                addValue("Manual", (long)1);
                addValue("Auto", (long)2);
                addValue("Aperturepriority", (long)3);
                addValue("Shutterpriority", (long)4);
                addValue("Creativeprogram", (long)5);
                addValue("Actionprogram", (long)6);
                addValue("Portraitmode", (long)7);
                addValue("Landscapemode", (long)8);
            }
        });
    }
}
