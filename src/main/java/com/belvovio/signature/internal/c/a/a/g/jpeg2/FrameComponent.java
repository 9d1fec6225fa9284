/*
 * Holds one image component's identifier, quantizer and sampling data, packing pairs of 4-bit
 * fields into two stores: samplingByte, read through the SamplingHigh and SamplingLow accessors,
 * and the int samplingPacked, read through the horizontal and vertical nibble accessors. The
 * six-argument constructor fills both stores, the identifier and the quantizer; the no-argument
 * one leaves everything zero for callers to set.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

/**
 * The frame component.
 */
public class FrameComponent {

    /**
     * The quantization table number
     */
    public int quantTableId;

    /**
     * The sampling byte; high 4 bits and low 4 bits are accessed separately
     */
    public byte samplingByte;

    private int samplingPacked;

    /**
     * The component identifier
     */
    private int identifier;

    private byte quantizer;

    // region Internal State

    private int widthInBlocks;
    private int heightInBlocks;
    private int mcuWidth;
    private int mcuHeight;
    private int lineCount;

    // endregion

    private byte flagByte;
    /**
     * The sampling factor horizontal
     */
    public int horizontalSampling;
    /**
     * The sampling factor vertical
     */
    public int verticalSampling;

    public FrameComponent() {
    }

    public FrameComponent( byte identificator, byte horizontalSampling, byte verticalSampling, byte quantizer, byte rows, byte cols) {
        // Masking keeps the identifier in 0 to 255, so a byte of -1 is stored as 255.
        this.identifier = identificator & 0xFF;
        this.quantizer = quantizer;

        setSamplingHigh(horizontalSampling);
        setSamplingLow(verticalSampling);
        // The quantizer byte is stored twice, in quantizer and flagByte, and later setters can
        // change each one independently.
        this.flagByte = quantizer;
        // With rows 2 and cols 1, samplingPacked ends as 0x21, so getHorizontalNibble gives 2 and
        // getVerticalNibble gives 1.
        setHorizontalNibble(rows);
        setVerticalNibble(cols);
    }

    public byte getVerticalNibble() {
        return (byte) (getSamplingPacked() & 0x0F);
    }

    public void setVerticalNibble(byte value) {
        // Keeps only bits 4 to 7 of the old value and ORs in the whole byte, so the value must be
        // 0 to 15 or it spills into the horizontal nibble.
        setSamplingPacked(((getSamplingPacked() & 0xF0) | (int)value & 0xFF) & 0xFF);
    }

    public byte getHorizontalNibble() {
        return (byte) (getSamplingPacked() >> 4);
    }

    public void setHorizontalNibble(byte value) {
        // The shifted value is kept to 16 bits, so bits above the nibble survive here until a
        // later setVerticalNibble drops them.
        setSamplingPacked(((getSamplingPacked() & 0x0F) | (((int)value & 0xFF) << 4)) & 0xFFFF);
    }

    public int getSamplingPacked() {
        return samplingPacked;
    }

    public void setSamplingPacked(int value) {
        samplingPacked = value;
    }

    public byte getSamplingHigh() {
        // Masking with 0xFF before the shift makes 0xF1 read as 15 rather than as a negative
        // number.
        return (byte) ((samplingByte & 0xFF) >> 4);
    }

    public void setSamplingHigh(byte value) {
        samplingByte = (byte) ((samplingByte & 0x0F) | (((int)value & 0xFF) << 4));
    }

    public int getIdentifier(){
        return identifier;
    }

    public void setIdentifier(int value){
        identifier = value;
    }

    public byte getQuantizer(){
        return quantizer;
    }

    public void setQuantizer(byte value){
        quantizer = value;
    }

    public void setWidthInBlocks(int value){
        widthInBlocks = value;
    }

    public int getHeightInBlocks(){
        return heightInBlocks;
    }

    public void setHeightInBlocks(int value){
        heightInBlocks = value;
    }

    public int getMcuWidth(){
        return mcuWidth;
    }

    public void setMcuWidth(int value){
        mcuWidth = value;
    }

    public int getMcuHeight(){
        return mcuHeight;
    }

    public void setMcuHeight(int value){
        mcuHeight = value;
    }

    public int getLineCount(){
        return lineCount;
    }

    public void setLineCount(int value){
        lineCount = value;
    }

    public byte getFlagByte(){
        return flagByte;
    }

    public void setFlagByte(byte value){
        flagByte = value;
    }

    public byte getSamplingLow(){
        return (byte)(samplingByte & 0x0F);
    }

    public void setSamplingLow(byte value){
        // The whole byte is ORed in, so values above 15 also set bits of the high nibble.
        samplingByte = (byte) ((samplingByte & 0xF0) | ((int)value & 0xFF));
    }

}
