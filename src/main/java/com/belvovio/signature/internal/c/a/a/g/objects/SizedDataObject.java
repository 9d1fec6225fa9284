/*
 * A mutable holder for an int size, a byte array and a boolean flag, which subclasses extend. The
 * setters are independent of each other, so nothing here keeps the size equal to the data length.
 */
package com.belvovio.signature.internal.c.a.a.g.objects;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;

public class SizedDataObject extends MetaObject2 {
    private int size;
    private byte[] data;
    private boolean flagged;

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    /**
     * Gets the data.
     *
     * @return The data.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flag) {
        flagged = flag;
    }
}
