/*
 * Holds three independent int values with plain accessors and no checks; copy defers entirely to
 * the base class copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public final class TripleIntInfo extends PdfVisitor {

    private int first;
    public int getFirst() { return this.first; }
    public void setFirst(int value) { this.first = value; }

    private int second;

    public int getSecond() { return this.second; }
    public void setSecond(int value) { this.second = value; }

    private int third;

    public int getThird() { return this.third; }
    public void setThird(int value) { this.third = value; }

    @Override
    public V4Header copy() {
        return super.copy();
    }

}
