/*
 * Holds the state shared while a JPEG stream is read: the entropy reader over the source stream,
 * Huffman and quantization tables, frame and scan headers, image size, precision, restart
 * settings, coefficients and a colour profile. Only the reader is created by the constructor; the
 * two table dictionaries start empty and every other field keeps its Java default until a setter
 * runs. The class only stores values and checks nothing, so callers must keep related fields
 * consistent.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.rendering.RenderState;

/*
 State shared while reading a JPEG stream
 */
public class JpegContext {
    /**
     * Starts as an empty dictionary so tables can be added without a null check; setHuffmanTables
     * replaces the whole instance, and a reference obtained earlier from the getter still points
     * to the old one.
     */
    private Dictionary2<Integer, JpegHuffmanTable> huffmanTables = new Dictionary2<Integer, JpegHuffmanTable>();
    private boolean progressive;
    private ByteBuffer2 buffer;
    private boolean restartEnabled;
    private JpegFrame frameHeader;
    private RenderState colorComponents;
    private JpegScanComponent scanHeader;
    private int width;
    private int height;
    private int[][] coefficients;
    /**
     * Same rules as the Huffman tables: initially empty, and the setter replaces the instance
     * rather than merging.
     */
    private Dictionary2<Integer, Layer> quantTables = new Dictionary2<Integer, Layer>();
    private SizedBuffer colorProfile;
    private JpegEntropyReader reader;
    /**
     * Stored separately from restartEnabled; nothing here ties the two together, so setting one
     * does not change the other.
     */
    private int restartInterval;
    private int precision;

    /**
     * The reader is built once over the given stream, and setReader replaces it; on a fresh
     * context the getters for buffer, frame and scan headers, colour profile and coefficients
     * return null.
     */
    public JpegContext(OffsetStream stream) {
        reader = new JpegEntropyReader(stream);
    }

    public Dictionary2<Integer, JpegHuffmanTable> getHuffmanTables() {
        return huffmanTables;
    }

    public void setHuffmanTables(Dictionary2<Integer, JpegHuffmanTable> huffmanTables) {
        this.huffmanTables = huffmanTables;
    }

    public boolean getProgressive() {
        return progressive;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public ByteBuffer2 getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer2 buffer) {
        this.buffer = buffer;
    }

    public boolean getRestartEnabled() {
        return restartEnabled;
    }

    public void setRestartEnabled(boolean restartEnabled) {
        this.restartEnabled = restartEnabled;
    }

    public JpegFrame getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(JpegFrame frameHeader) {
        this.frameHeader = frameHeader;
    }

    public RenderState getColorComponents() {
        return colorComponents;
    }

    public void setColorComponents(RenderState colorComponents) {
        this.colorComponents = colorComponents;
    }

    public JpegScanComponent getScanHeader() {
        return scanHeader;
    }

    public void setScanHeader(JpegScanComponent scanHeader) {
        this.scanHeader = scanHeader;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int[][] getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(int[][] coefficients) {
        this.coefficients = coefficients;
    }

    public Dictionary2<Integer, Layer> getQuantTables() {
        return quantTables;
    }

    public void setQuantTables(Dictionary2<Integer, Layer> quantTables) {
        this.quantTables = quantTables;
    }

    public SizedBuffer getColorProfile() {
        return colorProfile;
    }

    public void setColorProfile(SizedBuffer colorProfile) {
        this.colorProfile = colorProfile;
    }

    public JpegEntropyReader getReader() {
        return reader;
    }

    public void setReader(JpegEntropyReader reader) {
        this.reader = reader;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
