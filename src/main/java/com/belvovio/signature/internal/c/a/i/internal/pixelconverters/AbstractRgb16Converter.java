/*
 * Routes 16-bit source pixels to one of two subclass row routines, chosen once by the source
 * format. afterInit checks whether the source format equals the 565 format and stores the answer;
 * convertLine then calls the 565 routine if it did and the 555 routine otherwise, passing every
 * argument through unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;

abstract class AbstractRgb16Converter extends PixelConverter {

    protected static final int BYTES_PER_PIXEL = 2;

    /**
     * Stays false until afterInit runs, so a call made before it takes the 555 path.
     */
    private boolean use565;

    protected abstract void convertRowRgb555(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset, int destStride);

    protected abstract void convertRowRgb565(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset, int destStride);

    @Override
    protected void convertLine(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset,
                               int destStride) {
        if (!use565) {
            this.convertRowRgb555(src, offset, srcLeft, width, height, dest, destOffset, destStride);
        }
        else {
            this.convertRowRgb565(src, offset, srcLeft, width, height, dest, destOffset, destStride);
        }
    }

    @Override
    protected void afterInit() {
        this.use565 = PixelDataFormat.op_Equality(this.srcFormat, PixelDataFormat.getRgb16Bpp565());
    }

}
