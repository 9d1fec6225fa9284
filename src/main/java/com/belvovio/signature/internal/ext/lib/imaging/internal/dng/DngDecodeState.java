/*
 * Mutable holder for DNG decode values: a short format code, a three-entry int array, a set of
 * long values and an int of flags. Each member is read or written only through a plain accessor,
 * with no checks and no derived values.
 */
package com.belvovio.signature.internal.ext.lib.imaging.internal.dng;

public class DngDecodeState {
    private short format;
    /**
     * Starts as three zeros. setWhiteBalance keeps the caller's array rather than a copy, so later
     * edits to that array show through here, and its length is not checked.
     */
    private int[] whiteBalance = new int[3];
    private long sampleOffset;
    private long rowStride;
    private long tileWidth;
    private long tileHeight;
    private long pixelCount;
    private long lineCount;
    private long blackLevel;
    private long whiteLevel;
    private long scale;
    private long origin;
    private long maxValue;
    private long minValue;
    private long span;
    private long bias;
    private long limit;
    /**
     * The class gives these bits no meaning. getFlags and setFlags pass the whole int through
     * unchanged, so callers decide what each bit means.
     */
    private int flags;

    public short getFormat() {
        return this.format;
    }

    /**
     * A short holds -32768 to 32767, so a caller with a wider value has to narrow it before
     * calling setFormat.
     */
    public void setFormat(short value) {
        this.format = value;
    }

    /**
     * Null is accepted and stored as is, replacing the default three-entry array.
     */
    public void setWhiteBalance(int[] value) {
        this.whiteBalance = value;
    }

    public void setSampleOffset(long value) {
        this.sampleOffset = value;
    }

    public long getRowStride() {
        return this.rowStride;
    }

    public void setRowStride(long value) {
        this.rowStride = value;
    }

    public long getTileWidth() {
        return this.tileWidth;
    }

    public void setTileWidth(long value) {
        this.tileWidth = value;
    }

    public long getTileHeight() {
        return this.tileHeight;
    }

    public void setTileHeight(long value) {
        this.tileHeight = value;
    }

    public long getPixelCount() {
        return this.pixelCount;
    }

    public void setPixelCount(long value) {
        this.pixelCount = value;
    }

    public long getLineCount() {
        return this.lineCount;
    }

    public void setLineCount(long value) {
        this.lineCount = value;
    }

    public long getBlackLevel() {
        return this.blackLevel;
    }

    public void setBlackLevel(long value) {
        this.blackLevel = value;
    }

    public long getWhiteLevel() {
        return this.whiteLevel;
    }

    public void setScale(long value) {
        this.scale = value;
    }

    public long getScale() {
        return this.scale;
    }

    public void setOrigin(long value) {
        this.origin = value;
    }

    public long getOrigin() {
        return this.origin;
    }

    public void setMaxValue(long value) {
        this.maxValue = value;
    }

    public long getMaxValue() {
        return this.maxValue;
    }

    public void setMinValue(long value) {
        this.minValue = value;
    }

    public long getMinValue() {
        return this.minValue;
    }

    public void setSpan(long value) {
        this.span = value;
    }

    public long getSpan() {
        return this.span;
    }

    public void setBias(long value) {
        this.bias = value;
    }

    public long getBias() {
        return this.bias;
    }

    public void setLimit(long value) {
        this.limit = value;
    }

    public long getLimit() {
        return this.limit;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }
}
