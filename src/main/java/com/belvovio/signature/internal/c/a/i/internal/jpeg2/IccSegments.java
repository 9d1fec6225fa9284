/*
 * Splits an ICC profile into JPEG APP2 segments on write and gathers profile bytes from such
 * segments on read. writeIccSegments is static and writes straight to a stream. readIccProfile
 * appends each segment's profile data to the instance's output stream, so calling it once per
 * segment, in order, rebuilds the profile in output.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.exceptions.FileParseException;
import com.belvovio.signature.internal.c.a.i.internal.errors2.TiffFormatException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.numerics.IntMath;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IccSegments {
    /**
     * Largest profile chunk per segment: 65515 bytes plus 12 identifier bytes, 2 sequence bytes
     * and the 2 length bytes makes 65531, within the 16-bit length field.
     */
    private static final int maxSegmentSize = 65515;

    private final MemoryStream output = new MemoryStream();

    public MemoryStream getOutput() {
        return output;
    }

    public static void writeIccSegments(Stream iccProfile, Stream writer) {
        iccProfile.seek(0, 0);
        // A 100000-byte profile gives 2 segments of 65515 and 34485 bytes; the sequence number and
        // the count are each written as one byte.
        long segmentsCount = IntMath.ceilingDivide((int) iccProfile.getLength(), maxSegmentSize);
        for (int m = 1; m <= segmentsCount; m++) {
            writer.writeByte((byte) 255);
            writer.writeByte((byte) 226);
            MemoryStream seg = new MemoryStream();
            try {
                byte[] tempBuffer = new byte[maxSegmentSize];
                int readLength = iccProfile.read(tempBuffer, 0, tempBuffer.length);
                // "ICC_PROFILE" identifier followed by a zero byte
                seg.write(new byte[]{0x49, 0x43, 0x43, 0x5F, 0x50, 0x52, 0x4F, 0x46, 0x49, 0x4C, 0x45, 0x00}, 0, 12);
                seg.writeByte((byte) m);
                seg.writeByte((byte) segmentsCount);
                seg.write(tempBuffer, 0, readLength);
                // The length field counts itself, so it is the segment payload plus 2, written
                // high byte first.
                int size = ((int) seg.getLength()) + 2;
                writer.writeByte((byte) ((size >> 8) & 0xFF));
                writer.writeByte((byte) ((size & 0xFF) & 0xFF));
                writer.write(seg.getBuffer(), 0, (int) seg.getLength());
            } finally {
                seg.dispose();
            }
        }
    }

    public void readIccProfile(BitReader reader) {
        int[] tstored = {0};
        reader.readUInt16(tstored);
        int remainedBufferSize = tstored[0];
        // The 16-bit length includes its own two bytes; reading repeats until the rest of the
        // segment is consumed, and fails if the reader runs out of data first.
        remainedBufferSize -= 2;
        byte[] segmentHeader = new byte[12];
        MemoryStream segmentData = new MemoryStream();
        while (remainedBufferSize > 0) {
            byte[] buffer = new byte[remainedBufferSize];
            if (!reader.hasData())
                throw new FileParseException("Cannot parse file.", new TiffFormatException("Not enough data in stream."));

            int readSize = reader.readBytes(buffer, remainedBufferSize);
            segmentData.write(buffer, 0, readSize);
            remainedBufferSize -= readSize;
        }

        segmentData.seek(0, 0);
        segmentData.read(segmentHeader, 0, segmentHeader.length);
        // Segments whose header does not start with the identifier are consumed and dropped; for
        // matching ones the sequence and count bytes are skipped and the rest is appended to
        // output.
        if (Encoding2.getAscii().getString(segmentHeader, 0, segmentHeader.length).startsWith("ICC_PROFILE")) {
            segmentData.readByte(); // segmentNo
            segmentData.readByte(); // segmentsCount
            output.write(segmentData.getBuffer(), (int) (segmentData.getPosition()), (int) (segmentData.getLength() - segmentData.getPosition()));
        }
    }
}
