/*
 * Base for writers of 16-bit components: toBytes widens one byte to a two-byte pair with the low
 * byte first, and mapColor returns each value unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.codecs.imaging.core.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;

public abstract class AbstractSixteenBitWriter extends AbstractPixelConverter {
    protected AbstractSixteenBitWriter(RasterImage2 image, BitmapLockInfo info) {
        super(image, info);
    }

    protected byte[] toBytes(byte c) {
        //Expand an 8-bit component to 16 bits, low byte first
        byte[] result = new byte[2];
        int data = JavaImageHelper.as64BitColorComponent(c);

        // Data 0x1234 gives bytes 0x34 then 0x12. Any value at or below 0xFF, a negative one
        // included, keeps only its low byte and gets a zero high byte.
        if (data > 0xFF) {
            result[0] = (byte)(data & 0xFF);
            result[1] = (byte)((data >> 8) & 0xFF);
        } else {
            result[0] = (byte)(data & 0xFF);
            result[1] = 0;
        }
        return result;
    }

    @Override
    protected int mapColor(int index) {
        return index;
    }
}
