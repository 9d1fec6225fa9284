/*
 * Presents one line of a ByteBitmap2 as a ByteSource: byteAt(k) reads getPixelSafe(line, k) with
 * the first coordinate fixed, and length reports the constructor's width, not the bitmap's.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

//Virtual byte array matrix flip

class MatrixRowView implements ByteSource {

    private final ByteBitmap2 bitmap;
    private final int width;
    private final int row;

    public MatrixRowView(ByteBitmap2 bitmap, int line, int width) {
        this.bitmap = bitmap;
        this.width = width;
        this.row = line;
    }


    @Override
    public byte byteAt(int row) {
        return this.bitmap.getPixelSafe(this.row, row);
    }


    @Override
    public int length() {
        return this.width;
    }


}
