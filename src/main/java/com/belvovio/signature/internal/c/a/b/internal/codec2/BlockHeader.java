/*
 * Holds coding parameters for a block: plain int fields for sample index, offsets, tile and
 * code-block sizes, level and layer counts and progression order, plus guard bits, a shift byte
 * and an Upsampler reference. Two values are packed as a pair of nibbles each: quantStyle and
 * headerBits, read and written through nibble getters and setters. The six-argument constructor
 * fills the guard bits, roiShift and both packed values, and its last two arguments go into the
 * headerBits nibbles rather than into the levelCount and layerCount fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.imaging.jpeg2.Upsampler;

public class BlockHeader {
    public int sampleIndex;
    // Holds two nibbles: the high one and the low one.
    public byte quantStyle;

    public BlockHeader() {
    }

    /**
     * Expects the freshly zeroed state: setQuantStyleHigh and setHighNibble only OR their bits in.
     * For example, levelCount 5 and layerCount 3 give headerBits 0x53, while the levelCount and
     * layerCount fields stay 0.
     */
    public BlockHeader(byte guardBits, byte qStyleHighNibble, byte qStyleLowNibble, byte roiShift, byte levelCount, byte layerCount) {
        this.guardBits = guardBits;
        setQuantStyleHigh(qStyleHighNibble);
        setQuantStyleLow(qStyleLowNibble);
        this.roiShift = roiShift;
        setHighNibble(levelCount);
        setLowNibble(layerCount);
    }

    public final byte getLowNibble() {
        return (byte) (getHeaderBits() & 0xF);
    }

    public final void setLowNibble(byte value) {
        // Keeps the high nibble and puts the value in the low one. The value must lie in 0..15,
        // because wider bits would reach the high nibble before the final 0xFF mask.
        setHeaderBits((byte) (getHeaderBits() & 0xF0 | value & 0xFF) & 0xFF);
    }

    public final byte getHighNibble() {
        // Both nibble setters keep headerBits within 0..255, so this shift yields 0..15 when only
        // they are used.
        return (byte) (getHeaderBits() >> 4);
    }

    public final void setHighNibble(byte value) {
        // ORs the value into bits 4..7 without clearing them first, so it gives the intended
        // nibble only when the old high nibble is zero. Bits above 7 are dropped by the mask.
        setHeaderBits((byte) (getHeaderBits() | (value & 0xFF) << 4) & 0xFF);
    }

    private int headerBits;

    public final int getHeaderBits() {
        return headerBits;
    }

    public final void setHeaderBits(int value) {
        headerBits = value;
    }

    public final byte getFlagsHigh() {
        // The 0xFF mask stops sign extension of the byte, so the result is 0..15.
        return (byte) ((quantStyle & 0xFF) >> 4);
    }

    public final void setQuantStyleHigh(byte value) {
        // Like setHighNibble, this only ORs bits in, so the high nibble must be zero beforehand to
        // end up equal to the value.
        quantStyle = (byte) (quantStyle & 0xFF | (value & 0xFF) << 4);
    }

    private int xOffset;

    public final int getXOffset() {
        return xOffset;
    }

    public final void setXOffset(int value) {
        xOffset = value;
    }

    private byte guardBits;

    public final byte getGuardBits() {
        return guardBits;
    }

    public final void setGuardBits(byte value) {
        guardBits = value;
    }

    private int yOffset;

    public final int getYOffset() {
        return yOffset;
    }

    public final void setYOffset(int value) {
        yOffset = value;
    }

    private int tileWidth;

    public final int getTileWidth() {
        return tileWidth;
    }

    public final void setTileWidth(int value) {
        tileWidth = value;
    }

    private int tileHeight;

    public final int getTileHeight() {
        return tileHeight;
    }

    public final void setTileHeight(int value) {
        tileHeight = value;
    }

    private int codeWidth;

    public final int getCodeWidth() {
        return codeWidth;
    }

    public final void setCodeWidth(int value) {
        codeWidth = value;
    }

    /**
     * Alias of getQuantStyleLow, kept in step with setQuantStyleLowNibble.
     */
    public final byte getQuantStyleLowNibble() {
        return getQuantStyleLow();
    }

    public final void setQuantStyleLowNibble(byte value) {
        setQuantStyleLow(value);
    }

    private int codeHeight;

    public final int getCodeHeight() {
        return codeHeight;
    }

    public final void setCodeHeight(int value) {
        codeHeight = value;
    }

    private byte roiShift;

    public final byte getRoiShift() {
        return roiShift;
    }

    public final void setRoiShift(byte value) {
        roiShift = value;
    }

    public final byte getQuantStyleLow() {
        return (byte) (((int) quantStyle) & 0x000F);
    }

    public final void setQuantStyleLow(byte value) {
        // Masking with 0xF0 keeps the high nibble. A value above 15 would overwrite it.
        quantStyle = (byte) (quantStyle & 0xFF & 0xF0 | value & 0xFF);
    }

    private int levelCount;

    public final int getLevelCount() {
        return levelCount;
    }

    public final void setLevelCount(int value) {
        levelCount = value;
    }

    private int layerCount;

    public final int getLayerCount() {
        return layerCount;
    }

    public final void setLayerCount(int value) {
        layerCount = value;
    }

    private int progressionOrder;

    public final int getProgressionOrder() {
        return progressionOrder;
    }

    public final void setProgressionOrder(int value) {
        progressionOrder = value;
    }

    private Upsampler extraInfo;

    public final Upsampler getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(Upsampler value) {
        extraInfo = value;
    }
}
