/*
 * Holds six double accumulators in public fields with value copying and value equality. copy,
 * clone and Clone each return a new instance filled by copyTo, and CloneTo casts its argument to
 * ErrorStats.
 */
package com.belvovio.signature.internal.c.a.a.g.search;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

class ErrorStats extends TypedBase implements Cloneable {
    public double sumA;
    public double sumB;
    public double sumC;
    public double sumD;
    public double sumE;
    public double sumF;

    public ErrorStats() {
    }

    public void copyTo(ErrorStats target) {
        target.sumA = sumA;
        target.sumB = sumB;
        target.sumC = sumC;
        target.sumD = sumD;
        target.sumE = sumE;
        target.sumF = sumF;
    }

    public ErrorStats copy() {
        ErrorStats target = new ErrorStats();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameValues(ErrorStats other) {
        // Uses ==, so a NaN sum makes two separate instances unequal, while 0.0 and -0.0 match;
        // equals still returns true for the same object through its identity check.
        return (((((other.sumA == this.sumA) && (other.sumB == this.sumB))
                && (other.sumC == this.sumC)) && (other.sumD == this.sumD))
                && (other.sumE == this.sumE)) && (other.sumF == this.sumF);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorStats)) return false;
        ErrorStats other = (ErrorStats) o;
        return sameValues(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException for a target of another type.
        this.copyTo((ErrorStats) target);
    }
}
