/*
 * Package-private pair of int codes, 50 and 51, registered with EnumBase under display names when
 * the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class MeasurementDimension extends EnumBase {
    
    
    public static final int TWO_DIMENSIONAL = (int)50;
    
    
    public static final int THREE_DIMENSIONAL = (int)51;
    
    
    private MeasurementDimension() {
        
    }
    
    static {
        // Display names carry a Measurement suffix that the constant names lack.
        EnumBase.register(new EnumBase.ValueEnumInfo(MeasurementDimension.class, Integer.class) {
            {
                addValue("TwoDimensionalMeasurement", (long)50);
                addValue("ThreeDimensionalMeasurement", (long)51);
            }
        });
    }
}
