/*
 * Int constants for the compression method, registered with EnumBase so each value has a name.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

public final class CompressionMethod2 extends com.belvovio.signature.internal.arrayutil.EnumBase {
/**
 * нет сжатия
 */

public static final int None = 0;

/**
 * сжатие Zlib
 */

public static final int Zlib = 1;


static {
    extend();
}

private CompressionMethod2() {
    }

    private static void extend() {
        register(new com.belvovio.signature.internal.arrayutil.EnumBase.ValueEnumInfo(com.belvovio.signature.internal.c.a.b.internal.streams.CompressionMethod2.class, Integer.class) {
            {
                // Names and numbers here must match the constants above, with None as 0 and Zlib
                // as 1.
                addValue("None", 0L);
                addValue("Zlib", 1L);
            }
        });
    }
}
