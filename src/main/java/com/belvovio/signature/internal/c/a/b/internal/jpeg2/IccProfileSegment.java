/*
 * Moves ICC colour profile data between a JPEG stream and a byte buffer. readIccProfile reads one
 * APP2 segment, and when its tag matches it appends everything after the tag and the two block
 * bytes to the shared buffer, so calling it once per segment concatenates the chunks in the order
 * they arrive. writeIccProfile does the reverse: it rewinds the source, splits it into chunks of
 * at most MAX_SEGMENT_LENGTH bytes and writes each one as a numbered APP2 segment.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;

public class IccProfileSegment {
    /**
     * Leaves room in a segment for the 12-byte identifier, the sequence and count bytes and the 2
     * length bytes: 65515 + 12 + 2 + 2 = 65531, which still fits the 16-bit length field.
     */
    private static final int MAX_SEGMENT_LENGTH = 65515;
    /**
     * Accumulates profile bytes across readIccProfile calls; it is never cleared here.
     */
    private final ByteBuffer2 buffer = new ByteBuffer2();

    public ByteBuffer2 getBuffer() {
        return buffer;
    }

    /**
     * The local buffer below shadows the field: it first holds the whole raw segment, and only the
     * part after the tag is copied into the field.
     */
    public void readIccProfile(JpegEntropyReader reader) {
        int[] length = new int[] {0};
        reader.readUint16(length);
        // Process APP2 marker
        int len = length[0] - 2;
        byte[] markerid = new byte[12];
        ByteBuffer2 buffer = new ByteBuffer2();
        // Reads repeatedly until the declared length is used up, since one readBytes call may
        // return fewer bytes than asked; it throws ParseException2 once the reader reports no more
        // bytes.
        while (len > 0) {
            byte[] data = new byte[len];
            if (!reader.hasMoreBytes())
                throw new ParseException2("Cannot parse file.", new NullMatrixException("Not enough data in stream."));
            int dataread = reader.readBytes(data, len);
            buffer.write(data, 0, dataread);
            len -= dataread;
        }

        // Check for the ICC profile tag
        buffer.seek(0L, 0);
        buffer.read(markerid, 0, markerid.length);
        String tag = CharsetHolder.getASCII().getString(markerid, 0, markerid.length);
        // The tag is 11 characters followed by a terminator in the 12th byte, so startsWith
        // ignores that last byte; a segment with any other tag adds nothing to the field.
        if (tag.startsWith("ICC_PROFILE")) {
            // The sequence number and count are discarded, so the chunks are not reordered by
            // their block numbers.
            buffer.readByte(); // skip block number
            buffer.readByte(); // skip block count
            // The following segments are data
            this.buffer.write(buffer.getBuffer(), (int) buffer.getPosition(), (int) (buffer.getLength() - buffer.getPosition()));
        }
    }

    /**
     * The chunk count rounds up, e.g. a 100000-byte profile gives 2 segments carrying 65515 and
     * 34485 bytes, numbered 1 and 2, each with a count of 2. An empty source writes no segment at
     * all.
     */
    public static void writeIccProfile(AsyncStream source, AsyncStream destination) {
        // Segment ID
        byte[] iccIdentifier = new byte[]{0x49, 0x43, 0x43, 0x5F, 0x50, 0x52, 0x4F, 0x46, 0x49, 0x4C, 0x45, 0x00};

        // Get ICC profile content
        source.seek(0L, 0);
        long numMarkers = BitMath.ceilDiv((int) source.getLength(), MAX_SEGMENT_LENGTH);
        for (int seq = 1; seq <= numMarkers; seq++) {
            // Segment header (APP2 marker)
            destination.writeByte((byte) -1);
            destination.writeByte((byte) -30);

            ByteBuffer2 segmentBuffer = new ByteBuffer2();
            try {
                int bytesRead = 0;
                byte[] buffer = new byte[MAX_SEGMENT_LENGTH];
                bytesRead += source.read(buffer, 0, buffer.length);
                segmentBuffer.write(iccIdentifier, 0, iccIdentifier.length);
                segmentBuffer.writeByte((byte) seq);
                segmentBuffer.writeByte((byte) numMarkers);
                segmentBuffer.write(buffer, 0, bytesRead);
                // Chunk size includes the two size bytes
                int len = (int) segmentBuffer.getLength() + 2;
                // Chunk size marker
                destination.writeByte((byte) ((len >> 8) & 0xFF));
                destination.writeByte((byte) (len & 0xFF));
                // Chunk itself
                destination.write(segmentBuffer.toArray(), 0, (int) segmentBuffer.getLength());
            } finally {
                if (segmentBuffer != null)
                    segmentBuffer.close();
            }
        }
    }
}
