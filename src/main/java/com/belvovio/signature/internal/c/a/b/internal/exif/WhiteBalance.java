/*
 * Names two int codes, 0 and 1, and registers them with EnumBase under display names when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class WhiteBalance extends EnumBase {
    
    
    public static final int AUTO = 0;
    
    
    public static final int MANUAL = 1;
    
    
    private WhiteBalance() {
        
    }
    
    static {
        // Both numbers must match the constants above.
        EnumBase.register(new EnumBase.ValueEnumInfo(WhiteBalance.class, Integer.class) {
            {
                addValue("Auto", (long)0);
                addValue("Manual", (long)1);
            }
        });
    }
}
