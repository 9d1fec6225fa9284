/*
 * Registers, when the class loads, an Integer-backed enum descriptor with three constants:
 * Grayscale8Bit 0, Grayscale16Bit 1 and Rgb24Bit 2. The private constructor blocks instantiation.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.encoding;

import com.belvovio.signature.internal.lib.imaging.core.system.EnumBase;

/**
 * Enum used to define pixel formats.
 */
public final class PixelFormat2 extends EnumBase {
    private PixelFormat2() {
    }

    static {
        register(new PixelFormatInfo());
    }

    private static final class PixelFormatInfo extends EnumDescriptor {
        PixelFormatInfo() {
            super(PixelFormat2.class, Integer.class);
            addConstant("Grayscale8Bit", 0L);
            addConstant("Grayscale16Bit", 1L);
            addConstant("Rgb24Bit", 2L);
        }
    }
}
