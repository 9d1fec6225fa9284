/*
 * Holds two matrices and multiplies them on demand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class MatrixPair {
    private Matrix2 second;
    private Matrix2 first;

    public MatrixPair(Matrix2 first, Matrix2 second) {

        this.first = first;
        this.second = second;
    }

    public Matrix2 combined() {
        // first is copied, so combined leaves the stored matrix unchanged; first must not be null
        // for the copy to succeed.
        Matrix2 res = first.copy();
        res.multiply(second, 1);
        return res;
    }

    public Matrix2 getFirst() {
        return first;
    }

    public void setFirst(Matrix2 first) {
        this.first = first;
    }

    public Matrix2 getSecond() {
        return second;
    }

    public void setSecond(Matrix2 second) {
        this.second = second;
    }
}
