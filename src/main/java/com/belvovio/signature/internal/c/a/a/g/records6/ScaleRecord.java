/*
 * ColoredObject subclass that adds one int scale, stored and returned unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class ScaleRecord extends ColoredObject {
    private int scale;

    public ScaleRecord() {
        super();
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int value) {
        scale = value;
    }
}
