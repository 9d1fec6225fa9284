/*
 * Package-private pair of int codes, 69 and 87, registered with EnumBase under display names when
 * the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class GpsLongitudeRef extends EnumBase {
    
    
    public static final int EAST = (int)69;
    
    
    public static final int WEST = (int)87;
    
    
    private GpsLongitudeRef() {
        
    }
    
    static {
        // Each number must stay equal to its constant above.
        EnumBase.register(new EnumBase.ValueEnumInfo(GpsLongitudeRef.class, Integer.class) {
            {
                addValue("East", (long)69);
                addValue("West", (long)87);
            }
        });
    }
}
