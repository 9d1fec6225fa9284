/*
 * Holds integer sample parameters, an offset and length, a flags word, a float scale and an array
 * of Tile blocks, with field access only. There is no constructor, so the numbers start at zero,
 * scale at 0.0f and blocks at null.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class ComponentParams {
    private int bitDepth;

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int value) {
        bitDepth = value;
    }

    private int precision;

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int value) {
        precision = value;
    }

    private int sampleCount;

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int value) {
        sampleCount = value;
    }

    private int stride;

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    /**
     * flags is a raw int; nothing here restricts which bits may be set or checks them against any
     * flag set.
     */
    private int flags;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    /**
     * scale stays 0.0f until set, so a value multiplied by it before setScale runs becomes zero.
     */
    private float scale;

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
    }

    /**
     * blocks is returned and stored by reference, so writing into the returned array changes this
     * object's Tile entries.
     */
    private Tile[] blocks;

    public Tile[] getBlocks() {
        return blocks;
    }

    public void setBlocks(Tile[] value) {
        blocks = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }
}
