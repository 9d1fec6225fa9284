package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegLsPresetCodingParameters;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Contains information to be written as a marker segment in JPEG-LS codestream.
 */
public class MarkerSegment extends ScanEncoderFactory {
    private final byte marker;
    private final byte[] payload;

    /**
     * Initializes a new instance of the MarkerSegment class.
     *
     * @param marker  The JPEG-LS marker type code.
     * @param payload The marker segment payload.
     */
    public MarkerSegment(byte marker, byte[] payload) {
        this.marker = marker;
        this.payload = payload;
    }

    /**
     * Creates a marker segment for frame header.
     *
     * @param width               The width of the canvas.
     * @param height              The height of the canvas.
     * @param bitsPerSample       The precision in bits.
     * @param componentCount      The number of components.
     * @param horizontalSamplings The horizontal subsampling for each component.
     * @param verticalSamplings   The vertical subsampling for each component.
     * @return The <see langword="MarkerSegment" />.
     */
    public static MarkerSegment createFrameHeader(int width, int height, int bitsPerSample, int componentCount,
                                                  byte[] horizontalSamplings, byte[] verticalSamplings) {
        Debug2.assertTrue(width >= 0 && width <= 0xFFFF, "The image width is out of range.");
        Debug2.assertTrue(height >= 0 && height <= 0xFFFF, "The image height is out of range.");
        Debug2.assertTrue(bitsPerSample > 0 && bitsPerSample <= 0xFF, "The bitsPerSample is out of range.");
        Debug2.assertTrue(componentCount > 0 && componentCount <= 0xFE, "The component count is out of range.");

        MemoryStream payload = new MemoryStream();

        payload.writeByte((byte) bitsPerSample);
        writeUInt16(payload, height & 0xFFFF);
        writeUInt16(payload, width & 0xFFFF);

        payload.writeByte((byte) componentCount);

        for (int i = 0; i < componentCount; i++) {
            int horizontal = horizontalSamplings != null ? horizontalSamplings[i] : 1;
            int vertical = verticalSamplings != null ? verticalSamplings[i] : 1;
            int scaling = (horizontal << 4) | vertical;

            payload.writeByte((byte) (i + 1));
            payload.writeByte((byte) scaling);
            payload.writeByte((byte) 0);
        }

        return new MarkerSegment((byte) 0xF7, payload.toArray());
    }

    /**
     * Creates a segment containing preset coding parameters.
     *
     * @param parameters The parameters to include.
     * @return The <see langword="MarkerSegment" />.
     */
    public static MarkerSegment createPresetSegment(JpegLsPresetCodingParameters parameters) {
        MemoryStream payload = new MemoryStream();
        payload.writeByte((byte) 1);
        writeUInt16(payload, (parameters.getMaximumSampleValue() & 0xFFFF));
        writeUInt16(payload, (parameters.getThreshold1() & 0xFFFF));
        writeUInt16(payload, (parameters.getThreshold2() & 0xFFFF));
        writeUInt16(payload, (parameters.getThreshold3() & 0xFFFF));
        writeUInt16(payload, (parameters.getResetValue() & 0xFFFF));

        return new MarkerSegment((byte) 0xF8, payload.toArray());
    }

    /**
     * Creates a scan header segment.
     *
     * @param scanNumber      The id of the first component in the scan.
     * @param componentNumber The number of components in the scan.
     * @param nearLossless    The near-lossless parameter.
     * @param interleaveMode  The JPEG-LS interleave mode.
     * @return The <see langword="MarkerSegment" />.
     */
    public static MarkerSegment createScanHeader(int scanNumber, int componentNumber, int nearLossless,
                                                 int interleaveMode) {
        Debug2.assertTrue(scanNumber >= 0, "The component index must be a non-negative integer.");
        Debug2.assertTrue(componentNumber > 0, "The component coutn must be a positive integer.");

        MemoryStream payload = new MemoryStream();

        payload.writeByte((byte) componentNumber);
        for (int i = 0; i < componentNumber; i++) {
            payload.writeByte((byte) (scanNumber + i));
            payload.writeByte((byte) 0);
        }

        payload.writeByte((byte) nearLossless);
        payload.writeByte((byte) interleaveMode);
        payload.writeByte((byte) 0);

        return new MarkerSegment((byte) 0xDA, payload.toArray());
    }

    /**
     * Writes marker segment to the output stream.
     *
     * @param output The output stream.
     */
    @Override
    public void encode(DataWriter output) {
        output.writeByte((byte) 0xFF);
        output.writeByte(marker);

        output.writeUInt16((this.payload.length + 2) & 0xFFFF);
        output.write(this.payload, 0, this.payload.length);
    }

    private static void writeUInt16(Stream doc, int value) {
        doc.writeByte((byte) ((value & 0xFFFF) / 256));
        doc.writeByte((byte) ((value & 0xFFFF) % 256));
    }
}
