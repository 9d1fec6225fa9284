/*
 * Per-component record for the JPEG code: an id, a quantization table index, geometry and data
 * sizes, and two packed fields. packedBits holds two 4-bit values, upper and lower, and the lower
 * one is also exposed as the sampling factor. packedValue holds a low 4-bit part and a high part
 * above it.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

public class JpegComponentState {
    private int height;
    private int width;
    private int stride;
    private int dataLength;
    private int blockCount;
    private int offsetY;
    private byte componentId;
    public byte packedBits;
    private int packedValue;
    private byte quantIndex;
    public int bitCount;
    public int bitPosition;
    public int restartInterval;

    public JpegComponentState() {

    }

    /**
     * The arguments fill the packed fields through their setters, so on this fresh object each
     * nibble lands in an empty slot; upperVal 2 and downVal 1 give packedBits 0x21.
     */
    public JpegComponentState(byte componentId, byte upperVal, byte downVal, byte quantIndex, byte val1, byte val2) {
        this.componentId = componentId;
        this.setUpperNibble(upperVal);
        this.setLowerNibble(downVal);
        this.quantIndex = quantIndex;
        this.setHighBits(val1);
        this.setLowBits(val2);
    }

    public byte getLowBits() {
        return (byte) (this.getPackedValue() & 0xf);
    }

    public void setLowBits(byte value) {
        // Keeps bits 4 to 7, replaces the low part, then keeps only 8 bits; a value above 15
        // spills into the high part.
        this.setPackedValue(((this.getPackedValue() & 0xf0) | (value & 0xff)) & 0xff);
    }

    public byte getHighBits() {
        // Everything above the low four bits, narrowed to a byte.
        return (byte) (this.getPackedValue() >> 4);
    }

    public void setHighBits(byte value) {
        this.setPackedValue((this.getPackedValue() | ((value & 0xff) << 4)) & 0xffff);
    }

    public int getPackedValue() {
        return packedValue;
    }

    public void setPackedValue(int value) {
        this.packedValue = value;
    }

    public byte getUpperNibble() {
        return (byte) ((this.packedBits & 0xff) >> 4);
    }

    public void setUpperNibble(byte value) {
        this.packedBits = (byte) ((this.packedBits & 0xff) | ((value & 0xff) << 4));
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int value) {
        this.offsetY = value;
    }

    public byte getComponentId() {
        return componentId;
    }

    public void setComponentId(byte value) {
        this.componentId = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int value) {
        this.blockCount = value;
    }

    /**
     * Sampling factor and lower nibble are the same four bits, so setting either changes both.
     */
    public byte getSamplingFactor() {
        return this.getLowerNibble();
    }

    public void setSamplingFactor(byte value) {
        this.setLowerNibble(value);
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int value) {
        this.dataLength = value;
    }

    public byte getQuantIndex() {
        return quantIndex;
    }

    public void setQuantIndex(byte value) {
        this.quantIndex = value;
    }

    public byte getLowerNibble() {
        return (byte) (this.packedBits & 0xf);
    }

    public void setLowerNibble(byte value) {
        // Keeps the upper nibble; value must fit in 4 bits, since it is not masked before the OR.
        this.packedBits = (byte) ((this.packedBits & 0xf0) | (value & 0xff));
    }
}
