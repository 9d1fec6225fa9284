/*
 * Holds the mutable state that separate decoding steps share: headers, lookup tables, a filter,
 * the image size, a bit buffer and scan counters. Only the byte reader comes from the constructor.
 * The two dictionaries and the bit buffer start empty, and every other field stays null, false or
 * zero until its setter runs. Getters return the held objects themselves, so changes made through
 * them are seen by every holder of this context.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.FilterContext;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.bundled.imaging.core.internal.filters.PixelFilter;

public class DecoderContext {
    private Dictionary2<Integer, HuffmanTable> tables = new Dictionary2<Integer, HuffmanTable>();
    private boolean flag;
    private ByteBuffer2 transform;
    private boolean enabled;
    private FrameHeader2 palette;
    private PixelFilter filter;
    private ScanHeader quantTable;
    private FrameHeader transformParams;
    private int width;
    private int height;
    private int[][] blockMap;
    private Dictionary2<Integer, BitPatternCode> secondaryTables = new Dictionary2<Integer, BitPatternCode>();
    /**
     * Created once here and never reassigned, since it has no setter; copyBitBufferTo works on
     * this same object.
     */
    private FilterContext bitBuffer = new FilterContext();
    private BufferedByteReader scanContext;
    /**
     * Stays zero until setMcuIndex is called; nothing in this class advances it.
     */
    private int mcuIndex;
    private int restartInterval;

    /**
     * Only the reader is taken here; setScanContext can swap it later.
     */
    public DecoderContext(BufferedByteReader scanContext) {
        this.scanContext = scanContext;
    }

    public final Dictionary2<Integer, HuffmanTable> getTables() {
        return tables;
    }

    /**
     * Replaces the dictionary reference rather than merging entries, so tables held by the old map
     * are no longer visible here.
     */
    public final void setTables(Dictionary2<Integer, HuffmanTable> value) {
        tables = value;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag = value;
    }

    public final ByteBuffer2 getTransform() {
        return transform;
    }

    public final void setTransform(ByteBuffer2 value) {
        transform = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final FrameHeader2 getPalette() {
        return palette;
    }

    public final void setPalette(FrameHeader2 value) {
        palette = value;
    }

    public final PixelFilter getFilter() {
        return filter;
    }

    public final void setFilter(PixelFilter value) {
        filter = value;
    }

    public final ScanHeader getQuantTable() {
        return quantTable;
    }

    public final void setQuantTable(ScanHeader value) {
        quantTable = value;
    }

    public final FrameHeader getTransformParams() {
        return transformParams;
    }

    public final void setTransformParams(FrameHeader value) {
        transformParams = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Returns the stored array itself; writes into it change the map this context holds.
     */
    public final int[][] getBlockMap() {
        return blockMap;
    }

    public final void setBlockMap(int[][] value) {
        blockMap = value;
    }

    public final Dictionary2<Integer, BitPatternCode> getSecondaryTables() {
        return secondaryTables;
    }

    public final void setSecondaryTables(Dictionary2<Integer, BitPatternCode> value) {
        secondaryTables = value;
    }

    public final FilterContext getBitBuffer() {
        return bitBuffer;
    }

    /**
     * Calls the argument's copyTo with this context's own buffer as the argument, so the held
     * FilterContext object stays the same while its content is driven by value.
     */
    public final void copyBitBufferTo(FilterContext value) {
        value.copyTo(this.bitBuffer);
    }

    public final BufferedByteReader getScanContext() {
        return scanContext;
    }

    public final void setScanContext(BufferedByteReader value) {
        scanContext = value;
    }

    public final int getMcuIndex() {
        return mcuIndex;
    }

    public final void setMcuIndex(int value) {
        mcuIndex = value;
    }

    public final int getRestartInterval() {
        return restartInterval;
    }

    public final void setRestartInterval(int value) {
        restartInterval = value;
    }
}
