package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * Writter for 3-bit Length prefixes Int64 encoding Int64
 */
public class LongOperand extends AbstractBitWriter {
    /**
     * Ctor
     */
    public LongOperand(BitBuffer data) {
        // Capacity is 64 value bits + 3 length bits
        super(new BitArray2(64L + 3L), ((Integer)0).longValue(), data);
    }

    /**
     * Writes {@code long} value to the underlying bit buffer
     *
     * @param datum Long value
     */
    public final void writeLong(long datum) {
        byte[] bytes = BitConverter2.int64ToBytes(datum);

        // byteCount is the position of the last nonzero byte plus one, so trailing zero bytes are
        // never written. An all-zero array leaves it at 0.
        int byteCount = 0;
        for (int index = bytes.length - 1; index >= 0; --index) {
            if ((bytes[index] & 0xFF) > 0) {
                byteCount = index + 1;
                break;
            }
        }

        // A 3-bit length prefix can describe at most 7 value bytes
        if (byteCount > 7) {
            throw new IllegalArgumentException("Value does not fit in a 3-bit length prefixed encoding: " + datum);
        }

        // 3 - bit length prefix
        this.getTarget().writeBits(new boolean[]{(byteCount & 4) > 0, (byteCount & 2) > 0, (byteCount & 1) > 0});

        // For zero, byteCount stays 0, so the 000 prefix alone encodes the value.
        if (datum == 0) {
            return;
        }

        // copy only first significant bytes
        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bytes), 0L, byteCount));
        // The value bytes go straight after the prefix, with no flush here.
        this.getTarget().appendBitsCopy(buff);
    }
}
