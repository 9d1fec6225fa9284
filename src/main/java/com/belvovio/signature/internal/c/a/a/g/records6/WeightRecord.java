/*
 * Record with a short thickness and int flags, both stored exactly as passed to their setters
 * without range checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class WeightRecord extends MetaObject2 {
    private short thickness;
    private int flags;

    public WeightRecord() {
        super();
    }

    public short getThickness() {
        return thickness;
    }

    public void setThickness(short value) {
        thickness = value;
    }

    public void setFlags(int value) {
        flags = value;
    }
}
