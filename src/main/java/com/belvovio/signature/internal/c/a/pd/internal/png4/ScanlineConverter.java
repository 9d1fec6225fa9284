/*
 * Base for the row converters. renderRows reads each row from the PNG decoder in top-to-bottom
 * order, has the subclass fill an ARGB buffer, and writes that buffer into the image as one row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png4;

import com.belvovio.signature.internal.c.a.pd.internal.geometry4.ImageLine;
import com.belvovio.signature.internal.c.a.pd.internal.geometry4.PngReader;

import java.awt.image.BufferedImage;

abstract class ScanlineConverter {
    protected PngReader decoder;
    protected BufferedImage image;

    ScanlineConverter(PngReader decoder, BufferedImage image) {
        this.decoder = decoder;
        this.image = image;
    }

    public void renderRows() {
        final int width = decoder.imageInfo.columns;
        final int height = decoder.imageInfo.rows;
        // One width-sized buffer is reused for every row, so convertRow must overwrite every entry
        // on each call.
        int[] argb = new int[decoder.imageInfo.columns];
        for (int y = 0; y < height; y++) {
            convertRow(decoder.readRow(y), argb);
            image.setRGB(0, y, width, 1, argb, 0, 1);
        }
    }

    /**
     * Converts encoded row to array of ARGB-colors
     *
     * @param rowScanlines decoded image row
     * @param srgbArray dst ARGB array
     */
    protected abstract void convertRow(ImageLine rowScanlines, int[] srgbArray);
}
