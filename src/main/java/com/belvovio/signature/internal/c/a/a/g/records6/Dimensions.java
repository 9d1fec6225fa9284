/*
 * Record holding an int length and two short bounds, start and end. The setters store values
 * without checks, so start may be greater than end. IndexRecord extends this class with an index.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class Dimensions extends MetaObject2 {
    private int length;
    private short start;
    private short end;

    public Dimensions() {
        super();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public short getStart() {
        return start;
    }

    public void setStart(short value) {
        start = value;
    }

    public short getEnd() {
        return end;
    }

    public void setEnd(short value) {
        end = value;
    }
}
