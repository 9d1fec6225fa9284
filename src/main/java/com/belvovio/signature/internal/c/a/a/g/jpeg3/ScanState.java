/*
 * Carries the working state for writing JPEG scans. It holds the Huffman and quantization table
 * sources, the frame header, the compression settings, the bit writer, and a list of scan headers
 * with a public cursor. Callers move the public index field through the list and read the selected
 * scan with getCurrentItem; the class itself never advances or bounds-checks the cursor.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.imaging.core.common.codecs.collections.IndexedSource;
import com.belvovio.signature.internal.imaging.core.common.codecs.options.CompressionSettings;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ScanState {

    /**
     * Cursor into buffer, public so callers can step it directly; getCurrentItem reads whatever
     * entry it points at.
     */
    public int index = 0;
    private int offset;
    private IndexedSource<HuffmanTable> source;
    private int length;
    private FrameHeader info;
    private CompressionSettings table;
    private int position;
    private IndexedSource<QuantizationTable> target;
    /**
     * Bit-level writer the scans are encoded through.
     */
    private BitWriter context;
    private int limit;
    /**
     * Scan headers to be processed in order; starts as an empty list and can be replaced with
     * setBuffer.
     */
    private ItemList2<ScanHeader> buffer = new ItemList2<ScanHeader>();
    private int remaining;

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public ScanHeader getCurrentItem() {
        // Indexes buffer with the current cursor, so index must stay within the list's bounds when
        // this is called.
        return this.buffer.get_Item(this.index);
    }

    public IndexedSource<HuffmanTable> getSource() {
        return this.source;
    }

    public void setSource(IndexedSource<HuffmanTable> value) {
        this.source = value;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public FrameHeader getInfo() {
        return this.info;
    }

    public void setInfo(FrameHeader value) {
        this.info = value;
    }

    public CompressionSettings getTable() {
        return this.table;
    }

    public void setTable(CompressionSettings value) {
        this.table = value;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public IndexedSource<QuantizationTable> getTarget() {
        return this.target;
    }

    public void setTarget(IndexedSource<QuantizationTable> value) {
        this.target = value;
    }

    public BitWriter getContext() {
        return this.context;
    }

    public void setContext(BitWriter value) {
        this.context = value;
    }

    public int getLimit() {
        return this.limit;
    }

    public ItemList2<ScanHeader> getBuffer() {
        return this.buffer;
    }

    public void setBuffer(ItemList2<ScanHeader> value) {
        this.buffer = value;
    }

    public int getRemaining() {
        return this.remaining;
    }

    public void setRemaining(int value) {
        this.remaining = value;
    }
}
