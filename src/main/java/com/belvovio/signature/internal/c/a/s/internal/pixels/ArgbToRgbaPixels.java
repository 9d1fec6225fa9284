/*
 * Copies a region of a byte-backed bitmap with four bytes per pixel into a caller buffer, rotating
 * each pixel's bytes so the first source byte lands last. readPixels handles the whole raster in
 * one pass when the region covers the full image, otherwise it goes row by row, and
 * throwInvalidFormat is disabled by throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.DataBufferByte;

public class ArgbToRgbaPixels extends ArgbPixels {
    public ArgbToRgbaPixels(Bitmap2 image, ImageRegion region){
        super(image, region);
    }

    @Override
    protected void readPixels(byte[] buffer) {
        //This method reads pixel from bitmap in native format. No need color conversion.
        final byte[] raw = ((DataBufferByte)getDataBuffer()).getData();
        // Full-image path: pixels are contiguous in both arrays, so one call handles width*height
        // pixels; rowSkip is not checked here, so no padding is inserted between destination rows.
        if (this.offsetX == 0 && this.offsetY == 0 && this.width == this.getBufferedImage().getWidth() &&
                this.height == this.getBufferedImage().getHeight()) {
            reorderArgbToRgba(raw, buffer, 0, 0, this.width * this.height);
        } else {
            // Offsets are in bytes; in a 100-pixel-wide image a region at (10,2) starts at
            // 2*400+10*4 = 840, and each row advances 400 bytes in the source but width*4+rowSkip
            // in the buffer.
            int sourcePixelsSkip = this.getBufferedImage().getWidth() * 4;
            int regionRowLength = this.width * 4;
            int x = this.offsetX * 4;
            int y = this.offsetY * sourcePixelsSkip;
            final int regionSkip = this.rowSkip + regionRowLength;
            int offset = y + x;
            int index = 0;
            for (int row = 0; row < this.height; ++row)
            {
                reorderArgbToRgba(raw, buffer, offset, index, this.width);
                offset += sourcePixelsSkip;
                index += regionSkip;
            }
        }
    }

    private void reorderArgbToRgba(byte[] src, byte[] dst, int sourceIndex, int destIndex, int count) {
        for (int i = 0; i < count; i++) {
            // The bytes rotate left by one: source bytes s0 s1 s2 s3 become s1 s2 s3 s0 in the
            // destination.
            dst[destIndex] = src[sourceIndex + 1];
            dst[destIndex + 1] = src[sourceIndex + 2];
            dst[destIndex + 2] = src[sourceIndex + 3];
            dst[destIndex + 3] = src[sourceIndex];
            sourceIndex += 4;
            destIndex += 4;
        }
    }

    @Override
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
