/*
 * Models a JPEG start-of-frame segment and converts it to and from bytes. readFrameHeader parses
 * one from a HuffmanReader and builds the header around the marker it is given. writeFrameHeader
 * emits the 0xFF prefix, the marker, a length word and the stored fields through a WordWriter.
 * Neither method reads or writes the public layout fields, which keep their defaults (sampling 1,
 * scale factor 8, DCT enabled) unless a caller changes them.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

public class FrameHeader {
    private byte marker;
    private byte precision;
    private int width;
    private int height;
    private int samplesPerLine;
    private int scanCount;
    private int resolution;
    private FrameComponent[] components;
    public int xSampling = 1;
    public int ySampling = 1;
    public int dataOffset;
    public int dataLength;
    public int xOffset;
    public int yOffset;
    public int scaleFactor = 8;
    public boolean dctEnabled = true;

    /**
     * Precision starts at 8, and readFrameHeader overwrites it with the byte it parses.
     */
    public FrameHeader(byte marker, FrameComponent[] components) {
        precision = 8;
        this.marker = marker;
        this.components = components;
    }

    public byte getPrecision() {
        return precision;
    }

    public void setPrecision(byte value) {
        precision = value;
    }

    public FrameComponent[] getComponents() {
        return components;
    }

    private void setComponents(FrameComponent[] value) {
        components = value;
    }

    public byte getMarker() {
        return marker;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    // SOF2, SOF6, SOF10 and SOF14 mark progressive frames
    public boolean isProgressive() {
        return marker == (byte) -62 || marker == (byte) -58 || marker == (byte) -54 || marker == (byte) -50;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getSamplesPerLine() {
        return samplesPerLine;
    }

    public void setSamplesPerLine(int value) {
        samplesPerLine = value;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int value) {
        scanCount = value;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int value) {
        resolution = value;
    }

    /**
     * Expects the reader to sit just past the marker. It skips the two-byte segment length, then
     * reads a precision byte, two unsigned 16-bit words kept as resolution and then scanCount, a
     * component count byte, and three bytes per component; width and height are left at 0.
     */
    public static FrameHeader readFrameHeader(HuffmanReader tokenReader, byte marker) {
        tokenReader.skipBytes(2);
        int position = 0;
        int length = 0;

        int precision = 0;
        // Each read stores its value in element 0 of a fresh one-element array, and that value is
        // then copied back into the local.
        int[] refArg;
        refArg = new int[]{precision};
        tokenReader.readUnsignedByte(refArg);
        precision = refArg[0];

        int resolution = 0;
        int scanCount = 0;
        refArg = new int[]{resolution};
        tokenReader.readUnsignedShort(refArg);
        resolution = refArg[0];

        refArg = new int[]{scanCount};
        tokenReader.readUnsignedShort(refArg);
        scanCount = refArg[0];

        int componentCount = 0;
        refArg = new int[]{componentCount};
        tokenReader.readUnsignedByte(refArg);
        componentCount = refArg[0];

        // The count comes from an unsigned byte, so there are 0 to 255 components, and a count of
        // 0 gives an empty array.
        FrameComponent[] frameComponents = new FrameComponent[componentCount];
        for (int i = 0; i < componentCount; i++) {
            FrameComponent component = new FrameComponent();
            int id = 0;
            int sampling = 0;
            int quantTableId = 0;
            refArg = new int[]{id};
            tokenReader.readUnsignedByte(refArg);
            id = refArg[0];

            refArg = new int[]{sampling};
            tokenReader.readUnsignedByte(refArg);
            sampling = refArg[0];

            refArg = new int[]{quantTableId};
            tokenReader.readUnsignedByte(refArg);
            quantTableId = refArg[0];

            component.setComponentId((byte) id);
            component.samplingByte = (byte) sampling;
            component.setQuantTableId((byte) quantTableId);
            frameComponents[i] = component;
        }
        FrameHeader header = new FrameHeader(marker, frameComponents);
        header.setPrecision((byte) precision);
        // The masks keep only the low 16 bits of each word.
        header.setScanCount(scanCount & 0xFFFF);
        header.setResolution(resolution & 0xFFFF);
        header.setComponents(frameComponents);
        return header;
    }

    /**
     * The length word counts itself and the fields after it but not the 0xFF and marker bytes: 6
     * fixed bytes plus 2 for the word, plus 3 per component, so 3 components give 17.
     */
    static void writeFrameHeader(WordWriter writer, FrameHeader frameHeader) {
        writer.writeByte((byte) 0xFF);
        writer.writeByte(frameHeader.getMarker());
        writer.writeWord(((frameHeader.getComponents().length * 3) + 8) & 0xFFFF);
        writer.writeByte(frameHeader.precision);
        writer.writeWord(frameHeader.getResolution());
        writer.writeWord(frameHeader.getScanCount());
        writer.writeByte((byte) frameHeader.getComponents().length);
        for (FrameComponent component : frameHeader.getComponents()) {
            writer.writeByte(component.getQuantTableId());
            writer.writeByte(component.samplingByte);
            writer.writeByte(component.getComponentId());
        }
    }
}
