/*
 * Names the int codes 1 through 8 and registers each with a display name in EnumBase when the
 * class is initialized; no code 0 exists.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Orientation extends EnumBase {
    
    
    /**
     * Codes start at 1, so an array indexed by them would need size 9 or an offset of one.
     */
    public static final int TOP_LEFT = 1;
    
    
    public static final int TOP_RIGHT = 2;
    
    
    public static final int BOTTOM_RIGHT = 3;
    
    
    public static final int BOTTOM_LEFT = 4;
    
    
    public static final int LEFT_TOP = 5;
    
    
    public static final int RIGHT_TOP = 6;
    
    
    public static final int RIGHT_BOTTOM = 7;
    
    
    public static final int LEFT_BOTTOM = 8;
    
    
    private Orientation() {
        
    }
    
    static {
        // Entries follow the constants in order, each display name matching its constant in mixed
        // case.
        EnumBase.register(new EnumBase.ValueEnumInfo(Orientation.class, Integer.class) {
            {
                addValue("TopLeft", (long)1);
                addValue("TopRight", (long)2);
                addValue("BottomRight", (long)3);
                addValue("BottomLeft", (long)4);
                addValue("LeftTop", (long)5);
                addValue("RightTop", (long)6);
                addValue("RightBottom", (long)7);
                addValue("LeftBottom", (long)8);
            }
        });
    }
}
