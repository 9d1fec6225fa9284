/*
 * Package-private set of three int codes, registered with EnumBase under display names when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class DirectionReference extends EnumBase {
   
    public static final int TRUE_NORTH = (int)84;
    
    
    public static final int MAGNETIC_NORTH = (int)77;
    
    
    public static final int UNKNOWN = (int)0;
    
    
    private DirectionReference() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(DirectionReference.class, Integer.class) {
            {
                // Display names are short here, but each number, 84, 77 and 0, must match its
                // constant.
                addValue("T", (long)84);
                addValue("M", (long)77);
                addValue("Unknown", (long)0);
            }
        });
    }
}
