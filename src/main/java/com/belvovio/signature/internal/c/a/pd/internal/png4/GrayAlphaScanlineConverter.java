/*
 * Turns each decoded gray-plus-alpha row into packed ARGB ints by copying the gray sample into
 * red, green and blue and the sample after it into the alpha byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLine;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;

import java.awt.image.BufferedImage;

class GrayAlphaScanlineConverter extends ScanlineConverter {
    GrayAlphaScanlineConverter(PngReader decoder, BufferedImage image) {
        super(decoder, image);
    }

    @Override
    protected void convertRow(ImageLine rowScanlines, int[] srgbArray) {
        for (int xCoord = 0; xCoord < srgbArray.length; xCoord++) {
            // Each pixel takes `channels` consecutive samples. With two channels, pixel 3 starts
            // at index 6: index 6 holds gray and index 7 holds alpha.
            int value = xCoord * decoder.imageInfo.channels;
            int trimmedValue = rowScanlines.scanline[value];
            srgbArray[xCoord] = trimmedValue
                | trimmedValue << 8
                | trimmedValue << 16
                | rowScanlines.scanline[value + 1] << 24;// Alpha channel
        }
    }
}
