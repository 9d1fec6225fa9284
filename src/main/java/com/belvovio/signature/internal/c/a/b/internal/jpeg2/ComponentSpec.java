/*
 * Holds the settings of one JPEG component. Two sampling factors are packed into the nibbles of
 * one int, and a second byte is split into nibbles whose low half is also read as the sample size.
 * Table indices, block geometry and the line stride are plain fields that callers fill in. The
 * nibble getters and setters do the masking and shifting, so the order in which the constructor
 * calls them decides the packed result.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ComponentSpec {
    private byte huffmanTableId;

    public byte samplingFactors;
    private int packedSampling;

    public int horizontalSamples;

    public int verticalSamples;

    public int quantTableIndex;

    private int dcTableIndex;
    private int acTableIndex;
    private int blockWidth;
    private int blockHeight;
    private int blockCount;
    private int lineStride;
    private byte componentFlags;

    public ComponentSpec() {
    }

    /**
     * Fills the packed fields through the nibble setters on zeroed fields, and stores the qTable
     * argument as componentFlags.
     */
    public ComponentSpec(byte huffmanTableId, byte samplingFactors, byte sampleSize, byte qTable, byte verticalFactor, byte horizontalFactor) {
        this.huffmanTableId = huffmanTableId;
        setSamplingFactors(samplingFactors);
        setLowNibble(sampleSize);
        this.componentFlags = qTable;
        setVerticalFactor(verticalFactor);
        setHorizontalFactor(horizontalFactor);
    }

    /**
     * Low nibble of packedSampling, so 0x21 gives 1.
     */
    public byte getHorizontalFactor() {
        return TypeHelper.castToByte((getPackedSampling() & 0x0f), 9);
    }

    /**
     * Keeps the high nibble and ORs the argument into a cleared low nibble, e.g. 0x21 with 3 gives
     * 0x23. The argument is not masked, so values above 15 also change the high nibble.
     */
    public void setHorizontalFactor(byte horizontalFactor) {
        setPackedSampling(TypeHelper.castToInt(TypeHelper.castToByte((getPackedSampling() & 0xf0) | (TypeHelper.castToInt(horizontalFactor, 6)), 9), 6));
    }

    /**
     * Shifts packedSampling down by four, so 0x21 gives 2.
     */
    public byte getVerticalFactor() {
        return TypeHelper.castToByte((getPackedSampling() >> 4), 9);
    }

    public void setVerticalFactor(byte verticalFactor) {
        // Shifts the factor into the high nibble and ORs it onto the current value: from 0, a
        // factor of 2 gives 0x20, and the constructor then adds the horizontal factor to the low
        // nibble.
        setPackedSampling(TypeHelper.castToInt(TypeHelper.castToByte(getPackedSampling() | (TypeHelper.castToInt(verticalFactor, 6) << 4), 9), 6));
    }

    public int getPackedSampling() {
        return packedSampling;
    }

    public void setPackedSampling(int packedSampling) {
        this.packedSampling = packedSampling;
    }

    /**
     * Upper nibble of samplingFactors, the part that setSamplingFactors writes.
     */
    public byte getSamplingHigh() {
        return TypeHelper.castToByte(TypeHelper.castToInt(samplingFactors, 6) >> 4, 9);
    }

    public void setSamplingFactors(byte samplingFactors) {
        // Shifts the argument's low four bits into the high nibble and ORs them onto the current
        // byte. The constructor calls it on a zero field and then calls setLowNibble, so arguments
        // 2 and 1 give 0x21.
        this.samplingFactors = TypeHelper.castToByte((TypeHelper.castToInt(this.samplingFactors, 6) | (TypeHelper.castToInt(samplingFactors, 6) << 4)), 9);
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public byte getHuffmanTableId() {
        return huffmanTableId;
    }

    public void setHuffmanTableId(byte huffmanTableId) {
        this.huffmanTableId = huffmanTableId;
    }

    public int getDcTableIndex() {
        return dcTableIndex;
    }

    public void setDcTableIndex(int dcTableIndex) {
        this.dcTableIndex = dcTableIndex;
    }

    public int getAcTableIndex() {
        return acTableIndex;
    }

    public void setAcTableIndex(int acTableIndex) {
        this.acTableIndex = acTableIndex;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    public void setBlockWidth(int blockWidth) {
        this.blockWidth = blockWidth;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(int blockHeight) {
        this.blockHeight = blockHeight;
    }

    public byte getSampleSize() {
        return getLowNibble();
    }

    public void setSampleSize(byte sampleSize) {
        setLowNibble(sampleSize);
    }

    public int getLineStride() {
        return lineStride;
    }

    public void setLineStride(int lineStride) {
        this.lineStride = lineStride;
    }

    public byte getComponentFlags() {
        return componentFlags;
    }

    public void setComponentFlags(byte componentFlags) {
        this.componentFlags = componentFlags;
    }

    public byte getLowNibble() {
        // Low nibble of samplingFactors, which getSampleSize also returns and which the scan
        // decoder uses to scale buffer offsets.
        return TypeHelper.castToByte((TypeHelper.castToInt(samplingFactors, 6) & 0x0f), 9);
    }

    public void setLowNibble(byte lowNibble) {
        // Keeps the high nibble and ORs in the argument, so 0x21 with 3 gives 0x23.
        this.samplingFactors = TypeHelper.castToByte(((TypeHelper.castToInt(this.samplingFactors, 6) & 0xf0) | (TypeHelper.castToInt(lowNibble, 6))), 9);
    }
}
