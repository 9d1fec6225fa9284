/*
 * Holds a matrix, an array of Point2 vectors and a raw byte array on top of OneEraCalendar; it can
 * only be built from a BlockHeader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ShadingData extends OneEraCalendar {
    private final Rectangle2 matrix = new Rectangle2();
    private Point2[] vectors;
    private byte[] data;

    public ShadingData(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Rectangle2 matrix) {
        matrix.CloneTo(this.matrix);
    }

    public Point2[] getVectors() {
        return this.vectors;
    }

    /**
     * Stores the caller's array, as setData also does, so nothing ties the vector count to the
     * data length.
     */
    public void setVectors(Point2[] vectors) {
        this.vectors = vectors;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
