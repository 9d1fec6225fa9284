/*
 * Defines three exclusive int values from 0 to 2, registered through ValueEnumInfo, so a value
 * names one choice rather than a combination of bits.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class CompositeBarCode extends EnumBase {
    public final static int NotThin = 0;
    public final static int Thin = 1;
    public final static int ThinAntiAlias = 2;

    static {
        // Unlike a flags type, each registered value stands alone.
        register(new ValueEnumInfo(CompositeBarCode.class, Integer.class) {
                     {
                         addConstant("NotThin", NotThin);
                         addConstant("Thin", Thin);
                         addConstant("ThinAntiAlias", ThinAntiAlias);
                     }
                 }
        );
    }

}
