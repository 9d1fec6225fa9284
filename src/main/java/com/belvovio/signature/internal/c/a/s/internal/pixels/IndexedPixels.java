/*
 * Writes a region of one-byte-per-pixel values from getRawBytes back into a byte-backed bitmap row
 * by row, and maps a pixel's low byte through ColorPalette2.EXTENDED_PALETTE in toChannelIndex.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.DataBufferByte;

public class IndexedPixels extends BitmapLocker {

    public IndexedPixels(Bitmap2 img, ImageRegion region, BitmapData bitmapData){
        super(img, region, bitmapData);
    }

    @Override
    protected void copyPixels() {
        //Copies whole rows into the bitmap instead of single pixels.
        byte[] buffer = getRawBytes();
        byte[] raw = ((DataBufferByte)getDataBuffer()).getData();

        // Pixels and bytes coincide here; a region at (5,3) in a 64-wide image starts at raw
        // offset 3*64+5 = 197, and each buffer row spans width plus rowSkip bytes.
        int sourcePixelsSkip = this.getBufferedImage().getWidth();
        int regionRowLength = this.width;
        final int regionSkip = this.rowSkip + regionRowLength;
        int x = this.offsetX;
        int y = this.offsetY * sourcePixelsSkip;

        int index = 0;
        int offset = y + x;
        for (int row = 0; row < this.height; row++) {
            System.arraycopy(buffer, index, raw, offset, regionRowLength);
            offset += sourcePixelsSkip;
            index += regionSkip;
        }
    }

    @Override
    protected int toChannelIndex(int pixel){
        return ColorPalette2.EXTENDED_PALETTE[pixel & 0xFF];
    }
}
