/*
 * Copies one-byte-per-pixel data straight into the image's byte buffer a row at a time. For the
 * generic path it maps single bytes through the 8-bit palette.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.common.lib.core.system.imaging.Brush2;
import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBufferByte;

public class ByteCopyDecoder extends RowDecoder {

    public ByteCopyDecoder( RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected void decodeRow() {
        byte[] src = readPixelBytes();
        byte[] dest = ((DataBufferByte)getDataBuffer2()).getData();
        int imageWidth = getImage().getWidth();
        int scanLengthBytes = this.scanStride;
        // The start offset is this.imageWidth + this.imageHeight × image width, so those fields
        // act as start column and row: with image width 100, the values 10 and 2 give 210, then
        // 310.
        for (int j = 0, i = this.imageWidth + this.imageHeight * imageWidth, jj = 0; j < this.regionHeight; j++) {
            System.arraycopy(src, jj, dest, i, scanLengthBytes);
            i += imageWidth;
            // Source rows lie rowBytes plus scanStride bytes apart.
            jj += this.rowBytes + scanLengthBytes;
        }
    }

    @Override
    protected int mapSample(int src) {
        // The mask turns a negative byte such as -1 into index 255.
        return Brush2.PALETTE_8BPP[src & 0xFF];
    }
}
