/*
 * Package-private pair of int codes, 84 and 77, registered with EnumBase under display names at
 * class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class GpsDirectionType extends EnumBase {
   
    public static final int TRUE_DIRECTION = (int)84;
    
    
    public static final int MAGNETIC_DIRECTION = (int)77;
    
    
    private GpsDirectionType() {
        
    }
    
    static {
        // The same two numbers appear in DirectionReference under other names.
        EnumBase.register(new EnumBase.ValueEnumInfo(GpsDirectionType.class, Integer.class) {
            {
                addValue("TrueDirection", (long)84);
                addValue("MagneticDirection", (long)77);
            }
        });
    }
}
