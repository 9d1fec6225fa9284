package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.bitmaplocking.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.ColorMath;

/**
 * Represents base class for encodings of 8-bit images.
 */
abstract public class Gray8ExpanderBase extends ResourceTypes {
    /**
     * Instantiates new instance of {@code Gray8ExpanderBase} class. Current instance will not
     * own {@code bitmap} resource, i. e. it will not dispose it when current instance
     * is disposed.
     *
     * @param bitmap  Non-disposed data to lock.
     * @param dibInfo DIB file header.
     */
    protected Gray8ExpanderBase(Bitmap2 bitmap, DibHeader dibInfo) {
        super(bitmap, dibInfo);
    }

    /**
     * Converts 8-bit value to the two bytes of a 16-bit word.
     */
    protected byte[] expandToTwoBytes(byte sample) {
        // The result is little-endian: res[0] holds the low byte and res[1] the high byte.
        byte[] res = new byte[2];
        int expandedSample = ColorMath.toUnsigned(sample);
        // The high byte is non-zero only when toUnsigned returns more than 255. Both branches
        // store the same low byte.
        if (expandedSample > 255) {
            res[0] = (byte) (expandedSample & 0xff);
            res[1] = (byte) ((expandedSample >> 8) & 0xff);
        } else {
            res[0] = (byte) (expandedSample & 0xff);
            res[1] = 0;
        }
        return res;
    }

    /**
     * Returns sample value as is.
     *
     * @param sample Sample value.
     */
    @Override
    protected int toSampleValue(int sample) {
        // The 8-bit encodings store the ARGB value unchanged.
        return sample;
    }
}
