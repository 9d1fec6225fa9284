/*
 * Names seven int codes from 1 to 8, skipping 6, and registers each with a display name in
 * EnumBase when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SensingMethod extends EnumBase {
   
    public static final int NOT_DEFINED = 1;
    
    
    public static final int ONE_CHIP = 2;
    
    
    public static final int TWO_CHIP = 3;
    
    
    public static final int THREE_CHIP = 4;
    
    
    public static final int COLOR_SEQUENTIAL_AREA = 5;
    
    
    /**
     * 6 has no constant, so TRILINEAR follows COLOR_SEQUENTIAL_AREA with a gap of two.
     */
    public static final int TRILINEAR = 7;
    
    
    public static final int COLOR_SEQUENTIAL_LINEAR = 8;
    
    
    private SensingMethod() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(SensingMethod.class, Integer.class) {
            {
                addValue("Notdefined", (long)1);
                // The chip entries get longer display names than their constants, such as
                // OneChipColorArea.
                addValue("OneChipColorArea", (long)2);
                addValue("TwoChipColorArea", (long)3);
                addValue("ThreeChipColorArea", (long)4);
                addValue("Colorsequentialarea", (long)5);
                addValue("Trilinearsensor", (long)7);
                addValue("Colorsequentiallinear", (long)8);
            }
        });
    }
}
