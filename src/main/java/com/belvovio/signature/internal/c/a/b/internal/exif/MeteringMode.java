/*
 * Names the int metering codes 0 to 6 plus 255 and registers each with a display name in EnumBase
 * when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class MeteringMode extends EnumBase {
   
    public static final int UNKNOWN = 0;
    
    
    public static final int AVERAGE = 1;
    
    
    public static final int CENTER_WEIGHTED_AVERAGE = 2;
    
    
    public static final int SPOT = 3;
    
    
    public static final int MULTI_SPOT = 4;
    
    
    public static final int MULTI_SEGMENT = 5;
    
    
    public static final int PARTIAL = 6;
    
    
    /**
     * OTHER jumps to 255, leaving 7 to 254 unnamed, so the codes cannot double as array indexes.
     */
    public static final int OTHER = 255;
    
    
    private MeteringMode() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(MeteringMode.class, Integer.class) {
            {
                addValue("Unknown", (long)0);
                addValue("Average", (long)1);
                // Display names mix styles: Centerweightedaverage is run together while MultiSpot
                // and MultiSegment keep inner capitals.
                addValue("Centerweightedaverage", (long)2);
                addValue("Spot", (long)3);
                addValue("MultiSpot", (long)4);
                addValue("MultiSegment", (long)5);
                addValue("Partial", (long)6);
                addValue("Other", (long)255);
            }
        });
    }
}
