/*
 * Registers two Integer-valued named constants with the shared Enum registry when the class is
 * initialized; the private constructor stops instances from being created.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final public class BitmapDataType extends Enum {
    private BitmapDataType() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(BitmapDataType.class, Integer.class) {
            {
                addConstant("BitmapDataTypePixel", 0x00000000);
                addConstant("BitmapDataTypeCompressed", 0x00000001);

            }
        });
    }
}
