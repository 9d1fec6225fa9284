/*
 * Package-private set of three int codes, 75, 77 and 78, registered with EnumBase under display
 * names when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class SpeedUnit extends EnumBase {
    
    
    public static final int KMH = (int)75;
    
    
    public static final int MPH = (int)77;
    
    
    public static final int KNOTS = (int)78;
    
    
    private SpeedUnit() {
        
    }
    
    static {
        // Unlike SpeedRef, no entry is registered for 0.
        EnumBase.register(new EnumBase.ValueEnumInfo(SpeedUnit.class, Integer.class) {
            {
                addValue("Kmh", (long)75);
                addValue("Mph", (long)77);
                addValue("Knots", (long)78);
            }
        });
    }
}
