/*
 * Two int codes, 0 and 1, kept as constants and registered with EnumBase under display names at
 * class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class DistortionCorrection extends EnumBase {
    
    
    public static final int WITHOUT_CORRECTION = (int)0;
    
    
    public static final int CORRECTION_APPLIED = (int)1;
    
    
    private DistortionCorrection() {
        
    }
    
    static {
        // The instance initializer adds the values before register receives the object.
        EnumBase.register(new EnumBase.ValueEnumInfo(DistortionCorrection.class, Integer.class) {
            {
                addValue("WithoutCorrection", (long)0);
                addValue("CorrectionApplied", (long)1);
            }
        });
    }
}
