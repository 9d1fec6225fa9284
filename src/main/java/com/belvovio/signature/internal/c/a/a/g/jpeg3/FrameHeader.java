/*
 * Holds a JPEG frame header and reads or writes its marker segment. readHeader parses, in stream
 * order, the precision, two 16-bit values, the component count and three bytes per component.
 * writeHeader writes the same fields in the same order behind a 0xFF byte, the marker and a
 * computed length, so a header read by one can be written back by the other. The offset and xStep
 * fields are kept only in memory; neither method reads or writes them.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public class FrameHeader {

    private FrameComponent[] components;
    /**
     * Defaults to 8 when a header is built with the constructor; readHeader overwrites it with the
     * byte from the stream.
     */
    private byte precision = 8;
    /**
     * Marker byte kept as a signed Java byte, so values of 0x80 and above are negative;
     * isProgressive compares against such negative numbers.
     */
    private byte marker;
    private int xOffset;
    private int yOffset;
    private int xStep;
    private int yStep;
    private int mcuCount;

    public FrameHeader(byte marker, FrameComponent[] components) {
        this.marker = marker;
        this.components = components;
    }

    public byte getPrecision() {
        return this.precision;
    }

    public void setPrecision(byte value) {
        this.precision = value;
    }

    public FrameComponent[] getComponents() {
        return this.components;
    }

    public byte getMarker() {
        return this.marker;
    }

    public int getXOffset() {
        return this.xOffset;
    }

    public void setXOffset(int value) {
        this.xOffset = value;
    }

    // SOF2, SOF6, SOF10 and SOF14 markers (0xC2, 0xC6, 0xCA, 0xCE)
    public boolean isProgressive() {
        return this.marker == -62 || this.marker == -58
                || this.marker == -54 || this.marker == -50;
    }

    public int getYOffset() {
        return this.yOffset;
    }

    public void setYOffset(int value) {
        this.yOffset = value;
    }

    public int getXStep() {
        return this.xStep;
    }

    public void setXStep(int value) {
        this.xStep = value;
    }

    public int getYStep() {
        return this.yStep;
    }

    public void setYStep(int value) {
        this.yStep = value;
    }

    public int getMcuCount() {
        return this.mcuCount;
    }

    public void setMcuCount(int value) {
        this.mcuCount = value;
    }

    public static FrameHeader readHeader(BufferedJpegInput input, byte marker) {
        // Skips the 2-byte segment length; the field count comes from the component-count byte
        // instead of the length.
        input.skip(2);
        // Each read fills a one-element array as an out parameter; element 0 is the value read.
        final int[] precisionValue = {0};
        input.readByte(precisionValue);
        final int precision = precisionValue[0];
        final int[] mcuCountValue = {0};
        input.readUInt16(mcuCountValue);
        final int mcuCount = mcuCountValue[0];
        final int[] yStepValue = {0};
        input.readUInt16(yStepValue);
        final int yStep = yStepValue[0];
        final int[] countValue = {0};
        input.readByte(countValue);
        final int componentCount = countValue[0];
        // A count of 0 yields an empty component array, and the loop reads nothing more.
        final FrameComponent[] component = new FrameComponent[componentCount];
        for (int i = 0; i < componentCount; ++i) {
            final FrameComponent component2 = new FrameComponent();
            final int[] value1 = {0};
            input.readByte(value1);
            final int byte1 = value1[0];
            final int[] value2 = {0};
            input.readByte(value2);
            final int byte2 = value2[0];
            final int[] value3 = {0};
            input.readByte(value3);
            final int byte3 = value3[0];
            // Each component stores its three stream bytes in order: precision, scanSampling, then
            // table selector, cast back to byte.
            component2.setPrecision((byte) byte1);
            component2.scanSampling = (byte) byte2;
            component2.setTableSelector((byte) byte3);
            component[i] = component2;
        }
        final FrameHeader frameHeader = new FrameHeader(marker, component);
        frameHeader.precision = (byte) precision;
        frameHeader.yStep = yStep;
        frameHeader.mcuCount = mcuCount;
        // Replaces the array the constructor already stored with the same array, so there is no
        // net change.
        frameHeader.components = component;
        return frameHeader;
    }

    public static void writeHeader(JpegOutputStream stream, FrameHeader header) {
        stream.writeByte((byte) -1);
        stream.writeByte(header.marker);
        // Segment length counts itself: 2 length bytes + 1 precision + 2 + 2 + 1 count byte = 8,
        // plus 3 bytes per component; for example, 3 components give 3 * 3 + 8 = 17.
        stream.writeShort(header.getComponents().length * 3 + 8);
        stream.writeByte(header.precision);
        // Written in the same order readHeader reads them: mcuCount first, then yStep.
        stream.writeShort(header.mcuCount);
        stream.writeShort(header.yStep);
        stream.writeByte((byte) header.getComponents().length);
        for (FrameComponent comp : header.getComponents()) {
            stream.writeByte(comp.getPrecision());
            stream.writeByte(comp.scanSampling);
            stream.writeByte(comp.getTableSelector());
        }
    }
}
