package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.c.a.s.internal.fonttables.HorizontalMetrics;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 A binary encoder, writing values to the output stream using deltas.
 */
public class DeltaEncoder {
    private final DataStream stream;

    /**
     Initializes a new instance of the DeltaEncoder class.
     */
    public DeltaEncoder() {
        this.stream = new DataStream(new MemoryStream2());
        this.stream.setBigEndian(true);
    }

    /**
     Writes a set of advance width values to the output buffer as the following byte values:
     + Count: a 2-byte value representing the number of deltas.
     + Deltas: a set of delta values, with each delta in the range [-2141, +2141] represented with 1 - 2 bytes and
     delta values outside this range are represented as a 3-byte values, with the leading byte 0xEE and 2 following
     bytes representing a signed delta.
     @param advance Horizontal metrics.
     */
    public final void writeDeltas(HorizontalMetrics advance) {
        int count = advance.getMetricCount();

        // The count is written as two big-endian bytes, so values above 65535 lose their high
        // bits.
        this.stream.getBaseStream().writeByte((byte) (count >> 8));
        this.stream.getBaseStream().writeByte((byte) (count & 0xff));

        int last = 0;

        for (int i = 0; i < count; i++) {
            int width = advance.getAdvanceWidth(i * 2);
            // The delta is taken against the previous width and then truncated to 16 bits.
            short delta = (short) (width - last);
            int magnitude = MathUtils.abs(delta);
            // The magnitude is split into chunks of 238; for example, 500 gives parts 2 and
            // lastPart 24.
            int parts = magnitude / 238;
            int lastPart = magnitude - parts * 238;

            // Magnitudes of 2142 (9 * 238) and above use the 3-byte 0xEE escape.
            if (parts > 8) {
                this.stream.getBaseStream().writeByte((byte) 0xee);
                this.stream.getBaseStream().writeByte((byte) (delta >> 8));
                this.stream.getBaseStream().writeByte((byte) (delta & 0xff));
            } else {
                if (delta < 0) {
                    // A negative delta always takes two bytes; for example, -500 writes 0xF1
                    // followed by 24.
                    this.stream.getBaseStream().writeByte((byte) (0xef + parts));
                    this.stream.getBaseStream().writeByte((byte) lastPart);
                } else {
                    // A positive delta below 238, including zero, takes one byte. Larger ones get
                    // a 0xF8+parts-1 prefix; for example, 500 writes 0xF9, 24.
                    if (parts > 0) {
                        this.stream.getBaseStream().writeByte((byte) (0xf8 + parts - 1));
                    }
                    this.stream.getBaseStream().writeByte((byte) lastPart);
                }
            }
            // The raw width, not the truncated delta, is the base for the next delta.
            last = width;
        }
    }

    /**
     Converts the output stream to a byte array.
     @return A byte array corresponding the output stream.
     */
    public final byte[] toByteArray() {
        return ((MemoryStream2) this.stream.getBaseStream()).toArray();
    }
}
