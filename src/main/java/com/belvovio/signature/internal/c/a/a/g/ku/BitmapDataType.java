/*
 * Registers an integer-backed enumeration with EnumBase when the class loads, with pixel as 0 and
 * compressed as 1. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.a.g.ku;

import com.belvovio.signature.internal.c.a.a.i.EnumBase;

public final class BitmapDataType extends EnumBase {
    private BitmapDataType() {
    }

    static {
        register(new EnumBase.SimpleEnum(BitmapDataType.class, Integer.class) {
            {
                this.addConstant("BitmapDataTypePixel", 0L);
                this.addConstant("BitmapDataTypeCompressed", 1L);
            }
        });
    }
}
