/*
 * Splits an ICC profile into APP2 marker segments and reassembles the profile from segments as
 * they are read. writeSegments cuts the input into chunks of up to SEGMENT_DATA_LIMIT bytes. Each
 * chunk is prefixed with a 12-byte identifier, a 1-based sequence number and the total segment
 * count. readProfile parses one segment per call and appends the bytes after those 14 header bytes
 * to the shared output stream, so the profile is rebuilt in call order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseCause;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class IccProfileWriter {

    /**
     * Leaves room in a segment for the 12-byte identifier, two sequence bytes and the two length
     * bytes: 65515 + 14 + 2 = 65531, under the 16-bit limit.
     */
    private static final int SEGMENT_DATA_LIMIT = 65515;

    private final MemoryStream2 output = new MemoryStream2();

    public MemoryStream2 getOutput() {
        return this.output;
    }

    public static void writeSegments(final Stream input, final Stream output) {

        input.seek(0L, 0);
        // For example, a 100000-byte profile needs two segments, of 65515 and 34485 bytes.
        final long chunks = MathUtil.divideRoundingUp((int) input.getLength(), SEGMENT_DATA_LIMIT);

        for (int i = 1; i <= chunks; i++) {
            output.writeByte((byte) 0xff);
            output.writeByte((byte) 0xe2);

            final MemoryStream2 segmentData = new MemoryStream2();
            try {
                final byte[] buffer = new byte[SEGMENT_DATA_LIMIT];
                final int read = input.read(buffer, 0, buffer.length);
                final byte[] header = new byte[]{0x49, 0x43, 0x43, 0x5F, 0x50, 0x52, 0x4F, 0x46, 0x49, 0x4C, 0x45, 0x00};
                segmentData.write(header, 0, header.length);
                segmentData.writeByte((byte) i);
                // The segment count is stored as one byte.
                segmentData.writeByte((byte) chunks);

                segmentData.write(buffer, 0, read);
                // The stored length counts the two length bytes themselves, high byte first.
                int segmentDataLength = (int) segmentData.getLength() + 2;

                output.writeByte((byte) ((segmentDataLength >> 8) & 0xFF));
                output.writeByte((byte) (segmentDataLength & 0xFF));
                output.write(segmentData.toArray(), 0, (int) segmentData.getLength());
            } finally {
                if (segmentData != null) {
                    segmentData.dispose();
                }
            }
        }
    }

    /**
     * Expects the reader to be positioned right after the marker. Bytes in segments that lack the
     * identifier are consumed but not added to the output.
     */
    public void readProfile(final JpegStreamReader reader) {

        final int[] iccSectionLength = new int[1];
        reader.readWord(iccSectionLength);
        int remainingLength = iccSectionLength[0];
        remainingLength -= 2; // Correction, since 2 bytes are for the section header (size)

        final byte[] buffer = new byte[12];

        final MemoryStream2 data = new MemoryStream2();
        // Loops until the whole segment body is read. It fails with a parse error if the stream
        // runs out first.
        while (remainingLength > 0) {
            final byte[] chunk = new byte[iccSectionLength[0] - 2];
            if (!reader.canRead()) {
                throw new ParseException2("Cannot parse file.", new ParseCause("Not enough data in stream."));
            }
            final int read = reader.readBytes(chunk, remainingLength);
            data.write(chunk, 0, read);
            remainingLength -= read;
        }

        data.seek(0L, 0);
        data.read(buffer, 0, buffer.length);
        final String iccTag = EncodingHelper.getAscii().getString(buffer, 0, buffer.length);

        if (iccTag.startsWith("ICC_PROFILE")) {
            // These skip the sequence number and the segment count at offsets 12 and 13.
            data.readByte(); // 12
            data.readByte(); // 13
            // Everything after the two skipped bytes is profile data and is added after any
            // earlier segments.
            this.output.write(data.getBuffer(), (int) data.getPosition(), (int) (data.getLength() - data.getPosition()));
        }
    }
}
