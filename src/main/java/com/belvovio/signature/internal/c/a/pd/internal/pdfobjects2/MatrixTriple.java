/*
 * Keeps a matrix and two Point2 vectors on top of OneEraCalendar; all three are final fields
 * created with the object. The setters never replace them but pass them to the argument's CloneTo,
 * so references taken from the getters stay tied to this object. The no-argument constructor
 * passes the fixed value 55.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class MatrixTriple extends OneEraCalendar {
    private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 matrix = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2();
    private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 firstVector = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2();
    private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 secondVector = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2();

    public MatrixTriple(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public MatrixTriple() {
        super(55);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 value) {
        value.CloneTo(this.matrix);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 getFirstVector() {
        return this.firstVector;
    }

    /**
     * A null value throws NullPointerException before anything is written; the same holds for the
     * other two setters.
     */
    public void setFirstVector(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 value) {
        value.CloneTo(this.firstVector);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 getSecondVector() {
        return this.secondVector;
    }

    public void setSecondVector(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 value) {
        value.CloneTo(this.secondVector);
    }
}
