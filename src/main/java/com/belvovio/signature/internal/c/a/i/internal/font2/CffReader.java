/*
 * Sequential reader for CFF structures over a BinaryReader. Every method consumes bytes from the
 * shared stream, so callers must call them in file order. readOffsets decodes and checks offsets
 * of one to four bytes each, and readIndex hands this reader to CffIndex, which pulls its own
 * fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.ported.dotnet.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.support.io.BinaryReader;

class CffReader {
    private final BinaryReader stream;

    CffReader(BinaryReader stm) {
        this.stream = stm;
    }

    short readHeaderSize() {
        // Masking with 255 gives the unsigned byte value, 0 to 255.
        return (short) ((this.stream.readByte()) & 255);
    }

    int[] readOffsets(short offSize, int nOffsets) {
        if (offSize < 1 || offSize > 4) {
            throw new InvalidOperationException("Invalid CFF offset size.");
        }
        if (nOffsets < 1) {
            throw new InvalidOperationException("Invalid CFF index count.");
        }
        // Computed as a long so that a large count cannot overflow before the int limit check.
        long size = (long) offSize * nOffsets;
        if (size > Integer.MAX_VALUE) {
            throw new InvalidOperationException("Invalid CFF index count.");
        }
        byte[] buff = this.stream.readBytes((int) size);
        if (buff == null || buff.length < size) {
            throw new InvalidOperationException("Unexpected end of CFF data.");
        }
        int[] offsets = new int[nOffsets];

        for(int i = 0; i < nOffsets; ++i) {
            for(int k = 0; k < offSize; ++k) {
                // Builds each offset big-endian, shifting left 8 bits after every byte except the
                // last. With offSize 2, bytes 0x01 and 0x05 give 261.
                offsets[i] |= (buff[i * offSize + k] & 255);
                if (offSize - k - 1 > 0) {
                    offsets[i] <<= 8;
                }
            }
            // Each offset must be at least 1 and must not decrease, because CffIndex sizes its
            // data from the last one.
            if (offsets[i] < 1 || (i > 0 && offsets[i] < offsets[i - 1])) {
                throw new InvalidOperationException("Invalid CFF index offset.");
            }
        }

        return offsets;
    }

    int readCount() {
        return this.stream.readUInt32();
    }

    short readOffSize() {
        return (short)(this.stream.readByte() & 255);
    }

    BinaryReader getStream() {
        return this.stream;
    }

    CffIndex readIndex() {
        return new CffIndex(this);
    }
}
