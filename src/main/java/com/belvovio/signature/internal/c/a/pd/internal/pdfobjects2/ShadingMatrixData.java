/*
 * Holds a matrix and a two-level grid of Point2 values on top of OneEraCalendar; the no-argument
 * constructor passes the fixed value 7.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class ShadingMatrixData extends OneEraCalendar {
    private final Rectangle2 matrix = new Rectangle2();
    private Point2[][] vectorGrid;

    public ShadingMatrixData(BlockHeader header) {
        super(header);
    }

    public ShadingMatrixData() {
        super(7);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Rectangle2 matrix) {
        matrix.CloneTo(this.matrix);
    }

    public Point2[][] getVectorGrid() {
        return this.vectorGrid;
    }

    /**
     * The grid is stored as passed, and nothing checks its rows, so they may differ in length or
     * be null.
     */
    public void setVectorGrid(Point2[][] vectorGrid) {
        this.vectorGrid = vectorGrid;
    }
}
