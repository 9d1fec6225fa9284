/*
 * Holds one marker segment as a marker code plus its payload, and writes it as 0xFF, the code, a
 * 16-bit big-endian length and the payload. Static factories build payloads for a frame header
 * (marker 0xF7), a parameter header holding thresholds, a reset value and a maximum (0xF8), and a
 * scan header (0xDA).
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/** Segment containing JPEG header parameters.  */
public class JpegSegment extends JpegSegmentBase {

    private final byte markerCode;
    private final byte[] data;

    /**
     * Creates a new instance of the {@link JpegSegment} class.
     *
     * @param markerCode The marker code.
     * @param data       The raw data for this segment.
     */
    public JpegSegment(byte markerCode, byte[] data) {

        this.markerCode = markerCode;
        this.data = data;
    }

    /**
     * The payload is the precision, height, width, component count, and then three bytes per
     * component: an id starting at 1, a sampling byte and a zero.
     */
    public static JpegSegment createFrameHeader(int width, int height, int componentPrecision, int componentCount,
                                                byte[] sx, byte[] sy) {

        Debug2.assertTrue(width >= 0 && width <= 0xFFFF, "The image width is out of range.");
        Debug2.assertTrue(height >= 0 && height <= 0xFFFF, "The image height is out of range.");
        Debug2.assertTrue(componentPrecision > 0 && componentPrecision <= 0xFF, "The bitsPerSample is out of range.");
        Debug2.assertTrue(componentCount > 0 && componentCount <= 0xFE, "The component count is out of range.");

        byte[] header;

        MemoryStream2 st = new MemoryStream2();

        st.writeByte((byte) componentPrecision);

        writeUInt16(st, height & 0xFFFF);
        writeUInt16(st, width & 0xFFFF);

        st.writeByte((byte) componentCount);

        for (int i = 0; i < componentCount; i++) {

            // Horizontal sampling goes in the high nibble and vertical in the low nibble, with 1
            // used when an array is null. For example, 2 and 2 give 0x22. A non-null array needs
            // componentCount entries.
            int hv = (sx == null ? (byte) 1 : sx[i]);
            hv <<= 4;
            hv |= (sy == null ? (byte) 1 : sy[i]);

            st.writeByte((byte) (i + 1));

            st.writeByte((byte) hv);
            st.writeByte((byte) 0);
        }

        header = st.toArray();

        return new JpegSegment((byte) 0xF7, header);
    }

    public static JpegSegment createInfoHeader(Thresholds t) {

        byte[] header;

        MemoryStream2 st = new MemoryStream2();

        // A leading 1 comes before the five 16-bit values, each masked to 16 bits.
        st.writeByte((byte) 1);

        writeUInt16(st, t.getThreshold1() & 0xffff);
        writeUInt16(st, t.getThreshold2() & 0xffff);
        writeUInt16(st, t.getThreshold3() & 0xffff);
        writeUInt16(st, t.getReset() & 0xffff);
        writeUInt16(st, t.getMaxValue() & 0xffff);

        header = st.toArray();

        return new JpegSegment((byte) 0xF8, header);
    }

    public static JpegSegment createScanHeader(int firstComponent, int componentCount, int predictor, int pointTransform) {

        Debug2.assertTrue(firstComponent >= 0, "The component index must be a non-negative integer.");
        Debug2.assertTrue(componentCount > 0, "The component coutn must be a positive integer.");

        MemoryStream2 st = new MemoryStream2();

        st.writeByte((byte) componentCount);

        // The frame header numbers components from 1, so a scan that starts with the first
        // component passes firstComponent 1.
        for (int i = 0; i < componentCount; i++) {
            st.writeByte((byte) (firstComponent + i));
            st.writeByte((byte) 0); // mapping target is not used
        }

        st.writeByte((byte) predictor);
        st.writeByte((byte) pointTransform);
        st.writeByte((byte) 0);

        return new JpegSegment((byte) 0xDA, st.toArray());
    }

    /// <see cref="JpegSegmentBase.writeTo"/>
    @Override
    public void writeTo(JpegOutputWriter writer) {
        writer.writeByte((byte) 0xFF);
        writer.writeByte(this.markerCode);
        // The length field counts its own two bytes, so a 10-byte payload writes 12. The value is
        // masked to 16 bits.
        writer.writeUInt16((this.data.length + 2) & 0xFFFF);
        writer.write(this.data, 0, this.data.length);
    }

    private static void writeUInt16(Stream2 stream, int value) {
        // Big-endian split. For example, 300 is written as 1 then 44.
        stream.writeByte((byte) ((value & 0xFFFF) / 256));
        stream.writeByte((byte) ((value & 0xFFFF) % 256));
    }
}
