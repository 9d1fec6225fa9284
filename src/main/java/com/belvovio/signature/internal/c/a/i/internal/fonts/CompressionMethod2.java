/*
 * Names the two codec choices, 0 and 1, that CompressionUtils switches on, and registers each name
 * and value with the Enum registry once, when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class CompressionMethod2 extends Enum {
    public static final int Deflate = 0;
    public static final int Zlib = 1;

    private CompressionMethod2() {
    }

    static {
        Enum.register(new Enum.SimpleEnum(CompressionMethod2.class, Integer.class) {
            {
                addConstant("Deflate", 0L);
                addConstant("Zlib", 1L);
            }
        });
    }
}
