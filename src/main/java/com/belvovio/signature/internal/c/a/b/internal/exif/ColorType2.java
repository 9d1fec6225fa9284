/*
 * Package-private pair of int codes, 1 and 2, registered with EnumBase under display names when
 * the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ColorType2 extends EnumBase {
    
    
    public static final int CMYK = 1;
    
    
    public static final int NOT_CMYK = 2;
    
    
    /**
     * The private constructor means the class only carries constants.
     */
    private ColorType2() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorType2.class, Integer.class) {
            {
                addValue("Cmyk", (long)1);
                addValue("NotCmyk", (long)2);
            }
        });
    }
}
