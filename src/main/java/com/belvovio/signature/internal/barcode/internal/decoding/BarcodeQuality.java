/*
 * Defines integer constants for barcode quality categories and registers each name with its value
 * in EnumBase, backed by Integer, so names and values can be mapped both ways.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class BarcodeQuality extends EnumBase
{
    public static final int Regular = 0;
    public static final int Rotated = 2;
    public static final int Contrast = 3;
    public static final int Incorrect = 4;
    public static final int Irregular = 5;
    
    private BarcodeQuality() {
    }
    
    static {
        // Each addValue pair must match a constant above; the value 1 is not used by any constant
        // or registration.
        EnumBase.register(new EnumBase.ValueEnumInfo(BarcodeQuality.class, Integer.class) {
            {
                this.addValue("Regular", 0L);
                this.addValue("Rotated", 2L);
                this.addValue("Contrast", 3L);
                this.addValue("Incorrect", 4L);
                this.addValue("Irregular", 5L);
            }
        });
    }
}
