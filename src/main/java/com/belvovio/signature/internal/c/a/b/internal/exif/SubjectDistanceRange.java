/*
 * Names the int codes 0 to 3 and registers each with a display name in EnumBase when the class is
 * initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SubjectDistanceRange extends EnumBase {
    
    
    /**
     * Zero is a named code, UNKNOWN, rather than an absent value.
     */
    public static final int UNKNOWN = 0;
    
    
    public static final int MACRO = 1;
    
    
    public static final int CLOSE_VIEW = 2;
    
    
    public static final int DISTANT_VIEW = 3;
    
    
    private SubjectDistanceRange() {
        
    }
    
    static {
        // Entries go in ascending order, one per constant.
        EnumBase.register(new EnumBase.ValueEnumInfo(SubjectDistanceRange.class, Integer.class) {
            {
                addValue("Unknown", (long)0);
                addValue("Macro", (long)1);
                addValue("CloseView", (long)2);
                addValue("DistantView", (long)3);
            }
        });
    }
}
