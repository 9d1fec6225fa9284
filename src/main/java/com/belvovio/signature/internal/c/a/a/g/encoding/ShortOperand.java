package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

/**
 * Writer for 2-bit prefix encoded 16 - bit short value
 */
public class ShortOperand extends AbstractBitWriter {
    /**
     * Ctor
     */
    public ShortOperand(BitBuffer data) {
        super(data);
    }

    /**
     * Writes {@code short} value to the underlying bit buffer.
     *
     * @param element Value to write.
     */
    public final void writeShort(short element) {
        // Every value from 0 up to 255 takes prefix 00 and one byte. The cast keeps
        // only the low 8 bits.
        if (element >= 0 && element <= 255) {
            this.target.writeBit(false);
            this.target.writeBit(false);
            BitArray2 bits = ByteUtils.toBits((byte)element);
            this.getTarget().appendBitsCopy(bits);
        } else if (element >= 0 && element + 0xFFFFFFFFFFFFFE10l <= 255) {
            this.target.writeBit(false);
            this.target.writeBit(true);
            BitArray2 bits = ByteUtils.toBits((byte)((element + 0xFFFFFFFFFFFFFE10l) & 0xFF));
            this.getTarget().appendBitsCopy(bits);
        } else {
            // Negative values and values above 751 take prefix 11 and both bytes.
            this.target.writeBit(true);
            this.target.writeBit(true);
            BitArray2 bits = (ByteUtils.fromBytes(ByteUtils.shortToBytes(element)));
            this.getTarget().appendBitsCopy(bits);
        }
    }
}
