/*
 * Supplies 16-bit sample support for converters built on AbstractPixelProcessor: it widens one
 * 8-bit sample to two little-endian bytes and passes mapped values through unchanged.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public abstract class Byte16Converter extends AbstractPixelProcessor {

    protected Byte16Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat) {
        super(bitmap, pixelFormat);
    }

    /**
     * Widens the sample with ColorMath.to16Bit and returns it low byte first. A result of 0x1234
     * gives {0x34, 0x12}, and any result up to 255 gets a zero high byte.
     */
    protected byte[] encodeByte(byte sample) {
        byte[] encoded = new byte[2];
        int sampel = ColorMath.to16Bit(sample);
        if (sampel > 255) {
            encoded[0] = (byte) (sampel & 0xFF);
            encoded[1] = (byte) ((sampel >> 8) & 0xFF);
        } else {
            encoded[0] = (byte) (sampel & 0xFF);
            encoded[1] = (byte) 0;
        }
        return encoded;
    }

    @Override
    protected int mapValue(int value) {
        return value;
    }
}
