/*
 * Base for converters that widen each 8-bit color channel into a two-byte value, stored low byte
 * first. The wider value comes from ColorMath.expandToWord, and subclasses call expandByte once
 * per channel while packing.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.color.ColorMath;
import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

public abstract class AbstractByteExpandConverter extends PixelConverter {
    protected AbstractByteExpandConverter(Bitmap2 image, PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    /**
     * Returns the low byte first, then the high byte. When the widened value is 255 or less,
     * including any negative result, the high byte is forced to zero. For example, 0x1234 gives
     * {0x34, 0x12}.
     */
    protected byte[] expandByte(byte val) {
        byte[] result = new byte[2];
        int exppaded = ColorMath.expandToWord(val);
        if (exppaded > 255) {
            result[0] = (byte) (exppaded & 0xFF);
            result[1] = (byte) ((exppaded >> 8) & 0xFF);
        } else {
            result[0] = (byte) (exppaded & 0xFF);
            result[1] = 0;
        }
        return result;
    }
}
