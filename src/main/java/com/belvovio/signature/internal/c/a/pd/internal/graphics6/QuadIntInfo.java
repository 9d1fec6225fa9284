/*
 * Holds four independent int values, first through fourth, with plain accessors and no checks; all
 * start at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class QuadIntInfo extends PdfVisitor {

    private int first;
    public int getFirst() { return this.first; }
    public void setFirst(int value) { this.first = value; }

    private int second;

    public int getSecond() { return this.second; }
    public void setSecond(int value) { this.second = value; }

    private int third;

    public int getThird() { return this.third; }
    public void setThird(int value) { this.third = value; }

    private int fourth;

    public int getFourth() { return this.fourth; }
    public void setFourth(int value) { this.fourth = value; }

}
