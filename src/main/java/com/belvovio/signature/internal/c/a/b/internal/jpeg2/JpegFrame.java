/*
 * Carries a start-of-frame header: frame type, precision, image size and per-component specs, plus
 * sampling and MCU layout fields that other code fills in. readFrame parses the segment body after
 * its marker into a new frame. writeFrame emits a marker, a computed length and the same fields in
 * the same order, so the two stay symmetric.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class JpegFrame {

    public int horizontalSampling;
    public int verticalSampling;
    public int sampleBits;
    public int sampleWidth;
    public int sampleHeight;
    public boolean interleaved;
    public int mcuRows;
    public int mcuColumns;
    private byte precision;
    private ComponentSpec[] components;
    private byte frameType;
    private int maxHorizontalSampling;
    private int maxVerticalSampling;
    private int mcuCount;
    private int width;
    private int height;

    /**
     * Starts with precision 8, sampling factors 1, 8 sample bits and interleaved set; width,
     * height, maximum sampling and MCU count stay zero until their setters run.
     */
    public JpegFrame(byte frameType, ComponentSpec[] componentInfo) {
        this.precision = (byte) 8;
        this.horizontalSampling = 1;
        this.verticalSampling = 1;
        this.sampleBits = 8;
        this.interleaved = true;
        this.frameType = frameType;
        this.components = componentInfo;
    }

    public byte getPrecision() {
        return this.precision;
    }

    public void setPrecision(byte value) {
        this.precision = value;
    }

    public ComponentSpec[] getComponents() {
        return this.components;
    }

    private void setComponents(ComponentSpec[] value) {
        this.components = value;
    }

    public byte getFrameType() {
        return this.frameType;
    }

    public void setFrameType(byte value) {
        this.frameType = value;
    }

    public int getMaxHorizontalSampling() {
        return this.maxHorizontalSampling;
    }

    public void setMaxHorizontalSampling(int value) {
        this.maxHorizontalSampling = value;
    }

    /**
     * True only for the four frame types SOF2, SOF6, SOF10 and SOF14.
     */
    public boolean isProgressive() {
        return (this.frameType == (JpegMarker.SOF2)) ||
                (this.frameType == (JpegMarker.SOF6)) ||
                (this.frameType == (JpegMarker.SOF10)) ||
                (this.frameType == (JpegMarker.SOF14));
    }

    public int getMaxVerticalSampling() {
        return this.maxVerticalSampling;
    }

    public void setMaxVerticalSampling(int value) {
        this.maxVerticalSampling = value;
    }

    public int getMcuCount() {
        return this.mcuCount;
    }

    public void setMcuCount(int value) {
        this.mcuCount = value;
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

    /**
     * Expects the stream positioned just after the marker: skip(2) passes over the segment length,
     * then it reads precision, 16-bit height and width, a component count and three bytes per
     * component. Read results are not checked, and readByte stores 0 when input is exhausted, so a
     * truncated segment yields zeros.
     */
    public static JpegFrame readFrame(JpegEntropyReader source, byte frameType) {
        source.skip(2);
        int precision = 0;
        int height = 0;
        int width = 0;
        int componentCount = 0;
        ComponentSpec[] components;
        int componentId = 0;
        int samplingFactors = 0;
        int huffman = 0;

        int[] o = new int[] { precision };
        source.readByte(o);
        precision = o[0];
        height = 0;
        o[0] = height;
        source.readUint16(o);
        height = o[0];
        width = 0;
        o[0] = width;
        source.readUint16(o);
        width = o[0];
        componentCount = 0;
        o[0] = componentCount;
        source.readByte(o);
        componentCount = o[0];
        // A count byte of 0 gives an empty array, and the loop then reads nothing more.
        components = new ComponentSpec[componentCount];

        for (int i = 0; i < components.length; i++) {
            ComponentSpec componentInfo = new ComponentSpec();
            componentId = 0;
            o[0] = componentId;
            source.readByte(o);
            componentId = o[0];
            samplingFactors = 0;
            o[0] = samplingFactors;
            source.readByte(o);
            samplingFactors = o[0];
            huffman = 0;
            o[0] = huffman;
            source.readByte(o);
            huffman = o[0];

            // The first component byte is stored through setHuffmanTableId;
            // JpegScanComponent.readScanHeader later matches scan component ids against this
            // value.
            componentInfo.setHuffmanTableId((byte) componentId);
            componentInfo.samplingFactors = (byte) samplingFactors;
            componentInfo.setComponentFlags((byte) huffman);

            components[i] = componentInfo;
        }

        JpegFrame info = new JpegFrame(frameType, components);
        info.setPrecision((byte) precision);
        info.setWidth(width & 0xFFFF);
        info.setHeight(height & 0xFFFF);
        info.setComponents(components);

        return info;
    }

    /**
     * The length counts itself (2), precision (1), height and width (4) and the count byte (1),
     * plus three bytes per component, so three components give 17.
     */
    static void writeFrame(JpegStreamWriter writer, JpegFrame info) {
        writer.writeByte((byte) 0xff);
        writer.writeByte(info.getFrameType());
        writer.writeUint16(info.getComponents().length * 3 + 8 & 0xFFFF);
        writer.writeByte(info.precision);
        writer.writeUint16(info.getHeight());
        writer.writeUint16(info.getWidth());
        writer.writeByte((byte) info.getComponents().length); // Component count
        for (ComponentSpec ci : info.getComponents()) {
            writer.writeByte(ci.getHuffmanTableId());
            writer.writeByte(ci.samplingFactors);
            writer.writeByte(ci.getComponentFlags());
        }
    }
}
