/*
 * Copies 32-bit source pixels byte for byte into the target raster's byte buffer instead of
 * converting them one at a time. readPixel is inherited unchanged, and needsConversion always
 * throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.DataBufferByte;

public class Argb32CopyConverter extends Argb32Converter {
    public Argb32CopyConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected void prepare() {
        byte[] initial = getInputBytes();
        byte[] result = ((DataBufferByte) getDataBuffer3()).getData();

        // A region covering the whole image is copied in one call. Otherwise rows go one at a
        // time, each width * 4 bytes long, placed at a stride of image width * 4, and dataOffset
        // extra bytes are skipped after each source row.
        if (left == 0 && top == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            System.arraycopy(initial, 0, result, 0, initial.length);
        } else {
            int dstOffset = getImage().getWidth() * 4;
            int imgOffset = width * 4;
            int startPos = left * 4 + top * dstOffset;

            for (int i = 0, srcIndex = 0; i < height; i++, startPos += dstOffset, srcIndex += imgOffset + dataOffset) {
                System.arraycopy(initial, srcIndex, result, startPos, imgOffset);
            }
        }
    }

    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        throw new InvalidOperationException2("This method must not be called!");
    }
}
