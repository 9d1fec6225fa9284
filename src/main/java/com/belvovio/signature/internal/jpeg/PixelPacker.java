/*
 * Packs pixels as four bytes each for the CMYK and YCCK paths in JpegSaver, handing them to the
 * given callback with the given colour model.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.common.PixelDataFormat;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegPixelWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.scan.BlockCallback;

class PixelPacker extends JpegPixelWriter {

    public PixelPacker(BlockCallback callback, PixelDataFormat colorModel) {
        // Fills the inherited callback and colour-model fields.
        this.maskReader = callback;
        this.colorModel = colorModel;
    }

    @Override
    protected void packPixels(int[] source, byte[] target) {

        // Splits each int from highest byte to lowest, so 0xFF007FF5 becomes FF, 00, 7F, F5;
        // target must hold four bytes per source pixel.
        int offset = 0;
        for (int i = 0; i < source.length; i++) {

            int pixel = source[i];
            byte a = (byte) ((pixel >> 24) & 0xFF);
            byte r = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte b = (byte) (pixel & 0xFF);

            target[offset++] = a;
            target[offset++] = r;
            target[offset++] = g;
            target[offset++] = b;
        }
    }
}
