package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Extracts and reconstructs ICC colour profile data from JPEG APP2 segments.
 * Multi-chunk profiles are reassembled into the output stream on read and
 * split back into segments on write.
 */
public class IccProfileCodec {

    private final MemoryStream2 output = new MemoryStream2();

    public final MemoryStream2 getOutput() {
        return output;
    }

    /**
     * Writes an ICC profile as one or more JPEG APP2 segments to the destination stream.
     *
     * @param source      stream containing the raw ICC profile data
     * @param destination JPEG stream to write the APP2 segment markers into
     */
    public static void writeIccSegments(Stream2 source, Stream2 destination) {
        source.seek(0, 0);
        // A full chunk plus the 14 header bytes and the 2 length bytes gives 65531, which stays
        // within the 16-bit segment length.
        int maxChunkSize = 65515;
        // The segment count is rounded up. A 140000-byte profile gives 3 segments of 65515, 65515
        // and 8970 bytes. An empty source writes nothing.
        long numMarkers = IntMath.ceilDiv((int) source.getLength(), maxChunkSize);

        // Sequence numbers are 1-based and go into the byte after the identifier.
        for (int i = 1; i <= numMarkers; i++) {
            // marker indicator and code
            destination.writeByte(((byte) 255));
            // Together with the 255 above, this is the APP2 marker.
            destination.writeByte(((byte) 226));

            MemoryStream2 ms = new MemoryStream2();
            try {
                byte[] chunk = new byte[maxChunkSize];
                // The last read returns fewer bytes, and only the bytes actually read are copied.
                int bytes = source.read(chunk, 0, chunk.length);

                // This 12-byte identifier is the same block that readIccProfile reads back and
                // checks.
                byte[] header = new byte[]{(byte) 73, (byte) 67, (byte) 67, (byte) 95, (byte) 80, (byte) 82, (byte) 79, (byte) 70, (byte) 73, (byte) 76, (byte) 69, (byte) 0};
                ms.write(header, 0, header.length);

                ms.writeByte((byte) i);
                ms.writeByte((byte) numMarkers);
                ms.write(chunk, 0, bytes);

                // The stored length counts its own two bytes. A full chunk gives 65515 + 14 + 2 =
                // 65531.
                int len = (int) ms.getLength();
                len += 2;

                // The length is written big-endian, high byte first.
                destination.writeByte((byte) ((len >> 8) & (byte) (255)));
                destination.writeByte((byte) (len & (byte) (255)));
                destination.write(ms.toArray(), 0, (int) ms.getLength());
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
    }

    /**
     * Reads an ICC profile APP2 segment and appends it to the output stream.
     *
     * @param stream reader positioned at the APP2 segment length
     */
    public final void readIccProfile(BufferedStreamReader stream) {
        int[] size = new int[]{0};

        // APP2 length
        stream.readUInt16(size);
        int length = size[0];
        // The segment length includes the two length bytes already consumed.
        length -= 2;

        MemoryStream2 ms = new MemoryStream2();

        int remaining = length;
        byte[] data = new byte[Math.max(length, 0)];
        // Reading stops only when the whole segment is buffered. Running out of data or a
        // non-positive read throws.
        while (remaining > 0) {
            if (!stream.hasData()) {
                throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not enough data in stream."));
            }

            int bytes = stream.readBytes(data, 0, remaining);
            if (bytes <= 0) {
                throw new XmpRuntimeException("Cannot parse file.", new XmpConversionException("Not enough data in stream."));
            }

            ms.write(data, 0, bytes);
            remaining -= bytes;
        }

        ms.seek(0, 0);

        byte[] signature = new byte[12];
        ms.read(signature, 0, signature.length);
        // APP2 segments without this identifier are ignored and add nothing to output.
        if (StringHelper.startsWith(Encoding2.getDefault().getString(signature, 0, signature.length), "ICC_PROFILE")) {
            // These skip the sequence number and the chunk count. Chunks are appended in arrival
            // order, not reordered by sequence.
            ms.readByte();
            ms.readByte();

            output.write(ms.getBuffer(), (int) ms.getPosition(), (int) (ms.getLength() - ms.getPosition()));
        }
    }
}
