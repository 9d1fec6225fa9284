/*
 * Models one image component and keeps its table selectors and sampling factors as two packed
 * values rather than separate fields. Setters change one nibble by masking and OR operations, and
 * getters recover it by masking the low nibble or shifting down four bits. Every value passes
 * through TypeConverter conversions. Block counts, the DCT index and the quantization index are
 * plain values that other code fills in. The six-argument constructor builds both packed values
 * starting from zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * A JPEG image component: its identifier, sampling factors, table selectors
 * and block counts.
 * <p>
 * The DC table selector is kept in the low nibble and the AC table selector in
 * the high nibble of the packed value; the horizontal sampling factor is the
 * high nibble and the vertical sampling factor the low nibble of
 * {@code samplingFactors}.
 */
public class JpegComponent {

    /**
     * Public fields read and written directly; samplingFactors is the packed byte behind the
     * sampling getters and setters.
     */
    public int componentId;
    public byte samplingFactors;
    private byte identifier;
    private byte quantTableId;
    private int quantTableIndex;
    /**
     * Packed table selectors, DC in the low nibble and AC above it, built by setDcTable and
     * setAcTable.
     */
    private int packedTables;
    private int horizontalBlocks;
    private int scanBlocks;
    private int verticalBlocks;
    private int blockCount;
    private int dctIndex;

    public JpegComponent() {
    }

    public JpegComponent(byte identifier, byte horizontalSampling,
                         byte verticalSampling, byte quantTableId, byte acTable, byte dcTable) {
        this.identifier = identifier;
        // Fields start at zero, so after these two calls samplingFactors is horizontal << 4 |
        // vertical for values 0–15; for example, 2 and 1 give 0x21.
        setHorizontalSampling(horizontalSampling);
        writeVerticalSampling(verticalSampling);
        this.quantTableId = quantTableId;
        // packedTables also starts at zero, so AC 1 and DC 0 give 0x10, which reads back as AC 1
        // and DC 0.
        setAcTable(acTable);
        setDcTable(dcTable);
    }

    public byte getDcTable() {
        return TypeConverter.toByte(Integer.valueOf(getPacked() & 0xF), 9);
    }

    public void setDcTable(byte value) {
        // Masks with 0xF0 to keep the AC selector, then ORs in the new DC value.
        setPacked(TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(getPacked()
                & 0xF0 | TypeConverter.toInt32(Byte.valueOf(value), 6)), 9)), 6));
    }

    public byte getAcTable() {
        return TypeConverter.toByte(Integer.valueOf(getPacked() >> 4), 9);
    }

    public void setAcTable(byte value) {
        // ORs the value shifted left by four into packed, so the result combines with whatever
        // bits packed already holds.
        setPacked(TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(getPacked()
                | TypeConverter.toInt32(Byte.valueOf(value), 6) << 4), 9)), 6));
    }

    public int getPacked() {
        return packedTables;
    }

    public void setPacked(int value) {
        packedTables = value;
    }

    public byte getHorizontalSampling() {
        return TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt32(Byte.valueOf(samplingFactors), 6) >> 4), 9);
    }

    public void setHorizontalSampling(byte value) {
        // Like setAcTable, this ORs into the existing byte rather than masking first.
        samplingFactors = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt32(Byte.valueOf(samplingFactors), 6)
                | TypeConverter.toInt32(Byte.valueOf(value), 6) << 4), 9);
    }

    public int getQuantTableIndex() {
        return quantTableIndex;
    }

    public void setQuantTableIndex(int value) {
        quantTableIndex = value;
    }

    public byte getIdentifier() {
        return identifier;
    }

    public void setIdentifier(byte value) {
        identifier = value;
    }

    public int getHorizontalBlocks() {
        return horizontalBlocks;
    }

    public void setHorizontalBlocks(int value) {
        horizontalBlocks = value;
    }

    public int getVerticalBlocks() {
        return verticalBlocks;
    }

    public void setVerticalBlocks(int value) {
        verticalBlocks = value;
    }

    public int getScanBlocks() {
        return scanBlocks;
    }

    public void setScanBlocks(int value) {
        scanBlocks = value;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int value) {
        blockCount = value;
    }

    public byte getVerticalSampling() {
        // Delegates to readVerticalSampling; both read the same low nibble.
        return readVerticalSampling();
    }

    public void setVerticalSampling(byte value) {
        writeVerticalSampling(value);
    }

    public byte readVerticalSampling() {
        return TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt32(Byte.valueOf(samplingFactors), 6) & 0xF), 9);
    }

    public void writeVerticalSampling(byte value) {
        // Masking with 0xF0 keeps the horizontal factor before the vertical one is ORed in.
        samplingFactors = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt32(Byte.valueOf(samplingFactors), 6)
                & 0xF0 | TypeConverter.toInt32(Byte.valueOf(value), 6)), 9);
    }

    public int getDctIndex() {
        return dctIndex;
    }

    public void setDctIndex(int value) {
        dctIndex = value;
    }

    public byte getQuantTableId() {
        return quantTableId;
    }

    public void setQuantTableId(byte value) {
        quantTableId = value;
    }

}
