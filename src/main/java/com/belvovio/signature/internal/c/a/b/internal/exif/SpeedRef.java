/*
 * Package-private set of four int codes, 75, 77, 78 and 0, registered with EnumBase under display
 * names at class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class SpeedRef extends EnumBase {
    
    
    public static final int SPEED_KMH = (int)75;
    
    
    public static final int SPEED_MPH = (int)77;
    
    
    public static final int SPEED_KNOTS = (int)78;
    
    
    public static final int UNKNOWN = (int)0;
    
    
    private SpeedRef() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(SpeedRef.class, Integer.class) {
            {
                // SpeedUnit uses the same numbers, but here they get letter names and an added
                // Unknown entry for 0.
                addValue("K", (long)75);
                addValue("M", (long)77);
                addValue("N", (long)78);
                addValue("Unknown", (long)0);
            }
        });
    }
}
