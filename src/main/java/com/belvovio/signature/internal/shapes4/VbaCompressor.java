/*
 * Compresses and decompresses bytes in the chunked LZ77-style format used for VBA streams: a
 * signature byte 1, then chunks covering up to 4096 input bytes, each behind a 16-bit header with
 * its size and a compressed flag. compress emits tokens through encodeFlagBit, findLongestMatch
 * and encodeOffset, which share the position, chunkStart and writtenBytes cursors. When the
 * encoded chunk would not fit, compress stores it raw instead, and decompress reverses the whole
 * process into decompressed. Both sides recompute the bit split of each copy token through
 * initBitFields before building or reading it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.embedded.cells.platform.system.ByteConverter;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.RoundingUtil;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.io.ByteStream;

class VbaCompressor {

    /**
     * Longest match a copy token can hold at the current split, set by initBitFields.
     */
    private int maxMatchLength;

    /**
     * Number of high bits that carry the offset in a copy token, at least 4; the low 16 minus this
     * bits carry the length.
     */
    private int lengthBits;

    private int lengthMask;

    private int offsetMask;

    private int position;

    private int chunkStart;

    /**
     * Bytes emitted to compressed so far, including the signature byte; it also serves as the
     * output cursor for chunk budgets.
     */
    private int writtenBytes;

    private byte[] data;

    BinaryStream compressed;

    BinaryStream decompressed;

    VbaCompressor() {
        this.writtenBytes = 0;
        this.position = 0;
        this.chunkStart = 0;
    }

    // The split between offset and length bits in a copy token depends on how far the chunk has been processed.
    void initBitFields(int position, int chunkStart) {
        // Example: 100 bytes into the chunk, ceil(log2 100) is 7, so lengthMask is 511 and
        // maxMatchLength is 514; at 16 bytes or fewer, the floor of 4 gives 4095 and 4098.
        this.lengthBits = (int)Math.ceil(RoundingUtil.log((double)(position - chunkStart), 2.0));
        this.lengthBits = Math.max(this.lengthBits, 4);
        this.lengthMask = 65535 >> this.lengthBits;
        // offsetMask is the complement of lengthMask and selects the high bits that carry the
        // offset.
        this.offsetMask = (this.lengthMask ^ 0xFFFFFFFF);
        this.maxMatchLength = (65535 >> this.lengthBits) + 3;
    }

    private int[] findLongestMatch(int chunkEnd) {
        int n = this.chunkStart;
        int n2 = 0;
        int n3 = 0;
        // Tries every earlier start in the chunk. The comparison may run past position into the
        // bytes being matched, which allows overlapping matches such as a run of one repeated
        // byte. On a tie the earliest start, with the largest offset, is kept.
        for (int i = this.chunkStart; i < this.position; ++i) {
            int n4 = this.position;
            int n5 = 0;
            for (int j = i; n4 < chunkEnd && this.data[n4] == this.data[j]; ++n4, ++j) {
                ++n5;
            }
            if (n5 > n2) {
                n2 = n5;
                n3 = i;
            }
        }
        // Matches shorter than 3 bytes come back as {0, 0} so the caller writes a literal; longer
        // ones are capped at maxMatchLength and returned as {distance back from position, length}.
        if (n2 >= 3) {
            this.initBitFields(this.position, this.chunkStart);
            n = Math.min(n2, this.maxMatchLength);
            final int n6 = this.position - n3;
            return new int[] { n6, n };
        }
        return new int[] { 0, 0 };
    }

    private int encodeOffset(int n, int n2) {
        this.initBitFields(this.position, this.chunkStart);
        // Puts offset minus 1 in the high bits and length minus 3 in the low bits: with lengthBits
        // 7, offset 10 and length 5 this gives (9 << 9) | 2 = 0x1202.
        return n - 1 << 16 - this.lengthBits | n2 - 3;
    }

    private int setBitAt(int n, int n2, int n3) {
        // With n2 of 1 this sets bit n; with n2 of 0 the word comes back unchanged, so it never
        // clears a bit.
        final int n4 = n2 << n;
        return (n3 & ~n4) | n4;
    }

    private int encodeFlagBit(int n, int n2, int n3, int n4) throws Exception {
        final int[] longestMatch = this.findLongestMatch(n2);
        final int n5 = longestMatch[0];
        final int n6 = longestMatch[1];
        if (n5 != 0) {
            // A copy token needs two bytes within the budget n. If they don't fit, writtenBytes is
            // pushed to the budget, which ends the token loop with input left over and so forces
            // the raw fallback.
            if (this.writtenBytes + 1 < n) {
                final int encodeOffset = this.encodeOffset(n5, n6);
                this.compressed.write(ByteConverter.getBytes(encodeOffset), 0, 2);
                // Bit n3 of the flag byte marks this token as a copy; literals leave it clear.
                n4 = this.setBitAt(n3, 1, n4);
                this.writtenBytes += 2;
                this.position += n6;
            }
            else {
                this.writtenBytes = n;
            }
        }
        else if (this.writtenBytes < n) {
            this.compressed.writeByte(this.data[this.position]);
            ++this.writtenBytes;
            ++this.position;
        }
        else {
            this.writtenBytes = n;
        }
        return n4;
    }

    void compress(BinaryStream binaryStream, int n) throws Exception {
        final byte[] array = new byte[2];
        this.writtenBytes = 0;
        this.position = 0;
        // Only the bytes from offset n to the end of the input are compressed, and all of them are
        // read into memory at once.
        this.data = new byte[(int)(binaryStream.getLength() - n)];
        binaryStream.seek(n, 0);
        binaryStream.read(this.data, 0, this.data.length);
        final ByteStream compressed = new ByteStream();
        this.compressed = compressed;
        // Signature byte that decompress checks for.
        compressed.writeByte((byte)1);
        ++this.writtenBytes;
        final int length = this.data.length;
        while (this.position < length) {
            final int writtenBytes = this.writtenBytes;
            this.chunkStart = this.position;
            // Output limit for this chunk: 2 header bytes plus at most 4096 bytes of flag bytes
            // and tokens.
            final int n2 = writtenBytes + 4098;
            this.writtenBytes = writtenBytes + 2;
            // Room for the chunk header, written once the chunk is done.
            compressed.write(array, 0, 2);
            int n3 = 0;
            int n4 = Math.min(this.chunkStart + 4096, length);
            while (this.position < n4 && this.writtenBytes < n2) {
                final int writtenBytes2 = this.writtenBytes;
                int n5 = 0;
                // Placeholder for the flag byte of the next group of up to 8 tokens; its final
                // value is stored through the buffer once the group is encoded.
                compressed.write(array, 0, 1);
                ++this.writtenBytes;
                // Bits are filled from the least significant up, in the same order decompress
                // reads them.
                for (int i = 0; i <= 7; ++i) {
                    if (this.position < n4 && this.writtenBytes < n2) {
                        n5 = this.encodeFlagBit(n2, n4, i, n5);
                    }
                }
                compressed.getBuffer()[writtenBytes2] = (byte)n5;
            }
            if (this.position < n4) {
                // The chunk did not fit compressed: store it raw, padded to 4096 bytes.
                --n4;
                this.writtenBytes = writtenBytes + 2;
                compressed.seek(this.writtenBytes, 0);
                this.position = this.chunkStart;
                final int n6 = n4 - this.position + 1;
                compressed.write(this.data, this.position, n6);
                this.position += n6;
                this.writtenBytes += n6;
                final int n7 = 4096 - n6;
                for (int j = 0; j < n7; ++j) {
                    compressed.writeByte((byte)0);
                }
                this.writtenBytes += n7;
                n3 = 0;
            }
            else {
                n3 = 1;
            }
            // The low 12 bits hold the total chunk size including the header, minus 3; bit 15
            // marks a compressed chunk, and 0x3000 is always set. A 100-byte compressed chunk
            // gives 0xB061, and a raw chunk of 2 + 4096 bytes gives 0x3FFF.
            final int n8 = (this.writtenBytes - writtenBytes - 3 | n3 << 15 | 0x3000);
            compressed.flush();
            // The header overwrites the two placeholder bytes in the buffer directly, after the
            // flush.
            System.arraycopy(ByteConverter.getBytes(n8), 0, compressed.getBuffer(), writtenBytes, 2);
        }
        compressed.flush();
    }

    void decompress(BinaryStream binaryStream, int n) throws Exception {
        int n2 = 0;
        int n3 = 0;
        byte[] array = new byte[(int)(binaryStream.getLength() - n)];
        binaryStream.seek(n, 0);
        binaryStream.read(array, 0, array.length);
        // The first byte must be the signature 1 written by compress.
        if (array[n2] != 1) {
            throw new CellsException(6, "Invalid VBA stream");
        }
        ++n2;
        final ByteStream decompressed = new ByteStream();
        this.decompressed = decompressed;
        while (n2 < array.length) {
            final int n4 = n2;
            final int n5 = ByteConverter.toInt16(array, n4) & 0xFFFF;
            // The low 12 bits plus 3 give the chunk's total size including its header; bit 15
            // tells whether it is compressed, and the chunk end is clipped to the input length.
            final int n6 = (n5 & 0xFFF) + 3;
            final boolean b = (n5 & 0x8000) != 0x0;
            // Output length at the start of this chunk; the bit splits of copy tokens are measured
            // from it.
            final int n7 = n3;
            final int min = Math.min(array.length, n4 + n6);
            n2 = n4 + 2;
            if (b) {
                while (n2 < min) {
                    final byte b2 = array[n2];
                    // A flag byte that is the last byte of its chunk has no tokens after it.
                    if (++n2 < min) {
                        for (int n8 = 0; n8 <= 7; ++n8) {
                            if (n2 < min) {
                                if (((b2 & 0xFF) >> n8 & 0x1) == 0x0) {
                                    decompressed.write(array, n2, 1);
                                    ++n2;
                                    ++n3;
                                }
                                else {
                                    // The split depends on how much of this chunk has been output,
                                    // matching the position compress used when it built the token.
                                    this.initBitFields(n3, n7);
                                    if (n2 + 1 >= array.length) {
                                        throw new CellsException(6, "Invalid VBA stream");
                                    }
                                    int n9 = ByteConverter.toInt16(array, n2) & 0xFFFF;
                                    final int n10 = (n9 & this.lengthMask) + 3;
                                    n9 = ((n9 & this.offsetMask) >> 16 - this.lengthBits) + 1;
                                    final int n11 = n3 - n9;
                                    // An offset that reaches back before the start of the output
                                    // is rejected.
                                    if (n11 < 0) {
                                        throw new CellsException(6, "Invalid VBA stream");
                                    }
                                    // When the length exceeds the offset, the copy overlaps its
                                    // own output: the first offset bytes are copied in bulk and
                                    // the rest byte by byte from the growing buffer, so offset 1
                                    // with length 5 repeats one byte five times.
                                    if (n10 > n9) {
                                        decompressed.write(decompressed.getBuffer(), n11, n9);
                                        for (int i = n9; i < n10; ++i) {
                                            decompressed.writeByte(decompressed.getBuffer()[n11 + i]);
                                        }
                                    }
                                    else {
                                        decompressed.write(decompressed.getBuffer(), n11, n10);
                                    }
                                    n3 += n10;
                                    n2 += 2;
                                }
                            }
                        }
                    }
                }
            }
            else {
                // A raw chunk is always read as exactly 4096 bytes, whatever its header size says,
                // and fewer remaining bytes make the stream invalid.
                final int n12 = 4096;
                if (n12 > array.length - n2) {
                    throw new CellsException(6, "Invalid VBA stream");
                }
                decompressed.write(array, n2, n12);
                n2 += n12;
                n3 += n12;
            }
        }
    }
}
