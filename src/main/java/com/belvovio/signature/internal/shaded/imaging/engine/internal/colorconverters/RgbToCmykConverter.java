/*
 * Converts packed RGB pixels to four CMYK bytes each using the plain CMY-plus-black formula, with
 * no ICC profiles. Each channel is inverted to a 0..1 CMY value and black is taken as their
 * minimum. The remaining colour is rescaled by 1 - K, and the components are written as inverted
 * bytes.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;

/**
 * The Class RgbToCmykConverter.
 */
public class RgbToCmykConverter extends PixelEncoder {

    /**
     * Instantiates a new Rgb to CMYK Converter.
     *
     * @param targetFormat the target format
     */
    public RgbToCmykConverter(SegmentType targetFormat) {
        this.target = targetFormat;
        colorModel = ColorSpaceType.cmyk();
    }

    /**
     * Convert Pixels.
     *
     * @param input  input array
     * @param output output array
     */
    @Override
    protected void convertPixels(int[] input, byte[] output) {

        byte red, green, blue;

        int position = 0;
        for (int pos = 0; pos < input.length; pos++) {
            int pixel = input[pos];

            red = (byte) ((pixel >> 16) & 0xFF);
            green = (byte) ((pixel >> 8) & 0xFF);
            blue = (byte) ((pixel >> 0) & 0xFF);

            // rgb [0,255] -> cmy [0,1]
            double cyan = 1d - (double) (red & 0xFF) / 255d;
            double magenta = 1d - (double) (green & 0xFF) / 255d;
            double yellow = 1d - (double) (blue & 0xFF) / 255d;
            // extract out k [0,1]
            double blackk = MathUtil.min(1d, cyan);
            blackk = MathUtil.min(blackk, magenta);
            blackk = MathUtil.min(blackk, yellow);

            //cmy = (cmy - K) / (1 - K)
            if (MathUtil.abs(1d - blackk) < 0.001) {
                magenta = cyan = yellow = 0d;
            } else {
                cyan = (cyan - blackk) / (1d - blackk);
                magenta = (magenta - blackk) / (1d - blackk);
                yellow = (yellow - blackk) / (1d - blackk);
            }

            // Each byte holds 255 * (1 - value), so the first three reduce back to the input
            // channel; RGB 255,128,0 gives K 0 and writes 255,128,0,255.
            output[position++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * (1 - cyan) * (1 - blackk)));
            output[position++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * (1 - magenta) * (1 - blackk)));
            output[position++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * (1 - yellow) * (1 - blackk)));
            output[position++] = (byte) MathUtil.max(0, MathUtil.min(255, 255 * (1 - blackk)));
        }
    }
}
