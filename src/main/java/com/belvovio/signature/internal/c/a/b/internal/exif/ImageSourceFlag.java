/*
 * Holds a single int code, 1, as a constant and registers it with EnumBase under a display name
 * when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ImageSourceFlag extends EnumBase {
    
    
    public static final int DIRECTLY_PHOTOGRAPHED = (int)1;
    
    
    private ImageSourceFlag() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(ImageSourceFlag.class, Integer.class) {
            {
                addValue("DirectlyPhotographed", (long)1);
            }
        });
    }
}
