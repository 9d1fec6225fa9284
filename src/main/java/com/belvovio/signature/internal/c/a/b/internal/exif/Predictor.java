/*
 * Package-private pair of int codes, 1 and 2, registered with EnumBase under display names when
 * the class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class Predictor extends EnumBase {
    
    
    public static final int NO_PREDICTION = (int)1;
    
    
    public static final int HORIZONTAL_DIFFERENCING = (int)2;
    
    
    private Predictor() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(Predictor.class, Integer.class) {
            {
                // Display names run words together in lower case after the first letter.
                addValue("Nopredictionschemeused", (long)1);
                addValue("Horizontaldifferencing", (long)2);
            }
        });
    }
}
