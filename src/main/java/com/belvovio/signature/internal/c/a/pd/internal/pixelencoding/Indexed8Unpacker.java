/*
 * Copies one-byte palette indices row by row into the image's byte buffer. On the conversion path
 * it maps each index to a color from the fixed 256-entry palette.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

import java.awt.image.DataBufferByte;

public class Indexed8Unpacker extends AbstractRasterUnpacker {
    public Indexed8Unpacker(Bitmap2 pixels, RasterFormat format,
                                    BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        // The target stride equals the image width because each pixel is one byte; for example,
        // width 80 with offset (5, 2) starts at byte 165.
        int targetStride = getImage().getWidth();
        int byteWidth = width;
        int dstPos = offsetX + offsetY * targetStride;
        int sourceOffset = 0;
        for (int y = 0; y < height; y++) {
            System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth);
            dstPos += targetStride;
            sourceOffset += rowPadding + byteWidth;
        }
    }

    @Override
    protected int mapColor(int value) {
        // Masking turns the signed byte from readPixel into an index from 0 to 255; for example,
        // byte -1 selects entry 255.
        return ColorPalette2.PALETTE_256[value & 255];
    }
}
