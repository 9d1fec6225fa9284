/*
 * Decodes rows into an 8-bit indexed surface whose 256 palette entries are greys. Entry i has red,
 * green and blue all equal to i, with alpha i when `transparent` is set and 255 otherwise. Each
 * pixel stores one byte that indexes this palette. Any byte other than 255, which is the white
 * entry, increases position.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageXObject2;

public class Bitmap8BitGray extends ColorRasterDecoder {
    public Bitmap8BitGray(ImageXObject2 obj, int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, boolean transparent, double xResolution, double yResolution) {
        super(obj, rowLength, rows, pixelBits, 198659, imageBounds, imageMatrix, options, xResolution, yResolution); // 8 bpp indexed pixel format
        ColorPalette2 wrapper = getSurface().getPalette();

        Color3[] current = wrapper.getPalette();
        // For example, entry 128 is mid-grey, with alpha 128 when transparent and 255 otherwise.
        for (int index = 0; index < 256; ++index) {
            Color3.fromArgb(transparent ? index : 255, index, index, index).copyTo(current[index]);
        }

        getSurface().setPalette(wrapper);

        outputBuffer = new byte[1];
    }

    @Override
    protected byte[] toBytes(double[] values) {
        this.colorConverter.convertToGray(values, this.convertedBuffer);
        // The grey level in the range 0 to 1 is scaled and truncated by the cast. For example, 0.5
        // gives 127.
        this.outputBuffer[0] = (byte) (this.convertedBuffer[0] * 255D);
        return this.outputBuffer;
    }

    @Override
    protected byte[] toBytes(int[] values) {
        // Integer input is converted straight to an index byte, with no scaling step.
        this.colorConverter.convertToIndexed(values, this.outputBuffer);
        return this.outputBuffer;
    }

    @Override
    protected void processRow(int index, byte alpha, byte[] values) {
        byte c = values[0];
        if ((c & 0XFF) != 255) {
            ++this.position;
        }
        // One byte per pixel, so the pixel index is also the byte offset.
        this.rowBuffer[index] = c;
    }
}
