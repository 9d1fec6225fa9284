/*
 * Names int codes 0 to 2 and registers them with EnumBase under display names.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExposureMode extends EnumBase {
   
    public static final int AUTO = 0;
    
    
    public static final int MANUAL = 1;
    
    
    public static final int AUTO_BRACKET = 2;
    
    
    private ExposureMode() {
        
    }
    
    static {
        // Reading a constant alone does not run this block, because Java inlines compile-time
        // constants and such a read does not initialize the class.
        EnumBase.register(new EnumBase.ValueEnumInfo(ExposureMode.class, Integer.class) {
            {
                addValue("Auto", (long)0);
                addValue("Manual", (long)1);
                addValue("AutoBracket", (long)2);
            }
        });
    }
}
