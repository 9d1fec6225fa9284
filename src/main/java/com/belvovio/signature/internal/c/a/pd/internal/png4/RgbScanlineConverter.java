/*
 * Converts truecolor rows to ARGB ints, using an 8-bit or 16-bit sample reader chosen once from
 * the pixel size. Every pixel is then made opaque unless its color matches the transparency
 * chunk's RGB key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLine;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLineHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;

import java.awt.image.BufferedImage;

class RgbScanlineConverter extends ScanlineConverter {
    private boolean hasColorKey;
    private int colorKey = 0;
    private boolean highDepth;

    RgbScanlineConverter(PngReader decoder, BufferedImage image) {
        super(decoder, image);

        hasColorKey =  decoder.getMetadata().getTransparency() != null;
        if (hasColorKey) {
            int[] rgb = decoder.getMetadata().getTransparency().getRgb();
            // The key packs the transparency values as red<<16 | green<<8 | blue, the same layout
            // as a pixel before alpha is added.
            colorKey = rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }

        // More than 32 bits per pixel selects the 16-bit reader, as with 48 bits for three
        // channels.
        highDepth = decoder.imageInfo.bitsPerPixel > 32;
    }

    @Override
    protected void convertRow(ImageLine rowScanlines, int[] srgbArray) {
        for (int xCoord = 0; xCoord < srgbArray.length; xCoord++) {
            if (highDepth)
                srgbArray[xCoord] = ImageLineHelper.getPixelRgb16(rowScanlines, xCoord);
            else
                srgbArray[xCoord] = ImageLineHelper.getPixelRgb8(rowScanlines, xCoord);

            // The comparison runs before alpha is set, so a pixel equal to the key keeps alpha 0.
            if (!hasColorKey || (srgbArray[xCoord] != colorKey)) {
                srgbArray[xCoord] |= -16777216; // alpha channel for color opacity setting
            }
        }
    }
}
