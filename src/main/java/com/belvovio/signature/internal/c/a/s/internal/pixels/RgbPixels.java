/*
 * Copies or encodes a region of a three-bytes-per-pixel bitmap into a caller buffer. readPixels
 * copies the raster bytes unchanged, in one block for a full-image region without row padding or
 * else one row at a time. writePixel encodes an ARGB int as blue, green, red for the conversion
 * path, mapPixel passes colors through, and throwInvalidFormat is disabled by throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RgbPixels extends ByteBitmapLocker {

    public RgbPixels(Bitmap2 image, ImageRegion region){
        super(image, region);
    }

    @Override
    protected void readPixels(byte[] buffer) {
        //This method reads pixel from bitmap in native format. No need color conversion.
        byte[] raw = ((DataBufferByte)getDataBuffer()).getData();
        BufferedImage img = this.getBufferedImage();
        // The single copy transfers raw.length bytes, so it relies on the region covering the
        // whole image and the buffer having no row padding.
        if (this.offsetX == 0 && this.offsetY == 0 && this.width == img.getWidth() &&
                this.height == img.getHeight() && rowSkip == 0) {
            System.arraycopy(raw, 0, buffer, 0, raw.length);
        }
        else {
            //in bytes
            int sourcePixelsSkip = img.getWidth() * 3;   // row width
            int regionRowLength = this.width * 3;       // region width
            int x = this.offsetX * 3;                 // start column
            int y = this.offsetY * sourcePixelsSkip;    // start row

            // In a 50-pixel-wide image a region at (4,2) starts at byte 2*150+4*3 = 312; the
            // buffer side advances width*3 plus rowSkip per row.
            int sourceIndex = x + y;
            int destIndex = 0;
            for (int row = 0; row < this.height; ++row) {
                System.arraycopy(raw, sourceIndex, buffer, destIndex, regionRowLength);
                sourceIndex += sourcePixelsSkip;
                destIndex += (this.rowSkip + regionRowLength);
            }
        }
    }

    @Override
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        byte r, g, b;
        r = (byte)(pixel >> 16 & 0xFF);
        g = (byte)(pixel >> 8 & 0xFF);
        b = (byte)(pixel & 0xFF);

        stream.writeByte(b); //blue
        stream.writeByte(g); //green
        stream.writeByte(r); //red
    }

    @Override
    protected int mapPixel(int pixel) {
        return pixel;
    }
}
