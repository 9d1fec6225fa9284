/*
 * Names int codes 1 to 3 and registers them with EnumBase under display names at class
 * initialization.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ResolutionUnit2 extends EnumBase {
   
    /**
     * NONE is 1 here, not 0; zero has no entry in this set.
     */
    public static final int NONE = 1;
    
    
    public static final int INCH = 2;
    
    
    public static final int CM = 3;
    
    
    private ResolutionUnit2() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ResolutionUnit2.class, Integer.class) {
            {
                addValue("None", (long)1);
                addValue("Inch", (long)2);
                addValue("Cm", (long)3);
            }
        });
    }
}
