/*
 * Names two int codes, 1 and 2, and registers them with EnumBase under display names when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class YCbCrPositioning extends EnumBase {
   
    public static final int CENTERED = 1;
    
    
    public static final int CO_SITED = 2;
    
    
    private YCbCrPositioning() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(YCbCrPositioning.class, Integer.class) {
            {
                // Display names match the constants, with CO_SITED becoming CoSited.
                addValue("Centered", (long)1);
                addValue("CoSited", (long)2);
            }
        });
    }
}
