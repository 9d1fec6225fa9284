/*
 * Holds a byte array together with an offset, a count, a flag, a weight and a length, on top of
 * the inherited image options. Each field has a plain getter and setter except the offset, which
 * is masked to 32 bits. A copy constructor backs memberwiseClone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;

public class BinaryBlock extends ImageOptions {
    private long offset;
    private int count;
    private boolean flag;
    private float weight;
    private int length;
    private byte[] data;

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float value) {
        this.weight = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long value) {
        // For example, setOffset(-1) stores 4294967295 and setOffset(0x100000005L) stores 5, so
        // getOffset never returns a negative value.
        this.offset = value & 0x00000000FFFFFFFFL; // kept as an unsigned 32-bit value
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public BinaryBlock() {
    }

    protected BinaryBlock(BinaryBlock anotherContainer) {
        super(anotherContainer);
        this.offset = anotherContainer.offset;
        this.count = anotherContainer.count;
        this.flag = anotherContainer.flag;
        this.weight = anotherContainer.weight;
        // The clone points at the same byte array as the source, so writing bytes through one
        // shows in the other; length is copied on its own and is not derived from data.
        this.data = anotherContainer.data;
        this.length = anotherContainer.length;
    }

    @Override
    protected Object memberwiseClone() {
        return new BinaryBlock(this);
    }
}
