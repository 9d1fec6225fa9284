/*
 * Mutable holder for the state shared across one JPEG decode: table dictionaries, headers, image
 * size, block data, MCU and restart counters, and the HuffmanReader over the sub-stream. Only the
 * reader and the two dictionaries exist after construction; every other field keeps its default of
 * null, zero or false until a setter is called.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.tables.JpegTableData;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DecoderState {

    /**
     * Huffman tables keyed by integer; there is no setter, so callers add and replace entries in
     * the returned dictionary itself.
     */
    private Dictionary2<Integer, HuffmanTable> cache = new Dictionary2<>();
    private boolean started;
    private MemoryStream2 buffer;
    private boolean complete;

    /**
     * Holds a FrameHeader, while frame below holds a ScanHeader.
     */
    private FrameHeader scanState;
    private JpegTableData colorSpace;
    private ScanHeader frame;
    private int width;
    private int height;
    private int[][] blocks;

    /**
     * Maps integers to QuantizationTable objects and, like cache, is only filled in place.
     */
    private Dictionary2<Integer, QuantizationTable> huffmanCache = new Dictionary2<>();
    private ComponentData component;

    private HuffmanReader reader;

    /**
     * Plain counters with no checks; the setters accept any value.
     */
    private int mcuCount;
    private int restartInterval;

    public DecoderState(SubStream subStream) {
        // The reader is bound to the sub-stream here and cannot be replaced, so one state object
        // serves one stream.
        reader = new HuffmanReader(subStream);
    }

    public Dictionary2<Integer, HuffmanTable> getCache() {
        return cache;
    }

    public void setStarted(boolean value) {
        started = value;
    }

    public MemoryStream2 getBuffer() {
        return buffer;
    }

    public void setBuffer(MemoryStream2 value) {
        buffer = value;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean value) {
        complete = value;
    }

    public FrameHeader getScanState() {
        return scanState;
    }

    public void setScanState(FrameHeader value) {
        scanState = value;
    }

    public JpegTableData getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(JpegTableData value) {
        colorSpace = value;
    }

    public ScanHeader getFrame() {
        return frame;
    }

    public void setFrame(ScanHeader value) {
        frame = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int[][] getBlocks() {
        return blocks;
    }

    public void setBlocks(int[][] value) {
        blocks = value;
    }

    public Dictionary2<Integer, QuantizationTable> getHuffmanCache() {
        return huffmanCache;
    }

    public void setComponent(ComponentData value) {
        component = value;
    }

    public HuffmanReader getReader() {
        return reader;
    }

    public int getMcuCount() {
        return mcuCount;
    }

    public void setMcuCount(int value) {
        mcuCount = value;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }
}
