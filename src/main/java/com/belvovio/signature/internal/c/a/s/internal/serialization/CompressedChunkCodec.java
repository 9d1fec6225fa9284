/*
 * Encodes and decodes a 16-bit copy token for a back-reference compression scheme. read and write
 * move the raw token, expand decodes it against the bytes already written and appends the copy,
 * and encodeChunk builds a token from a distance and a length. Both directions split the token the
 * same way: the offset takes ceil(log2(position)) high bits, with a minimum of 4, and the length
 * takes the remaining low bits, so the encoder and decoder must work from the same decompressed
 * position.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class CompressedChunkCodec extends RecordBase {
    private int window;
    private int distance;
    private int length;

    @Override
    void read(BinaryReader reader) {
        byte c1 = reader.readByte();
        byte c2 = reader.readByte();
        // Assembles the token little-endian, so the bytes 0x05, 0x10 give 0x1005.
        window = ((c2 & 0xff) << 8) + (c1 & 0xff);
    }

    @Override
    void write(BinaryWriter writer) {
        writer.write(window & 0xffff);
    }

    // Copies the referenced bytes from earlier in the output stream to its end.
    @Override
    public void expand(BinaryWriter target) {
        MemoryStream2 memoryStream = TypeHelper.tryCast(target.getBaseStream(), MemoryStream2.class);
        int bitLength = bitLength(target.getBaseStream().getPosition());
        int offsetMask = getOffsetMask(16 - bitLength);
        // At position 100 the split is 7 offset bits and 9 length bits, so token 0x1005 gives
        // distance (0x1005 >> 9) + 1 = 9, and below, length 5 + 3 = 8.
        distance = ((((window & 0xffff) & offsetMask) >> 16 - bitLength) + 1);
        if (distance > target.getBaseStream().getPosition()) {
            throw new ProjectFormatException();
        }
        int lengthMask = getLengthMask(bitLength);
        length = ((window & 0xffff) & lengthMask) + 3;
        // The position is read again on each step, so when length exceeds distance the copy reads
        // bytes it has just written and repeats the pattern.
        for (int i = 0; i < length; i++) {
            target.write(memoryStream.getBuffer()[(int) (target.getBaseStream().getPosition() - distance)]);
        }
    }

    public final int encodeChunk(int available, int report, int decompressed) {
        distance = report - 1;
        int bits = bitLength((long) decompressed);
        int offset = 16 - bits;
        // Caps the length at the largest value the length field can hold, 0xffff >> bits, which is
        // 511 for 7 bits.
        length = MathUtil.min(available - 3, 0xffff >> bits);
        window = length & 0xffff;
        window = ((window & 0xffff) | ((distance << offset) & 0xffff)) & 0xffff;
        return length + 3;
    }

    private int bitLength(long decompressedCount) {
        int bits = Base64Util.toInt32(Double.valueOf(MathUtil.ceiling(MathUtil.logBase(decompressedCount, 2.0))));
        if (bits < 4) {
            bits = 4;
        }
        return bits;
    }

    private int getOffsetMask(int bits) {
        int power = Base64Util.toInt32(Double.valueOf(MathUtil.pow(2.0, 16.0 - bits)));
        return (power - 1) << bits;
    }

    private int getLengthMask(int bits) {
        int power = Base64Util.toInt32(Double.valueOf(MathUtil.pow(2.0, 16.0 - bits)));
        return power - 1;
    }
}
