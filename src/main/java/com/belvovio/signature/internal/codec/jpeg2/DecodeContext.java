/*
 * Carries the state of one decode. The two integer-keyed table dictionaries and the options object
 * are created with the context and are never replaced. The reader comes from the constructor and
 * can later be swapped through setReader. Every other field is a plain getter/setter pair that
 * starts at null, zero or false until a caller assigns it, so code reading the header, footer,
 * pixels or buffer must run after whatever step sets them.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.huffman.TableSet;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.DecoderState;

/**
 * Holds decoder state: tables, buffers, options and the stream reader.
 */
public class DecodeContext {

    /**
     * There is no setter, so this map lives as long as the context. Callers add and look up tables
     * in place through getCache, keyed by an integer id.
     */
    private Dictionary<Integer, HuffmanTable> cache = new Dictionary<Integer, HuffmanTable>();

    public final Dictionary<Integer, HuffmanTable> getCache() {
        return cache;
    }

    private boolean ready;

    public final void setReady(boolean value) {
        ready = value;
    }

    private MemoryStream2 buffer;

    public final MemoryStream2 getBuffer() {
        return buffer;
    }

    public final void setBuffer(MemoryStream2 value) {
        buffer = value;
    }

    private boolean dirty;

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean value) {
        dirty = value;
    }

    private CodingParameters stream;

    public final CodingParameters getStream() {
        return stream;
    }

    public final void setStream(CodingParameters value) {
        stream = value;
    }

    private TableSet codec;

    public final TableSet getCodec() {
        return codec;
    }

    public final void setCodec(TableSet value) {
        codec = value;
    }

    private ScanHeader header;

    public final ScanHeader getHeader() {
        return header;
    }

    public final void setHeader(ScanHeader value) {
        header = value;
    }

    private Thresholds footer;

    public final Thresholds getFooter() {
        return footer;
    }

    public final void setFooter(Thresholds value) {
        footer = value;
    }

    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    private int[][] pixels;

    public final int[][] getPixels() {
        return pixels;
    }

    public final void setPixels(int[][] value) {
        pixels = value;
    }

    /**
     * Like cache, this map can only be changed in place through getTiles. Quantization tables are
     * keyed by an integer id.
     */
    private Dictionary<Integer, QuantizationTable> tiles = new Dictionary<Integer, QuantizationTable>();

    public final Dictionary<Integer, QuantizationTable> getTiles() {
        return tiles;
    }

    /**
     * This instance is never reassigned, because setOptions copies into it. Passing null to
     * setOptions throws a NullPointerException when copyTo is called on the argument.
     */
    private DecoderState options = new DecoderState();

    // the value is copied into the held options instance
    public final void setOptions(DecoderState value) {
        value.copyTo(options);
    }

    private BufferedStreamReader reader;

    public final BufferedStreamReader getReader() {
        return reader;
    }

    public final void setReader(BufferedStreamReader value) {
        reader = value;
    }

    private int offset;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    /**
     * The reader is the only constructor input. The dimensions, offset and count start at zero
     * until set.
     */
    public DecodeContext(BufferedStreamReader reader) {
        this.reader = reader;
    }
}
