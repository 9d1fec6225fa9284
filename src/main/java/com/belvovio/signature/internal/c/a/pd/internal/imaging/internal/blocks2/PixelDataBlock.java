/*
 * A content element that carries an integer index, two geometry values, an array of geometry
 * values and a raw byte buffer. The two single geometry values go through copy() on every get and
 * set. The array and the byte buffer are stored and returned as the same references, so changes
 * made by the caller are seen by this element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.GeometryValue;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ContentElement;

public class PixelDataBlock extends ContentElement {
    private int index;
    private GeometryValue firstBuffer = new GeometryValue();
    private GeometryValue secondBuffer = new GeometryValue();
    private GeometryValue[] blocks;
    private byte[] data;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final GeometryValue getFirstBuffer() {
        return this.firstBuffer.copy();
    }

    /**
     * Passing null throws NullPointerException, because copy() is called on the argument before it
     * is stored.
     */
    public final void setFirstBuffer(GeometryValue value) {
        this.firstBuffer = value.copy();
    }

    public final GeometryValue getSecondBuffer() {
        return this.secondBuffer.copy();
    }

    public final void setSecondBuffer(GeometryValue value) {
        this.secondBuffer = value.copy();
    }

    public final GeometryValue[] getBlocks() {
        return this.blocks;
    }

    /**
     * The array reference is kept as given, without a copy, so later writes by the caller show
     * through getBlocks.
     */
    public final void setBlocks(GeometryValue[] value) {
        this.blocks = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }
}
