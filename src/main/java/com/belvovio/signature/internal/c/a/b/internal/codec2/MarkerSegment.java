package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

/**
 * Represents a marker segment in a data stream.
 */
public class MarkerSegment extends ImageEncoder {
    private final byte marker;
    private final byte[] payload;


    /**
     * Initializes a new instance of the class.
     *
     * @param marker The marker code.
     * @param payload The payload data.
     */
    public MarkerSegment(byte marker, byte[] payload) {
        this.marker = marker;
        this.payload = payload;
    }

    /**
     * Creates a marker segment for the JPEG Frame.
     *
     * @param width Width of the rectangle.
     * @param height Height of the rectangle.
     * @param bitsPerSample Number of bits per sample.
     * @param componentCount Number of components in the image' data stream.
     * @param partsX Number of horizontal tiles for all components.
     * @param partsY Number of vertical tiles for all components.
     * @return The marker segment to include in the data stream.
     */
    public static MarkerSegment frameHeader(int width, int height, int bitsPerSample, int componentCount, byte[] partsX, byte[] partsY) {
        // Width and height go into 16-bit fields and bitsPerSample and componentCount into single
        // bytes. The masks below keep only those low bits.
        Debug2.assertTrueWithMessage(width >= 0 && width <= 0xFFFF, "The image width is out of range.");
        Debug2.assertTrueWithMessage(height >= 0 && height <= 0xFFFF, "The image height is out of range.");
        Debug2.assertTrueWithMessage(bitsPerSample > 0 && bitsPerSample <= 0xFF, "The bitsPerSample is out of range.");
        Debug2.assertTrueWithMessage(componentCount > 0 && componentCount <= 0xFE, "The component count is out of range.");

        ByteBuffer2 buffer = new ByteBuffer2();
        // Layout: precision byte, height and width as big-endian 16-bit values, component count,
        // then three bytes per component.
        buffer.writeByte((byte)bitsPerSample);
        writeUInt16(buffer, height & 0xFFFF);
        writeUInt16(buffer, width & 0xFFFF);
        buffer.writeByte((byte)componentCount);

        for (int i = 0; i < componentCount; i++) {
            // The horizontal factor goes in the high nibble and the vertical in the low one; a
            // missing array means 1. For example, 2 and 1 give 0x21. Non-null arrays need at least
            // componentCount entries.
            int samplingFactors = (partsX == null ? (byte)1 : partsX[i]) << 4 | (partsY == null ? (byte)1 : partsY[i]);

            // Component ids are 1-based here.
            buffer.writeByte((byte)(i + 1));
            buffer.writeByte((byte)samplingFactors);
            buffer.writeByte((byte)0);
        }

        return new MarkerSegment((byte)0xF7, buffer.toArray());
    }

    /**
     * Creates a marker segment from the specified header.
     *
     * @param dht The header to write.
     * @return The marker segment to include in the data stream.
     */
    public static MarkerSegment fromRect(FrameHeader dht) {
        ByteBuffer2 buffer = new ByteBuffer2();
        // Layout: a byte 1, then precision, line count, samples per line, component count and
        // restart interval, each as a big-endian 16-bit value.
        buffer.writeByte((byte)1);
        writeUInt16(buffer, dht.getPrecision() & 0xFFFF);
        writeUInt16(buffer, dht.getLineCount() & 0xFFFF);
        writeUInt16(buffer, dht.getSamplesPerLine() & 0xFFFF);
        writeUInt16(buffer, dht.getComponentCount() & 0xFFFF);
        writeUInt16(buffer, dht.getRestartInterval() & 0xFFFF);

        return new MarkerSegment((byte)0xF8, buffer.toArray());
    }

    /**
     * Creates a marker segment for the JPEG Scan.
     *
     * @param componentIndex 0-based index of the first component in data.
     * @param componentCount Number of components in the data stream.
     * @param sourceBitDepth The first parameter byte written after the component list.
     * @param resultBitDepth The second parameter byte written after the component list.
     * @return The marker segment to include in the data stream.
     */
    public static MarkerSegment scanHeader(int componentIndex, int componentCount, int sourceBitDepth, int resultBitDepth) {
        Debug2.assertTrueWithMessage(componentIndex >= 0, "The component index must be a non-negative integer.");
        Debug2.assertTrueWithMessage(componentCount > 0, "The component coutn must be a positive integer.");

        ByteBuffer2 buffer = new ByteBuffer2();
        // Layout: count, then an id and a zero byte per component, then the two depth bytes and a
        // trailing zero.
        buffer.writeByte((byte)componentCount);

        for (int i = 0; i < componentCount; i++) {
            // Ids are written as componentIndex + i, without the 1-based shift the frame header
            // applies.
            buffer.writeByte((byte)(componentIndex + i));
            buffer.writeByte((byte)0);
        }

        buffer.writeByte((byte)sourceBitDepth);
        buffer.writeByte((byte)resultBitDepth);
        buffer.writeByte((byte)0);

        // -38 as a byte is 0xDA.
        return new MarkerSegment((byte)-38, buffer.toArray());
    }

    /**
     * Writes the marker segment to the specified stream.
     *
     * @param argwriter The stream to write to.
     */
    @Override
    public void writeTo(WordWriter argwriter) {
        argwriter.writeByte((byte)0xFF);
        argwriter.writeByte(marker);
        // The length covers the payload and its own two bytes but not the marker. So the payload
        // must stay within 65533 bytes to fit the 16-bit field.
        argwriter.writeShort((payload.length + 2) & 0xFFFF);
        argwriter.write(payload, 0, payload.length);
    }

    private static void writeUInt16(com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream stream, int value) {
        // High byte first. For example, 300 is written as 0x01, 0x2C.
        stream.writeByte((byte)(((value & 0xFFFF) / 256)));
        stream.writeByte((byte)(((value & 0xFFFF) % 256)));
    }
}
