/*
 * Writes pixels that are already three bytes each into a 24-bit row, with no colour conversion and
 * no image object. writeRow feeds decodeRow, which calls processRow for each pixel.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;

public class Bitmap24BitRGBRaw extends RasterDecoder {
    public Bitmap24BitRGBRaw(int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, double xResolution, double yResolution) {
        super(rowLength, rows, pixelBits, 137224, imageBounds, imageMatrix, options, xResolution, yResolution); // 24 bpp RGB pixel format
    }

    public void writeRow(int y, byte[] input) {
        this.decodeRow(y, input);
    }

    @Override
    protected void processRow(int index, byte alpha, byte[] input) {
        int baseIndex = index * 3;
        // The bytes are read in reverse, so input[2] lands first in rowBuffer and input[0] lands
        // last.
        byte r = input[2], g = input[1], b = input[0];

        // Pixels that are not pure white (255, 255, 255) increase position.
        if (((r & 0XFF) != 255) || ((g & 0XFF) != 255) || ((b & 0XFF) != 255)) {
            ++this.position;
        }

        this.rowBuffer[baseIndex] = r;
        this.rowBuffer[baseIndex + 1] = g;
        this.rowBuffer[baseIndex + 2] = b;
    }
}
