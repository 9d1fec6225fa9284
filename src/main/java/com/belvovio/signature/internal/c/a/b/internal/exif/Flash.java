/*
 * Names fourteen int flash codes and registers each with a display name in EnumBase when the class
 * is initialized. The codes are sparse, from 0 up to 32, so they can only be looked up by value,
 * not used as indexes.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Flash extends EnumBase {
    
    
    public static final int NO_FLASH = 0;
    
    
    public static final int FIRED = 1;
    
    
    public static final int FIRED_RETURN_LIGHT_NOT_DETECTED = 5;
    
    
    public static final int FIRED_RETURN_LIGHT_DETECTED = 7;
    
    
    public static final int YES_COMPULSORY = 9;
    
    
    public static final int YES_COMPULSORY_RETURN_LIGHT_NOT_DETECTED = 13;
    
    
    public static final int YES_COMPULSORY_RETURN_LIGHT_DETECTED = 15;
    
    
    public static final int NO_COMPULSORY = 16;
    
    
    public static final int NO_DID_NOT_FIRE_RETURN_LIGHT_NOT_DETECTED = 20;
    
    
    public static final int NO_AUTO = 24;
    
    
    public static final int YES_AUTO = 25;
    
    
    public static final int YES_AUTO_RETURN_LIGHT_NOT_DETECTED = 29;
    
    
    public static final int YES_AUTO_RETURN_LIGHT_DETECTED = 31;
    
    
    public static final int NO_FLASH_FUNCTION = 32;
    
    
    private Flash() {
        
    }
    
    static {
        // Each addValue repeats the number of the constant above it, in the same ascending order;
        // a new constant needs a matching entry here.
        EnumBase.register(new EnumBase.ValueEnumInfo(Flash.class, Integer.class) {
            {
                // Display names mostly spell out the constant in mixed case, though Noflash joins
                // its words.
                addValue("Noflash", (long)0);
                addValue("Fired", (long)1);
                addValue("FiredReturnLightNotDetected", (long)5);
                addValue("FiredReturnLightDetected", (long)7);
                addValue("YesCompulsory", (long)9);
                addValue("YesCompulsoryReturnLightNotDetected", (long)13);
                addValue("YesCompulsoryReturnLightDetected", (long)15);
                addValue("NoCompulsory", (long)16);
                addValue("NoDidNotFireReturnLightNotDetected", (long)20);
                addValue("NoAuto", (long)24);
                addValue("YesAuto", (long)25);
                addValue("YesAutoReturnLightNotDetected", (long)29);
                addValue("YesAutoReturnLightDetected", (long)31);
                // 32 is the largest code; the list skips many values between 0 and 32, such as 2,
                // 3 and 4.
                addValue("NoFlashFunction", (long)32);
            }
        });
    }
}
