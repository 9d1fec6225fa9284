/*
 * Holds a matrix, Point2 vectors and raw bytes on top of OneEraCalendar. These are the same fields
 * as ShadingData, but this class adds a no-argument constructor that passes the fixed value 56.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ShadingStreamData extends OneEraCalendar {
    private final Rectangle2 matrix = new Rectangle2();
    private Point2[] vectors;
    private byte[] data;

    public ShadingStreamData(BlockHeader header) {
        super(header);
    }

    public ShadingStreamData() {
        super(56);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    /**
     * The parameter shadows the field, so this.matrix is the target that matrix.CloneTo fills, and
     * the final field is never replaced.
     */
    public void setMatrix(Rectangle2 matrix) {
        matrix.CloneTo(this.matrix);
    }

    public Point2[] getVectors() {
        return this.vectors;
    }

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
