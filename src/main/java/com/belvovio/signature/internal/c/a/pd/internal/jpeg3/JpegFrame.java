/*
 * Holds the fields of a JPEG frame header and converts it to and from bytes. readFrame parses the
 * precision, two 16-bit values and each component's id, sampling byte and quantization table id.
 * writeFrame emits the marker, the length and the same fields in the same order, so a frame that
 * is read and written back keeps its values. The 16-bit values land in spectralEnd and
 * spectralStart; height, width and restart interval are left for callers to set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

/**
 * Jpeg frame.
 */
public class JpegFrame {
    /**
     * Defaults to 8 bits until setPrecision or readFrame replaces it.
     */
    private byte precision = 8;
    private byte frameType;
    private JpegComponent[] components;
    private int height;
    private int width;
    private int restartInterval;
    private int spectralStart;
    private int spectralEnd;

    /**
     * Initializes a new instance of the {@link JpegFrame} class.
     *
     * @param frameType Frame type.
     * @param components Components.
     */
    public JpegFrame(final byte frameType, final JpegComponent[] components) {
        // Precision, height, width and the spectral values keep their defaults until their setters
        // run.
        this.frameType = frameType;
        this.components = components;
    }

    /**
     * Sample precision in bits.
     *
     * @return Precision.
     */
    public byte getPrecision() {
        return this.precision;
    }

    public void setPrecision(byte value) {
        this.precision = value;
    }

    /**
     * Gets components.
     *
     * @return Components.
     */
    public JpegComponent[] getComponents() {
        return this.components;
    }

    /**
     * Sets components.
     */
    private void setComponents(final JpegComponent[] value) {
        this.components = value;
    }

    /**
     * Gets frame type.
     *
     * @return Frame type.
     */
    public byte getFrameType() {
        return this.frameType;
    }

    /**
     * Sets frame type.
     */
    public void setFrameType(byte value) {
        this.frameType = value;
    }

    /**
     * Gets the height value.
     *
     * @return The height.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Sets the height value.
     *
     * @param value The height.
     */
    public void setHeight(int value) {
        this.height = value;
    }

    public boolean isProgressiveMarker() {
        // True only for these four frameType values, which are written as signed numbers because
        // frameType is a byte.
        return frameType == -62 || frameType == -58 || frameType == -54 || frameType == -50;
    }

    /**
     * Gets the width value.
     *
     * @return The width.
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Sets the width value.
     *
     * @param value The width.
     */
    public void setWidth(int value) {
        this.width = value;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    public int getSpectralStart() {
        return this.spectralStart;
    }

    public void setSpectralStart(int value) {
        this.spectralStart = value;
    }

    public int getSpectralEnd() {
        return this.spectralEnd;
    }

    public void setSpectralEnd(int value) {
        this.spectralEnd = value;
    }

    public static JpegFrame readFrame(final JpegStreamReader reader, final byte frameType) {
        // Skips the two length bytes that writeFrame places after the marker, so the reader must
        // sit just past the marker bytes.
        reader.skip(2);
        int segmentLength = 0, length = 0;
        int[] precision = {0};
        reader.readByte(precision);
        int precisionValue = precision[0];

        int[] spectralEnd = {0};
        int spectralStart = 0, spectralEnd1 = 0;
        // The first 16-bit value goes to spectralEnd and the second to spectralStart, which is the
        // order writeFrame uses.
        reader.readUInt16(spectralEnd);
        int spectralEndValue = spectralEnd[0];

        int[] spectralStart1 = {0};
        reader.readUInt16(spectralStart1);
        int spectralStartValue = spectralStart1[0];

        int[] length1 = {0};
        reader.readByte(length1);
        int componentCount = length1[0];

        // A count byte of zero gives an empty component array.
        JpegComponent[] components = new JpegComponent[componentCount];
        for (int i = 0; i < componentCount; i++) {
            JpegComponent component = new JpegComponent();
            int[] componentId = {0}, horizontalSampling = {0}, quentTableId = {0};
            reader.readByte(componentId);
            int componentIdValue = componentId[0];

            reader.readByte(horizontalSampling);
            int horizontalSamplingValue = horizontalSampling[0];

            reader.readByte(quentTableId);
            int quentTableIdValue = quentTableId[0];

            component.setId((byte) componentIdValue);
            // The sampling byte is stored whole, without being split into horizontal and vertical
            // parts.
            component.samplingFactors = (byte) horizontalSamplingValue;
            component.setQuantTableId((byte) quentTableIdValue);
            components[i] = component;
        }

        JpegFrame result = new JpegFrame(frameType, components);
        result.setPrecision((byte) precisionValue);
        // Masking limits each stored value to the range 0 to 65535.
        result.setSpectralStart(spectralStartValue & 0xffff);
        result.setSpectralEnd(spectralEndValue & 0xffff);
        result.setComponents(components);
        return result;
    }

    /**
     * Emits the marker, the length, the precision, the two 16-bit values and three bytes per
     * component. The length is 8 plus 3 per component, because addition binds tighter than the
     * mask: three components give 2 + 6 + 9 = 17.
     */
    static void writeFrame(ByteStream jpeg, final JpegFrame value) {
        // The marker is 0xFF followed by the frame type byte.
        jpeg.writeByte((byte) -1);
        jpeg.writeByte(value.getFrameType());

        // Length
        jpeg.writeUInt16(2 + 6 + value.getComponents().length * 3 & 0xffff);

        // Precision
        jpeg.writeByte(value.precision);

        // Height
        jpeg.writeUInt16(value.getSpectralEnd());

        // Width
        jpeg.writeUInt16(value.getSpectralStart());

        // Component count
        jpeg.writeByte((byte) value.getComponents().length);

        // Components layout
        for (JpegComponent component : value.getComponents()) {
            // Id
            jpeg.writeByte(component.getId());

            // Sampling factors
            jpeg.writeByte(component.samplingFactors);

            // Quant table id
            jpeg.writeByte(component.getQuantTableId());
        }
    }
}
