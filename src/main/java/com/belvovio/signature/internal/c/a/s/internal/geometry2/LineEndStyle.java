/*
 * Holds a label, an integer mode starting at 1, integer flags starting at 0 and a byte array
 * starting empty. copy and cloneT go through a private constructor that replays every setter, so
 * the new instance gets its own byte array while sharing the label string.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class LineEndStyle implements IGenericCloneable {
    /**
     * The label.
     */
    private String label;
    /**
     * The mode.
     */
    private int mode = 1;
    private int flags = 0;

    private byte[] data = new byte[0];

    public LineEndStyle(String newLabel) {
        setLabel(newLabel);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    /**
     * Gets the data.
     *
     * @return The data.
     */
    public byte[] getData() {
        // Returns the internal array itself, so writes into it change this object.
        return data;
    }

    // Stores a copy of the bytes; null is stored as an empty array.
    public void setData(byte[] value) {
        // Passing the array already held returns early and keeps it, rather than swapping in a
        // copy.
        if (value == data) {
            return;
        }

        if (null == value) {
            data = new byte[0];
        } else {
            data = new byte[value.length];
            for (int i = 0; i < value.length; i++) {
                data[i] = value[i];
            }
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public LineEndStyle copy() {
        return new LineEndStyle(this);
    }

    private LineEndStyle(LineEndStyle e) {
        setLabel(e.getLabel());
        setMode(e.getMode());
        setFlags(e.getFlags());
        // setData copies, so the new instance never shares e's byte array.
        setData(e.getData());
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
