/*
 * Names the int codes 0, 1 and 2 and registers them with EnumBase at class initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ContrastLevel extends EnumBase {
   
    public static final int NORMAL = 0;
    
    
    public static final int LOW = 1;
    
    
    public static final int HIGH = 2;
    
    
    private ContrastLevel() {
        
    }
    
    static {
        // Each addValue pairs a display name with the same number as its constant, so the two
        // lists must change together.
        EnumBase.register(new EnumBase.ValueEnumInfo(ContrastLevel.class, Integer.class) {
            {
                addValue("Normal", (long)0);
                addValue("Low", (long)1);
                addValue("High", (long)2);
            }
        });
    }
}
