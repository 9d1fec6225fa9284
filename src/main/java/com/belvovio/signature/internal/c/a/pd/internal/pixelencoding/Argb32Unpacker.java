/*
 * Unpacks 4-byte pixels straight into the image's byte buffer, rotating each pixel's bytes so that
 * the last source byte moves to the front. A whole-image unlock is converted in one run, while a
 * partial one is converted row by row into the target's offset region. The conversion path uses
 * the four-byte reader inherited from the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.awt.image.DataBufferByte;

/**
 * Unpacks ARGB 32bpp data of 0-255 values per channel.
 */
public class Argb32Unpacker extends ArgbPixelUnpacker {
    public Argb32Unpacker(Bitmap2 pixels, RasterFormat format,
                                  BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        if (offsetX == 0 && offsetY == 0
                && width == getImage().getWidth() && height == getImage().getHeight()) {
            // Source and target are both treated as one contiguous run here, so all width * height
            // pixels are converted in a single call starting at offset zero.
            swizzleArgb(sourceData, data, 0, 0, width * height);
        } else {
            int targetStride = getImage().getWidth() * 4;
            int byteWidth = width * 4;
            // Example: an image 100 pixels wide with offset (10, 5) gives a target stride of 400
            // and a start of 40 + 2000 = 2040.
            int dstPos = offsetX * 4 + offsetY * targetStride;
            int sourceOffset = 0;
            for (int y = 0; y < height; y++) {
                swizzleArgb(sourceData, data, sourceOffset, dstPos, width);
                dstPos += targetStride;
                // The source moves ahead by one row of pixel bytes plus rowPadding, while the
                // target moves ahead by its full stride.
                sourceOffset += rowPadding + byteWidth;
            }
        }
    }

    /**
     * Example: source bytes (p, q, r, s) are written as (s, p, q, r); width counts pixels, not
     * bytes.
     */
    private void swizzleArgb(byte[] src, byte[] dst, int srcOffset, int dstOffset, int width) {
        for (int i = 0; i < width; i++) {
            dst[dstOffset] = src[srcOffset + 3];
            dst[dstOffset + 1] = src[srcOffset];
            dst[dstOffset + 2] = src[srcOffset + 1];
            dst[dstOffset + 3] = src[srcOffset + 2];

            srcOffset += 4;
            dstOffset += 4;
        }
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        // unpack here never asks for a visitor, so this is reached only if something calls it
        // directly.
        throw new InvalidOperationException2("This method must not be called!");
    }
}
