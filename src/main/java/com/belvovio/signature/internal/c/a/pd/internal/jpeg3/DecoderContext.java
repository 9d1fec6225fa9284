/*
 * Bundles the decoder's working state into one mutable object that decoding code reads and updates
 * through getters and setters; it holds no logic of its own. The constructor wraps the bounded
 * source in a JpegStreamReader, and both table dictionaries start empty, so tables can be added as
 * soon as the object exists. Every other field stays null, false or zero until a caller sets it.
 * Getters return the live field references, so a change made through one holder of this context is
 * seen by every other holder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Holds all mutable fields needed during JPEG decoding.
 */
public class DecoderContext {
    private JpegFrame frame;
    private MemoryStream2 outputStream;
    private boolean finished;
    private ScanHeader scan;
    /**
     * Quantization tables keyed by integer id; setQuantTablesById replaces the whole map rather
     * than merging into it.
     */
    private Dictionary2<Integer, QuantTable> quantTablesById = new Dictionary2<Integer, QuantTable>();
    /**
     * Huffman tables keyed by integer id, created empty with the context; the setter swaps in a
     * different map.
     */
    private Dictionary2<Integer, HuffmanTable> huffmanTablesById = new Dictionary2<Integer, HuffmanTable>();
    private JpegStreamReader reader;
    /**
     * Position counters for the block walk (component, block, row, column); nothing in this class
     * bounds or resets them, so callers own their ranges.
     */
    private int componentIndex;
    private int blockIndex;
    private int currentRow;
    private int currentColumn;
    /**
     * Null until setBlockBuffer is called; the getter hands out the same array, so writes through
     * it change the context's buffer.
     */
    private int[][] blockBuffer;
    private UpsamplingDecoder upsampling;
    private com.belvovio.signature.internal.c.a.pd.internal.raster.RasterBuilder builder;
    /**
     * Starts false and changes only when a caller sets it.
     */
    private boolean headerRead;

    public DecoderContext(BoundedStream source) {
        // The reader is the only field built at construction; setReader can replace it later.
        reader = new JpegStreamReader(source);
    }

    public Dictionary2<Integer, HuffmanTable> getHuffmanTablesById() {
        return huffmanTablesById;
    }

    public void setHuffmanTablesById(Dictionary2<Integer, HuffmanTable> value) {
        huffmanTablesById = value;
    }

    public boolean isHeaderRead() {
        return headerRead;
    }

    public void setHeaderRead(boolean value) {
        headerRead = value;
    }

    public MemoryStream2 getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(MemoryStream2 value) {
        outputStream = value;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean value) {
        finished = value;
    }

    public JpegFrame getFrame() {
        return frame;
    }

    public void setFrame(JpegFrame value) {
        frame = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.raster.RasterBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(com.belvovio.signature.internal.c.a.pd.internal.raster.RasterBuilder value) {
        builder = value;
    }

    public ScanHeader getScan() {
        return scan;
    }

    public void setScan(ScanHeader value) {
        scan = value;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(int value) {
        currentRow = value;
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public void setCurrentColumn(int value) {
        currentColumn = value;
    }

    public int[][] getBlockBuffer() {
        return blockBuffer;
    }

    public void setBlockBuffer(int[][] value) {
        blockBuffer = value;
    }

    public Dictionary2<Integer, QuantTable> getQuantTablesById() {
        return quantTablesById;
    }

    public void setQuantTablesById(Dictionary2<Integer, QuantTable> value) {
        quantTablesById = value;
    }

    public UpsamplingDecoder getUpsampling() {
        return upsampling;
    }

    public void setUpsampling(UpsamplingDecoder value) {
        upsampling = value;
    }

    public JpegStreamReader getReader() {
        return reader;
    }

    public void setReader(JpegStreamReader value) {
        reader = value;
    }

    public int getComponentIndex() {
        return componentIndex;
    }

    public void setComponentIndex(int value) {
        componentIndex = value;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(int value) {
        blockIndex = value;
    }
}
