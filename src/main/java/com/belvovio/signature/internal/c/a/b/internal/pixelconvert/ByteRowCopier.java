/*
 * Writes locked 8-bit indexed pixel rows back into the image's byte buffer one row at a time, and
 * maps indices through the default 256-colour palette when the formats differ.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.DataBufferByte;

public class ByteRowCopier extends RasterConverterBase {
    public ByteRowCopier(RasterImage2 rasterImage2, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(rasterImage2, lockInfo, pixelData);
    }

    @Override
    protected void writeDirect() {
        byte[] input = getInputBytes();
        byte[] output = ((DataBufferByte) getDataBuffer3()).getData();
        // The output stride is the full image width, because each pixel takes exactly one byte in
        // the target buffer.
        int stride = getImage().getWidth();
        int inputStride = this.width;
        // The start offset is the region's top-left corner; for example left=2, top=3 and image
        // width 10 give 2+3*10=32.
        int pos = this.left + this.top * stride;
        int outpos = 0;
        for (int i = 0; i < this.height; i++) {
            System.arraycopy(input, outpos, output, pos, this.width);
            pos += stride;
            // The input advances by the row width plus dataOffset padding, while the output
            // advances by a whole image row.
            outpos += this.dataOffset + inputStride;
        }
    }


    @Override
    protected int mapColor(int pixel) {
        // Masking turns the sign-extended byte from readPixel into an index from 0 to 255.
        return ColorPalette2.DEFAULT_256_COLORS[pixel & 0xff];
    }
}
