/*
 * Registers a two-value, Integer-backed enumeration with the Enum base at class load: Woff as 0
 * and Eot as 1.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class FontFormatType extends Enum {

    private FontFormatType() {
    }

    static {
        Enum.register(new PlainEnumInfo(FontFormatType.class, Integer.class) {
            {
                addConstant("Woff", 0L);
                addConstant("Eot", 1L);
            }
        });
    }
}
