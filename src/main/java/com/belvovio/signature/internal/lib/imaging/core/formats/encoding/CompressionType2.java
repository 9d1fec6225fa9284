/*
 * Registers, when the class loads, an Integer-backed enum descriptor with four named constants:
 * None 0, Jpeg 1, Jpeg2000 2 and Rle 3. The private constructor means no instances are made.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.encoding;

import com.belvovio.signature.internal.lib.imaging.core.system.EnumBase;

/**
 * Enum used to define compression types.
 */
public final class CompressionType2 extends EnumBase {

    static {
        register(new CompressionTypeInfo());
    }

    private CompressionType2() {
    }

    private static final class CompressionTypeInfo extends EnumDescriptor {
        CompressionTypeInfo() {
            super(CompressionType2.class, Integer.class);

            addConstant("None", 0L);
            addConstant("Jpeg", 1L);
            addConstant("Jpeg2000", 2L);
            addConstant("Rle", 3L);
        }
    }
}
