/*
 * Holds a matrix and two points, first and second, on top of OneEraCalendar, laid out like
 * MatrixTriple, with the fixed value 46 in the no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class PatternMatrices extends OneEraCalendar {
    private final Rectangle2 matrix = new Rectangle2();
    private final Point2 first = new Point2();
    private final Point2 second = new Point2();

    public PatternMatrices(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public PatternMatrices() {
        super(46);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Rectangle2 value) {
        value.CloneTo(this.matrix);
    }

    public Point2 getFirst() {
        return this.first;
    }

    /**
     * Fills the final field through value.CloneTo instead of replacing it; a null value throws
     * NullPointerException.
     */
    public void setFirst(Point2 value) {
        value.CloneTo(this.first);
    }

    public Point2 getSecond() {
        return this.second;
    }

    public void setSecond(Point2 value) {
        value.CloneTo(this.second);
    }
}
