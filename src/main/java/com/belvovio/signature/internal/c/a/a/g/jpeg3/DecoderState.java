/*
 * Holds the mutable state shared across one JPEG decode. This covers the Huffman and quantization
 * tables collected so far, the current frame and scan headers, image size, the coefficient arrays,
 * restart interval and MCU count, and the buffered input. The class does no work itself; it is a
 * plain bag of fields read and written through accessors. The two table maps are created with the
 * object and have no setters, so their contents change in place rather than being swapped.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.imaging.core.common.codecs.collections.IndexedMap;
import com.belvovio.signature.internal.imaging.core.common.codecs.jpeg5.ScanSink;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.ScanSettings;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DecoderState {

    /**
     * Huffman tables, filled in place by callers through getNodes since no setter replaces the
     * map.
     */
    private IndexedMap<HuffmanTable> nodes = new IndexedMap<HuffmanTable>();
    private boolean enabled;
    private MemoryStream2 colorModel;
    private boolean flagged;
    private FrameHeader header;
    private ScanSettings decodeTable;
    private ScanHeader scan;
    private int width;
    private ScanParams frame;
    private int height;
    /**
     * Coefficient storage per component; null until a caller sets it.
     */
    private int[][] coefficients;
    /**
     * Quantization tables, created empty with the state and reached only through getBlocks for
     * in-place updates.
     */
    private IndexedMap<QuantizationTable> blocks = new IndexedMap<QuantizationTable>();
    private ScanSink sink;
    /**
     * Source the decoder reads from; set by the constructor and replaceable later with setInput.
     */
    private BufferedJpegInput input;
    /**
     * Stays 0 until setRestartInterval is called.
     */
    private int restartInterval;
    private int mcuCount;

    public DecoderState(BufferedJpegInput input) {
        this.input = input;
    }

    public IndexedMap<HuffmanTable> getNodes() {
        return this.nodes;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public MemoryStream2 getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(MemoryStream2 value) {
        this.colorModel = value;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public FrameHeader getHeader() {
        return this.header;
    }

    public void setHeader(FrameHeader value) {
        this.header = value;
    }

    public ScanSettings getDecodeTable() {
        return this.decodeTable;
    }

    public void setDecodeTable(ScanSettings value) {
        this.decodeTable = value;
    }

    public ScanHeader getScan() {
        return this.scan;
    }

    public void setScan(ScanHeader value) {
        this.scan = value;
    }

    public ScanParams getFrame() {
        return this.frame;
    }

    public void setFrame(ScanParams value) {
        this.frame = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int[][] getCoefficients() {
        return this.coefficients;
    }

    public void setCoefficients(int[][] value) {
        this.coefficients = value;
    }

    public IndexedMap<QuantizationTable> getBlocks() {
        return this.blocks;
    }

    public void setSink(ScanSink value) {
        this.sink = value;
    }

    public BufferedJpegInput getInput() {
        return this.input;
    }

    public void setInput(BufferedJpegInput value) {
        this.input = value;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    public int getMcuCount() {
        return this.mcuCount;
    }

    public void setMcuCount(int value) {
        this.mcuCount = value;
    }
}
