package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Utility type for constructing ICC profile chunks.
 */
public class IccProfileChunker
{
    /**
     * Maximum allowed length for a single profile chunk.
     */
    public static final int maxChunkPayload = 65515;

    private final MemoryStream output = new MemoryStream();

    public MemoryStream getOutput()
    {
        return output;
    }

    /**
     * Writes a stream of ICC profile data as a series of JPEG application segments.
     *
     * @param profile Stream containing raw ICC profile data.
     * @param writer  Stream to write the APP2 segments to.
     */
    public static void writeIccChunks(Stream profile, Stream writer) {
        profile.seek(0L, 0);

        long total = IntMath.divideCeil((int) profile.getLength(), maxChunkPayload);

        for (int i = 1; i <= total; i++) {
            // APP2 marker
            writer.writeByte((byte) 0xff);
            writer.writeByte((byte) 0xe2);

            MemoryStream buf = new MemoryStream();
            try {
                byte[] block = new byte[IccProfileChunker.maxChunkPayload];

                int filled = profile.read(block, 0, block.length);

                byte[] ICC_SIGNATURE = {'I', 'C', 'C', '_', 'P', 'R', 'O', 'F', 'I', 'L', 'E', 0};

                buf.write(ICC_SIGNATURE, 0, ICC_SIGNATURE.length);

                buf.writeByte((byte) i);

                buf.writeByte((byte) total);

                buf.write(block, 0, filled);

                int size = (int) buf.getLength() + 2;

                writer.writeByte((byte) ((size >> 8) & 0xff));
                writer.writeByte((byte) (size & 0xff));

                writer.write(buf.toArray(), 0, (int) buf.getLength());
            } finally {
                buf.dispose();
            }
        }
    }

    /**
     * Reads an ICC profile from the input data, appending it to the profile stream.
     *
     * @param marker Marker reader to use to read the profile data.
     */
    public void readIccProfile(JpegMarkerReader marker) {
        int[] tempVar = {0};
        marker.readUInt16(tempVar);
        int length = tempVar[0];

        length -= 2;

        MemoryStream dataStream = new MemoryStream();

        int total = length;

        while (total > 0) {
            byte[] data = new byte[length];

            if (marker.hasMoreBytes()) {
                int count = marker.readBytes(data, 0, total);

                dataStream.write(data, 0, count);

                total -= count;
            } else {
                throw new FrameworkException("Cannot parse file.", new ImageLoadException("Not enough data in stream."));
            }
        }

        dataStream.seek(0L, 0);

        byte[] iccBytes = new byte[12];
        dataStream.read(iccBytes, 0, iccBytes.length);

        String sig = Encoding2.getEncoding().getString(iccBytes, 0, iccBytes.length);

        if (StringFormatter.matches(sig, "ICC_PROFILE")) {
            dataStream.readByte();

            dataStream.readByte();

            output.write(dataStream.getBuffer(), (int) dataStream.getPosition(), (int) (dataStream.getLength() - dataStream.getPosition()));
        }
    }
}
