/*
 * Names int codes 0 through 4 and registers them with EnumBase under display names when the class
 * is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GainControl extends EnumBase {
    
    
    /**
     * Zero is a registered code here, named None.
     */
    public static final int NONE = 0;
    
    
    public static final int LOW_GAIN_UP = 1;
    
    
    public static final int HIGH_GAIN_UP = 2;
    
    
    public static final int LOW_GAIN_DOWN = 3;
    
    
    public static final int HIGH_GAIN_DOWN = 4;
    
    
    private GainControl() {
        
    }
    
    static {
        // Values go in ascending order with no gaps, one entry per constant.
        EnumBase.register(new EnumBase.ValueEnumInfo(GainControl.class, Integer.class) {
            {
                addValue("None", (long)0);
                addValue("LowGainUp", (long)1);
                addValue("HighGainUp", (long)2);
                addValue("LowGainDown", (long)3);
                addValue("HighGainDown", (long)4);
            }
        });
    }
}
