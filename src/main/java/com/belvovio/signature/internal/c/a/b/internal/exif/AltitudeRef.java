/*
 * Holds the byte codes 0 and 1 as named constants and registers the same values with display names
 * in EnumBase when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class AltitudeRef extends EnumBase {
    
    
    public static final byte ABOVE_SEA_LEVEL = (byte)0;
    
    
    public static final byte BELOW_SEA_LEVEL = (byte)1;
    
    
    private AltitudeRef() {
        
    }
    
    static {
        // Byte.class matches the byte-typed constants above.
        EnumBase.register(new EnumBase.ValueEnumInfo(AltitudeRef.class, Byte.class) {
            {
                addValue("AboveSeaLevel", (long)0);
                addValue("BelowSeaLevel", (long)1);
            }
        });
    }
}
