/*
 * Holds two int constants, COMPRESSED as 0 and NON_COMPRESSED as 1, and registers with the Enum
 * base a table pairing the names Compressed and NonCompressed with those same values.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.compression;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Selects the compression type.
 */
public final class CompressionType2 extends Enum {
    public static final int COMPRESSED = 0;

    public static final int NON_COMPRESSED = 1;


    private CompressionType2() {
    }

    static {
        register(new CompressionTypeSimpleEnum());
    }

    private static final class CompressionTypeSimpleEnum extends SimpleEnum {
        CompressionTypeSimpleEnum() {
            super(CompressionType2.class, Integer.class);

            addConstant("Compressed", (long) 0);
            addConstant("NonCompressed", (long) 1);
        }
    }
}
