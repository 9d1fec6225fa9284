/*
 * Converts sources of one byte per pixel. When formats match, region rows are copied byte for byte
 * into the destination image; otherwise each source byte is looked up in
 * ColorPalette2.DEFAULT_256.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

import java.awt.image.DataBufferByte;

public class Gray8Converter extends ImageProcessorBase {

    public Gray8Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected void convertDirect() {
        byte[] bitonalData = getSourceBytes();
        // The destination holds one byte per pixel, so its row length is the image width; a region
        // at (3, 2) in a 100-wide image starts at byte 203. Source rows are regionWidth bytes
        // followed by rowPadding bytes that are skipped.
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        int destRowSize = getImage().getWidth();
        int rowSize = regionWidth;
        int destPos = regionX + regionY * destRowSize;
        int pos = 0;
        for (int yIndex = 0; yIndex < regionHeight; yIndex++) {
            System.arraycopy(bitonalData, pos, data, destPos, rowSize);
            destPos += destRowSize;
            pos  = pos + rowPadding + rowSize;
        }
    }

    @Override
    protected int mapValue(int value) {
        // The mask turns the signed byte from readPixel into an index from 0 to 255, so -1 selects
        // entry 255.
        return ColorPalette2.DEFAULT_256[value & 0xFF];
    }
}
