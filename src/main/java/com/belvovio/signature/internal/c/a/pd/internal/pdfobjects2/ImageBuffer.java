/*
 * Pairs a matrix with a count and a byte buffer for one block; count is stored separately and
 * never compared with buffer.length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ImageBuffer extends PdfBlock {
    private final Rectangle2 matrix = new Rectangle2();

    private int count;
    private byte[] buffer;

    public ImageBuffer(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        // Fills the final matrix from value through CloneTo, so the field object stays the same.
        value.CloneTo(matrix);
    }

    public int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public final void setBuffer(byte[] value) {
        buffer = value;
    }
}
