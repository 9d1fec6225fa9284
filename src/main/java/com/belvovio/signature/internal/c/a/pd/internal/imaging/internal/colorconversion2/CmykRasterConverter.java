package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorSpaceUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The helper class is intended to convert raw pixel data for the CMYK color space into RGB24 format pixels
 */
public class CmykRasterConverter extends AbstractRasterConverter {
    /**
     * Creates an instance of CmykRasterConverter.
     */
    public CmykRasterConverter(BaseStream colorSpace, DecodeOptions options, Rectangle2 pageSize, boolean invert) {
        super(colorSpace, options, pageSize, invert);
    }

    /**
     * Gets pixel data format of the input image.
     *
     * @return PixelDataFormat value for this converter.
     */
    @Override
    protected PixelDataFormat2 getPixelFormat() {
        return PixelDataFormat2.getCmyk();
    }

    /**
     * Packs integer RGB24 array into required match to PixelDataFormat.CMYK
     *
     * @param pixels Raw page data array.
     * @return Packed byte array
     */
    @Override
    protected byte[] packPixels(int[] pixels) {
        // Each int yields four channel bytes, most significant byte first, so 0x11223344 becomes
        // 11, 22, 33, 44. The top byte is used as a channel, not as alpha.
        byte[] bytes = new byte[pixels.length * getPixelFormat().getChannelsCount()];

        for (int i = 0; i < pixels.length; i++) {
            bytes[i * 4] = (byte) ((pixels[i] >> 24) & 0xFF);
            bytes[i * 4 + 1] = (byte) ((pixels[i] >> 16) & 0xFF);
            bytes[i * 4 + 2] = (byte) ((pixels[i] >> 8) & 0xFF);
            bytes[i * 4 + 3] = (byte) (pixels[i] & 0xFF);
        }

        return bytes;
    }

    /**
     * Check if color space is CMYK
     *
     * @param colorSpace Color space to check.
     * @return{@code true} if color space is CMYK; otherwise, {@code false} .
     */
    @Override
    protected boolean isSupportedColorSpace(BaseStream colorSpace) {
        // Only color spaces this check accepts leave the base converter valid.
        return ColorSpaceUtils.isCmykColorSpace(colorSpace);
    }
}
