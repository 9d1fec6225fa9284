/*
 * Converts decoded grayscale rows to ARGB ints through a lookup table built once from the bits per
 * pixel. Pixels whose raw sample equals the transparency chunk's gray key lose their opaque alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.colormodels.ColorModelHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLine;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;

import java.awt.image.BufferedImage;

class GrayScanlineConverter extends ScanlineConverter {
    private byte[] grayLookup;
    private boolean hasColorKey = false;
    private int colorKey = 0;
    private boolean sixteenBit = false;

    GrayScanlineConverter(PngReader decoder, BufferedImage image) {
        super(decoder, image);

        grayLookup = ColorModelHelper.createGrayLookup(decoder.imageInfo.bitsPerPixel);

        hasColorKey =  decoder.getMetadata().getTransparency() != null;
        if (hasColorKey) {
            colorKey = decoder.getMetadata().getTransparency().getGray();
        }

        sixteenBit =  decoder.getMetadata().getHeader().getBitDepth() == 16;
    }

    @Override
    protected void convertRow(ImageLine rowScanlines, int[] srgbArray) {
        for (int xCoord = 0; xCoord < srgbArray.length; xCoord++) {
            // The raw sample indexes grayLookup directly, so the table needs an entry for every
            // value this bit depth can produce.
            int c = rowScanlines.scanline[xCoord];
            int g = grayLookup[c] & 0xFF;

            // A keyed pixel gets no alpha byte. At 16 bits it keeps its gray value with alpha 0;
            // otherwise the whole pixel becomes 0. Every other pixel gets alpha 0xff.
            if (hasColorKey && c == colorKey) {
                if (sixteenBit) {
                    srgbArray[xCoord] = g << 16 | g << 8 | g;
                } else {
                    srgbArray[xCoord] = 0;
                }
            } else {
                srgbArray[xCoord] = 0xff000000 | g << 16 | g << 8 | g;
            }
        }
    }
}
