/*
 * Package-private pair of int codes, 65 and 86, kept as named constants and registered with
 * EnumBase under display names at class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class GpsStatus extends EnumBase {
    
    
    public static final int MEASUREMENT_IN_PROGRESS = (int)65;
    
    
    public static final int MEASUREMENT_INTEROPERABILITY = (int)86;
    
    
    private GpsStatus() {
        
    }
    
    static {
        // The display names repeat the constant names in mixed case.
        EnumBase.register(new EnumBase.ValueEnumInfo(GpsStatus.class, Integer.class) {
            {
                addValue("MeasurementInProgress", (long)65);
                addValue("MeasurementInteroperability", (long)86);
            }
        });
    }
}
