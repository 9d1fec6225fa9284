/*
 * Copies packed RGB pixels into three bytes per pixel, red then green then blue, without any
 * colour conversion; the constructor only sets the target format and an RGB colour model.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;

/**
 * The Class RgbConverter.
 */
public class RgbConverter extends PixelEncoder {

    /**
     * Instantiates a new Rgb converter.
     *
     * @param targetFormat the target format
     */
    public RgbConverter(SegmentType targetFormat) {
        this.target = targetFormat;
        colorModel = ColorSpaceType.rgb();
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

            // The top eight bits of each int are dropped.
            red = (byte) ((pixel >> 16) & 0xFF);
            green = (byte) ((pixel >> 8) & 0xFF);
            blue = (byte) ((pixel >> 0) & 0xFF);

            // Output advances three bytes per pixel, so it needs at least 3 * input.length bytes.
            output[position++] = red;
            output[position++] = green;
            output[position++] = blue;
        }
    }
}
