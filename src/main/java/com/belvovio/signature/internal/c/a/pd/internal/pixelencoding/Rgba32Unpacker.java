/*
 * Copies four-byte pixels into the image's byte buffer without reordering them. A full unpadded
 * image is done in one copy, and any other region row by row into its offset. The conversion path
 * uses the parent's reader, which takes bytes in blue, green, red, alpha order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.DataBufferByte;

/**
 * Unpacks RGBA 32bpp data of 0-255 values per channel.
 */
public class Rgba32Unpacker extends ArgbPixelUnpacker {
    public Rgba32Unpacker(Bitmap2 pixels, RasterFormat format,
                                  BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        if (offsetX == 0 && offsetY == 0
                && width == getImage().getWidth() && height == getImage().getHeight()
                && rowPadding == 0) {
            // Copies sourceData.length bytes, so the source must not be longer than the target
            // buffer; a shorter source leaves the rest of the buffer as it was.
            System.arraycopy(sourceData, 0, data, 0, sourceData.length);
        } else {
            int targetStride = getImage().getWidth() * 4;
            int byteWidth = width * 4;
            // Example: image width 20 and offset (3, 4) give a stride of 80 and a start of 12 +
            // 320 = 332.
            int dstPos = offsetX * 4 + offsetY * targetStride;
            int sourceOffset = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth);
                dstPos += targetStride;
                sourceOffset += rowPadding + byteWidth;
            }
        }
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        // unpack is overridden here and never asks for a visitor.
        throw new InvalidOperationException2("This method must not be called!");
    }
}
