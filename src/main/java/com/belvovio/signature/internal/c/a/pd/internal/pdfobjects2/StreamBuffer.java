/*
 * Keeps a matrix, a length and a byte array for one structure block built only from a BlockHeader;
 * length is held apart from the array and not checked against data.length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class StreamBuffer extends PdfStructure {
    private final Rectangle2 matrix = new Rectangle2();

    private int length;
    private byte[] data;

    public StreamBuffer(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        // Stores the array reference without copying it.
        data = value;
    }
}
