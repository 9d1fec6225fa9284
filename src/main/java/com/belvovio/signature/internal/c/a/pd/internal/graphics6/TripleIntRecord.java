/*
 * Holds three independent int values, first to third, with plain accessors and no validation; each
 * one starts at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class TripleIntRecord extends PdfVisitor {

    public TripleIntRecord()
    {
    }

    private int first;

    public int getFirst() { return this.first; }
    public void setFirst(int value) { this.first = value; }

    private int second;

    public int getSecond() { return this.second; }
    public void setSecond(int value) { this.second = value; }

    private int third;
    public int getThird() { return this.third; }
    public void setThird(int value) { this.third = value; }

}
