/*
 * Holds the encoder's per-image state, which encoding code sets through setters and reads back.
 * Only the scan list is created up front, and it starts empty; the tables, frame, options and bit
 * writer stay null until set. isReady reports whether both a frame and a nonzero component count
 * are in place. getCurrentScan picks an entry from the scan list using the public sequence field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;

/**
 * Holds all mutable fields needed during JPEG encoding.
 */
public class EncoderContext {
    /**
     * Index read by getCurrentScan; it is public and kept apart from currentScanIndex, so the two
     * can hold different values.
     */
    public int sequence = 0;
    private int progressPosition;
    private JpegFrame frame;
    private JpegOptions2 options;
    private int componentCount;
    /**
     * Starts as an empty list, so scans must be added before getCurrentScan is called.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<ScanHeader> scans
            = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<>();
    private int mcusPerRow;
    /**
     * Keyed by byte ids, unlike the decoder context's integer keys; null until set.
     */
    private Dictionary2<Byte, QuantTable> quantTables;
    private Dictionary2<Byte, HuffmanTable> huffmanTables;
    private int mcuCount;
    private int mcusPerColumn;
    private JpegBitWriter bitWriter;
    private int currentScanIndex;
    private int restartCounter;

    public int getCurrentScanIndex() {
        return currentScanIndex;
    }

    public void setCurrentScanIndex(int value) {
        currentScanIndex = value;
    }

    public ScanHeader getCurrentScan() {
        // Reads position sequence, not currentScanIndex; with sequence left at 0, this is the
        // first scan in the list.
        return scans.get_Item(sequence);
    }

    public int getRestartCounter() {
        return restartCounter;
    }

    public void setRestartCounter(int value) {
        restartCounter = value;
    }

    public Dictionary2<Byte, HuffmanTable> getHuffmanTables() {
        return huffmanTables;
    }

    public void setHuffmanTables(Dictionary2<Byte, HuffmanTable> value) {
        huffmanTables = value;
    }

    public int getMcuCount() {
        return mcuCount;
    }

    public void setMcuCount(int value) {
        mcuCount = value;
    }

    /**
     * Gets image frame
     *
     * @return frame
     * @see JpegFrame
     */
    public JpegFrame getFrame() {
        return frame;
    }

    public void setFrame(JpegFrame frame) {
        this.frame = frame;
    }

    public JpegOptions2 getOptions() {
        return options;
    }

    public void setOptions(JpegOptions2 value) {
        options = value;
    }

    public int getMcusPerRow() {
        return mcusPerRow;
    }

    public void setMcusPerRow(int value) {
        mcusPerRow = value;
    }

    public int getMcusPerColumn() {
        return mcusPerColumn;
    }

    public void setMcusPerColumn(int value) {
        mcusPerColumn = value;
    }

    public Dictionary2<Byte, QuantTable> getQuantTables() {
        return quantTables;
    }

    public void setQuantTables(Dictionary2<Byte, QuantTable> value) {
        quantTables = value;
    }

    public JpegBitWriter getBitWriter() {
        return bitWriter;
    }

    public void setBitWriter(JpegBitWriter value) {
        bitWriter = value;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public void setComponentCount(int value) {
        componentCount = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<ScanHeader> getScans() {
        return scans;
    }

    public void setScans(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<ScanHeader> value) {
        scans = value;
    }

    public boolean isReady() {
        // Both checks are needed: right after construction the frame is null and the count is 0,
        // and a frame set without a nonzero count still reports not ready.
        return getFrame() != null && getComponentCount() != 0;
    }

    public int getProgressPosition() {
        return progressPosition;
    }

    public void setProgressPosition(int value) {
        progressPosition = value;
    }

}
