/*
 * Names the int codes 0 through 3 and registers each with a display name in EnumBase when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SceneCaptureType extends EnumBase {
    
    
    public static final int STANDARD = 0;
    
    
    public static final int LANDSCAPE = 1;
    
    
    public static final int PORTRAIT = 2;
    
    
    public static final int NIGHT_SCENE = 3;
    
    
    private SceneCaptureType() {
        
    }
    
    static {
        // Entries are added in ascending order, one per constant, with display names matching the
        // constants in mixed case.
        EnumBase.register(new EnumBase.ValueEnumInfo(SceneCaptureType.class, Integer.class) {
            {
                addValue("Standard", (long)0);
                addValue("Landscape", (long)1);
                addValue("Portrait", (long)2);
                addValue("NightScene", (long)3);
            }
        });
    }
}
