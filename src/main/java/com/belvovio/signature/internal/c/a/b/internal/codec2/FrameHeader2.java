/*
 * Models a JPEG start-of-frame segment: sample precision, height and width, the frame marker byte
 * and one AlternateScan per component. readFrameHeader parses the segment body that follows the
 * marker. writeFrameHeader emits marker, length and body in the same field order, so the two
 * round-trip the fields they cover. The reserved value and the horizontal and vertical maxima are
 * neither read nor written here.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

/**
 * Represents SOF marker in jpeg stream
 */
public class FrameHeader2 {
    private AlternateScan[] components;
    /**
     * Stays at 8 bits per sample until a header read or setPrecision changes it.
     */
    private byte precision = 8;
    private byte frameMarker;
    private int reserved;
    private int horizontalMax;
    private int verticalMax;

    public final byte getPrecision() {
        return this.precision;
    }

    public final void setPrecision(byte value) {
        this.precision = value;
    }

    public final AlternateScan[] getComponents() {
        return this.components;
    }

    final void setComponents(AlternateScan[] value) {
        this.components = value;
    }

    public final byte getFrameMarker() {
        return this.frameMarker;
    }

    public final void setFrameMarker(byte value) {
        this.frameMarker = value;
    }

    public final int getReserved() {
        return this.reserved;
    }

    public final void setReserved(int value) {
        this.reserved = value;
    }

    /**
     * True only for the four progressive frame markers 0xC2, 0xC6, 0xCA and 0xCE; a baseline
     * marker such as 0xC0 gives false.
     */
    public final boolean isProgressive() {
        return this.frameMarker == (byte) 0xC2 || this.frameMarker == (byte) 0xC6
                || this.frameMarker == (byte) 0xCA
                || this.frameMarker == (byte) 0xCE;
    }

    public final int getHorizontalMax() {
        return this.horizontalMax;
    }

    public final void setHorizontalMax(int value) {
        this.horizontalMax = value;
    }

    public final int getVerticalMax() {
        return this.verticalMax;
    }

    public final void setVerticalMax(int value) {
        this.verticalMax = value;
    }

    private int width;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    private int height;

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public FrameHeader2(byte marker, AlternateScan[] components) {
        this.frameMarker = marker;
        this.components = components;
    }

    /**
     * Reads the frame header from stream.
     *
     * @param compositeStreamReader The reader of stream.
     * @param marker The frame marker.
     * @return The read frame header.
     */
    public static FrameHeader2 readFrameHeader(BufferedByteReader compositeStreamReader, byte marker) {
        // The caller has already consumed the marker. The two skipped bytes are the segment
        // length, which is not checked against the component count.
        compositeStreamReader.skipBytes(2);
        byte precision;
        int height, width;
        int[] valueWrapper;
        int ncomp;

        valueWrapper = new int[]{0};
        compositeStreamReader.readByte(valueWrapper);
        int tmpval = valueWrapper[0];
        precision = (byte) (tmpval & 0xff);
        valueWrapper = new int[]{0};
        // Height precedes width in the segment.
        compositeStreamReader.readUInt16(valueWrapper);
        tmpval = valueWrapper[0];
        height = tmpval;
        valueWrapper = new int[]{0};
        compositeStreamReader.readUInt16(valueWrapper);
        tmpval = valueWrapper[0];
        width = tmpval;

        valueWrapper = new int[]{0};
        compositeStreamReader.readByte(valueWrapper);
        tmpval = valueWrapper[0];
        ncomp = tmpval;

        // A component count of zero yields an empty array and no further reads.
        AlternateScan[] components = new AlternateScan[ncomp];
        for (int i = 0; i < ncomp; i++) {
            // Each component takes three bytes. The first is its identifier, kept via
            // setGuardBits, the second goes to quantStyle, and the third is kept via
            // setFrameLength.
            AlternateScan ecs = new AlternateScan();

            valueWrapper = new int[]{0};
            compositeStreamReader.readByte(valueWrapper);
            tmpval = valueWrapper[0];
            byte d = (byte) tmpval;

            valueWrapper = new int[]{0};
            compositeStreamReader.readByte(valueWrapper);
            tmpval = valueWrapper[0];
            byte quantsel = (byte) tmpval;

            valueWrapper = new int[]{0};
            compositeStreamReader.readByte(valueWrapper);
            tmpval = valueWrapper[0];
            byte hv = (byte) tmpval;

            ecs.setGuardBits(d);
            ecs.quantStyle = quantsel;
            ecs.setFrameLength(hv);
            components[i] = ecs;
        }
        FrameHeader2 header = new FrameHeader2(marker, components);
        header.setPrecision(precision);
        // Masking keeps each dimension within 0..65535.
        header.setWidth(width & 0xffff);
        header.setHeight(height & 0xffff);
        header.setComponents(components);
        return header;
    }

    /**
     * Write the frame header to the stream.
     *
     * @param output  The output stream.
     * @param fHeader The object to write.
     */
    static void writeFrameHeader(WordWriter output, FrameHeader2 fHeader) {
        output.writeByte((byte) 0xFF);
        output.writeByte(fHeader.getFrameMarker());
        // The length covers two length bytes, precision, two height bytes, two width bytes and the
        // count byte (8), plus three bytes per component, so three components give 17. Addition
        // binds tighter than the mask, so the whole sum is masked.
        output.writeShort(8 + 3 * fHeader.getComponents().length & 0xFFFF);
        output.writeByte(fHeader.precision);
        output.writeShort(fHeader.getHeight());
        output.writeShort(fHeader.getWidth());
        // The count is written as a single byte, so it round-trips only below 256.
        output.writeByte(((byte) fHeader.getComponents().length));
        for (int i1 = 0, s2 = fHeader.getComponents().length; i1 < s2; i1++) {
            AlternateScan comp = fHeader.getComponents()[i1];
            output.writeByte(comp.getGuardBits());
            output.writeByte(comp.quantStyle);
            output.writeByte(comp.getFrameLength());
        }
    }
}
