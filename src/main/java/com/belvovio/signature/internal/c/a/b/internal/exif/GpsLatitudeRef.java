/*
 * Package-private pair of int codes, 78 and 83, kept as constants and registered with EnumBase
 * under display names at class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class GpsLatitudeRef extends EnumBase {
    
    
    public static final int NORTH = (int)78;
    
    
    public static final int SOUTH = (int)83;
    
    
    private GpsLatitudeRef() {
        
    }
    
    static {
        // Only these two values are registered.
        EnumBase.register(new EnumBase.ValueEnumInfo(GpsLatitudeRef.class, Integer.class) {
            {
                addValue("North", (long)78);
                addValue("South", (long)83);
            }
        });
    }
}
