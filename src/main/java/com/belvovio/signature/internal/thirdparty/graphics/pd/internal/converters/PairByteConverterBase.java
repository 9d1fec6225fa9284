/*
 * Gives 16-bit-per-channel converters a helper that widens an 8-bit channel through
 * ColorMath.expandTo16Bit into a two-byte, low-byte-first pair.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.color.ColorMath;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;

public abstract class PairByteConverterBase extends ConverterBase {
    protected PairByteConverterBase(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    /**
     * Callers pass a channel already cast to byte. For an expanded value from 0 through 65535,
     * both branches give the same pair: 0x0101 becomes 0x01, 0x01, and 0x80 becomes 0x80, 0x00.
     */
    protected byte[] expandToTwoBytes(byte channelValue) {
        byte[] result = new byte[2];
        int expanded = ColorMath.expandTo16Bit(channelValue);
        if (expanded > 255) {
            result[0] = ((byte) (expanded & 0xFF));
            result[1] = ((byte) (expanded >> 8 & 0xFF));
        } else {
            result[0] = ((byte) (expanded & 0xFF));
            result[1] = 0;
        }
        return result;
    }
}
