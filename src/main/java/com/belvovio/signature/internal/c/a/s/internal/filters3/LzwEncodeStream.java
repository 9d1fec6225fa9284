/*
 * LZW-compresses each write into target as a complete code stream that opens with clear code 256
 * and ends with end code 257, first passing the bytes through PredictorEncoder when one was set.
 * write must call reset, clearTable and compress in that order, since compress relies on the empty
 * table and fresh bit state they leave. Codes go out most significant bit first through writeCode
 * and writeBit, and known prefix/byte pairs are found with findSlot.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/// <summary>
/// Encode LZW data to a stream.
/// </summary>
public class LzwEncodeStream extends FilterStreamBase {
    /**
     * Open-addressed table of 5021 slots: hashCodes holds the code given to a slot or -1 when
     * empty, and prefixCodes and suffixBytes only count where it is not -1, so clearTable resets
     * just this array.
     */
    private final int[] hashCodes = new int[5021];
    private final int[] prefixCodes = new int[5021];
    private final byte[] suffixBytes = new byte[5021];
    private PredictorEncoder predictorEncoder;
    private MemoryStream2 input;
    private int bitBuffer;
    private int bitMask;
    private int codeWidth;

    /// <summary>
    /// Initializes a new instance of the <see cref="LzwEncodeStream"/> class.
    /// </summary>
    /// <param name="stream">The stream to write encoded data to.</param>
    public LzwEncodeStream(Stream2 stream) {
        super(stream);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="LzwEncodeStream"/> class.
    /// </summary>
    /// <param name="stream">The stream to write encoded data to.</param>
    /// <param name="predictor">predictor type</param>
    /// <param name="colors">colors count</param>
    /// <param name="bpc">bits per component</param>
    /// <param name="bpp">bits per pixel</param>
    public LzwEncodeStream(Stream2 stream, int predictor, int colors, int bpc, int bpp) {
        this(stream);
        if (predictor != 1) {
            this.predictorEncoder = new PredictorEncoder(predictor, colors, bpc, bpp);
        } else {
            this.predictorEncoder = null;
        }
    }

    @Override
    public void write(byte[] b, int offset, int count) {
        if (predictorEncoder != null) {
            MemoryStream2 buffer = new MemoryStream2(b, offset, count);
            input = this.predictorEncoder.encode(buffer);
            input.setPosition(0);
        } else {
            input = new MemoryStream2(b, offset, count);
        }
        this.reset();
        this.clearTable();
        this.compress();
    }

    private void reset() {
        this.bitBuffer = 0;
        this.bitMask = 128;
        this.codeWidth = 9;
    }

    private void clearTable() {
        for (int tableIndex = 0; tableIndex < hashCodes.length; tableIndex++) {
            hashCodes[tableIndex] = -1;
        }
    }

    private void flushBits() {
        if (bitMask != 128) {
            target.writeByte((byte) bitBuffer);
        }
    }

    private void writeBit(boolean bit) {
        if (bit) {
            bitBuffer |= bitMask;
        }
        bitMask >>= 1;
        if (bitMask == 0) {
            target.writeByte((byte) bitBuffer);
            bitBuffer = 0;
            bitMask = 128;
        }
    }

    private void writeCode(int code) {
        for (int bitMask = (1 << (codeWidth - 1)); bitMask != 0; bitMask >>= 1) {
            writeBit((bitMask & code) != 0);
        }
    }

    private void compress() {
        int currentCode;
        int nextCode = 258;
        int currentByte;
        currentCode = input.readByte();
        if (currentCode == -1) {
            currentCode = 257;
        }
        writeCode(256);
        while ((currentByte = input.readByte()) != -1) {
            int slotFound = findSlot(currentCode, currentByte);
            // Before a new entry would get code 1 << codeWidth the width grows, e.g. entry 512
            // makes codes 10 bits; at 4096 with width 12 a clear code 256 is sent and numbering
            // restarts at 258 with width 9.
            if (nextCode == (1 << codeWidth)) {
                if (codeWidth < 12) {
                    codeWidth++;
                } else {
                    nextCode = 258;
                    clearTable();
                    writeCode(256);
                    codeWidth = 9;
                }
            }
            // A hit extends the current string; a miss records prefix and byte as entry nextCode,
            // emits the prefix code and starts a new string from this byte. Right after a clear
            // the slot reads -1, so this pair becomes entry 258.
            if (hashCodes[slotFound] != -1) {
                currentCode = hashCodes[slotFound];
            } else {
                hashCodes[slotFound] = nextCode++;
                prefixCodes[slotFound] = currentCode;
                suffixBytes[slotFound] = (byte) currentByte;
                writeCode(currentCode);
                currentCode = currentByte;
            }
        }
        // Emits the string still pending, then end code 257, then pads the last byte.
        writeCode(currentCode);
        writeCode(257);
        flushBits();
    }

    /**
     * Hashes the pair to a start slot and probes downward by 5021 minus that slot, wrapping below
     * zero, until an empty or matching slot; e.g. width 9, byte 65, prefix 65 gives 130 ^ 65 =
     * 195, then 195 - 4826 + 5021 = 390.
     */
    private int findSlot(int prefixCode, int expandingByte) {
        int initialSlot = (expandingByte << (codeWidth - 8)) ^ prefixCode;
        int slotIncrement = initialSlot == 0 ? 1 : 5021 - initialSlot;
        while (true) {
            if (hashCodes[initialSlot] == -1) {
                break;
            }
            if (prefixCodes[initialSlot] == prefixCode &&
                    suffixBytes[initialSlot] == (byte) expandingByte) {
                break;
            }
            initialSlot -= slotIncrement;
            if (initialSlot < 0) {
                initialSlot += 5021;
            }
        }
        return initialSlot;
    }
}
