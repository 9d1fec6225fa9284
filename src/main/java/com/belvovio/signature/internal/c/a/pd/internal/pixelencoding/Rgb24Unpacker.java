/*
 * Copies three-byte pixels unchanged into the image's byte buffer on the same-format path. On the
 * conversion path it reads them in blue, green, red order as opaque ARGB. A full-image, unpadded
 * unlock is one array copy; otherwise rows are copied one at a time into the target's offset
 * region.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Unpacks RGB 24bpp data.
 */
public class Rgb24Unpacker extends AbstractDirectUnpacker {
    private final static int bytesPerPixel = 3;

    public Rgb24Unpacker(Bitmap2 pixels, RasterFormat format,
                                 BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        BufferedImage image = getImage();
        if (offsetX == 0 && offsetY == 0
                && width == image.getWidth() && height == image.getHeight()
                && rowPadding == 0) {
            // Copies data.length bytes, so the source must be at least that long.
            System.arraycopy(sourceData, 0, data, 0, data.length);
        } else {
            int targetStride = image.getWidth() * bytesPerPixel;
            int byteWidth = width * bytesPerPixel;
            // Example: image width 10 and offset (2, 1) give a stride of 30 and a start of 6 + 30
            // = 36.
            int dstPos = offsetX * bytesPerPixel + offsetY * targetStride;
            int sourceOffset = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth);
                dstPos += targetStride;
                // Each source row is width * 3 bytes followed by rowPadding bytes that are
                // skipped.
                sourceOffset += rowPadding + byteWidth;
            }
        }
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        // unpack is overridden here and never asks for a visitor.
        throw new InvalidOperationException2("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        int b = source.readByte() & 255;
        int g = source.readByte() & 255;
        int r = source.readByte() & 255;
        // Example: bytes 0x10, 0x20, 0x30 give 0xFF302010.
        return 255 << 24 | r << 16 | g << 8 | b;
    }
}
