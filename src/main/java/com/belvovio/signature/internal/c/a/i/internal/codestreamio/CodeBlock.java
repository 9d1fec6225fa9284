/*
 * Mutable record for one code-block. It stores the packet and tile the block belongs to, a byte
 * buffer with a start offset, the block's size and corner coordinates, and counters and flags for
 * bit planes, quantization step, length, coding style, samples and passes. Every member is a plain
 * getter and setter with no checks and no derived values, so the object holds whatever callers
 * last wrote. The class is package-private, and the only field that starts at a non-zero value is
 * usesSegmentationSymbol, which starts true.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

/**
 * Holds the state of a code-block.
 */
class CodeBlock {
    private long packetIndex;
    private ActionBase tile;

    /**
     * Stored and returned by reference with no copy, so writes through the array from getBuffer
     * are seen by every holder of that array.
     */
    private byte[] buffer;
    /**
     * Kept as a long although Java arrays are indexed by int, so a caller must narrow it before
     * indexing buffer.
     */
    private long bufferOffset;

    /**
     * Nothing ties these sizes to the corner coordinates below. The setters accept any value,
     * including an xEnd smaller than xStart or a width that differs from xEnd minus xStart.
     */
    private long codeBlockWidth, codeBlockHeight;

    private long xStart, yStart;
    private long xEnd, yEnd;

    private long bitPlanes;
    private long quantStep;

    private long lengthBytes;
    private int codingStyle;

    private long sampleCount;
    /**
     * Starting state of a new block: zero passes, no bypass, no context reset and segmentation
     * symbol on. terminated has no initializer, so it starts false.
     */
    private long passCount = 0;
    private boolean terminated;
    private boolean bypass = false;
    private boolean resetContext = false;
    private boolean usesSegmentationSymbol = true;

    public long getPacketIndex() {
        return packetIndex;
    }

    public void setPacketIndex(long value) {
        packetIndex = value;
    }

    public ActionBase getTile() {
        return tile;
    }

    public void setTile(ActionBase value) {
        tile = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }

    public long getBufferOffset() {
        return bufferOffset;
    }

    public void setBufferOffset(long value) {
        bufferOffset = value;
    }

    /**
     * Width of code-block.
     */
    public long getCodeBlockWidth() {
        return codeBlockWidth;
    }

    public void setCodeBlockWidth(long value) {
        codeBlockWidth = value;
    }

    /**
     * Height of code-block.
     */
    public long getCodeBlockHeight() {
        return codeBlockHeight;
    }

    public void setCodeBlockHeight(long value) {
        codeBlockHeight = value;
    }

    /**
     * X coordinate of top left corner of code-block.
     */
    public long getXStart() {
        return xStart;
    }

    public void setXStart(long value) {
        xStart = value;
    }

    /**
     * Y coordinate of top left corner of code-block.
     */
    public long getYStart() {
        return yStart;
    }

    public void setYStart(long value) {
        yStart = value;
    }

    /**
     * X coordinate of bottom right corner of code-block.
     */
    public long getXEnd() {
        return xEnd;
    }

    public void setXEnd(long value) {
        xEnd = value;
    }

    /**
     * Y coordinate of bottom right corner of code-block.
     */
    public long getYEnd() {
        return yEnd;
    }

    public void setYEnd(long value) {
        yEnd = value;
    }

    public long getBitPlanes() {
        return bitPlanes;
    }

    public void setBitPlanes(long value) {
        bitPlanes = value;
    }

    public long getQuantStep() {
        return quantStep;
    }

    public void setQuantStep(long value) {
        quantStep = value;
    }

    public long getLengthBytes() {
        return lengthBytes;
    }

    public void setLengthBytes(long value) {
        lengthBytes = value;
    }

    public int getCodingStyle() {
        return codingStyle;
    }

    public void setCodingStyle(int value) {
        codingStyle = value;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(long value) {
        sampleCount = value;
    }

    public long getPassCount() {
        return passCount;
    }

    public void setPassCount(long value) {
        passCount = value;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(boolean value) {
        terminated = value;
    }

    public boolean isBypass() {
        return bypass;
    }

    public void setBypass(boolean value) {
        bypass = value;
    }

    public boolean isResetContext() {
        return resetContext;
    }

    public void setResetContext(boolean value) {
        resetContext = value;
    }

    public boolean isUsesSegmentationSymbol() {
        return usesSegmentationSymbol;
    }

    public void setUsesSegmentationSymbol(boolean value) {
        usesSegmentationSymbol = value;
    }
}
