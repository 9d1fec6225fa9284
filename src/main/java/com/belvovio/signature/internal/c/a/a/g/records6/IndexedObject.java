/*
 * A colored object that also holds an int index and two short unit values. The accessors store and
 * return the values unchanged, with no range checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class IndexedObject extends ColoredObject {
    private int index;
    private short unitsX;
    private short unitsY;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public short getUnitsX() {
        return unitsX;
    }

    public void setUnitsX(short value) {
        unitsX = value;
    }

    public short getUnitsY() {
        return unitsY;
    }

    public void setUnitsY(short value) {
        unitsY = value;
    }
}
