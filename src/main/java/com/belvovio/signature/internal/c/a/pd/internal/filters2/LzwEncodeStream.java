package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Lempel-Ziv-Welch compression filter
 */
public class LzwEncodeStream extends FilterStream {
    private static final int HASH_SIZE = 5021; // a prime a little over 4096
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;
    private static final int EMPTY_ENTRY = -1;
    private static final int MAX_CODE_BITS = 12;
    private final int[] codeTable = new int[HASH_SIZE];
    private final int[] prefixTable = new int[HASH_SIZE];
    private final byte[] suffixTable = new byte[HASH_SIZE];
    private MemoryStream input;
    private int bitBuffer;
    private int bitMask;
    private int codeBits;
    private PngPredictor predictor;

    public LzwEncodeStream(Stream stream, int predictor, int colors, int bitsPerComponent, int columns) {
        this(stream);
        // Predictor 1 means no prediction. Any other value goes to PngPredictor, where values
        // outside 10 to 15 fail during encoding.
        if (predictor != 1) {
            this.predictor = new PngPredictor(predictor, colors, bitsPerComponent, columns);
        } else {
            this.predictor = null;
        }
    }

    public LzwEncodeStream(Stream baseStream) {
        super(baseStream);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.predictor != null) {
            // Every write produces a complete code stream with its own clear code, end code and
            // padding to a whole byte.
            this.input = this.predictor.encode(new MemoryStream(buffer, offset, count));
            this.input.setPosition(0);
        } else {
            this.input = new MemoryStream(buffer, offset, count);
        }

        initState();
        clearTable();

        compress();
    }

    /**
     * Initializes compression state.
     */
    private void initState() {
        bitBuffer = 0;
        // Bits are packed most significant first. The mask marks the next free bit of the pending
        // byte.
        bitMask = 128;
        // Codes start at 9 bits because the 256 byte values plus the clear and end codes do not
        // fit in 8 bits.
        codeBits = 9;
    }

    /**
     * Resets the hash table.
     */
    private void clearTable() {
        for (int i = 0; i < codeTable.length; ++i) {
            codeTable[i] = EMPTY_ENTRY;
        }
    }

    /**
     * Forces any bits remaining in bit buffer to output.
     */
    private void flushBits() {
        // A partial final byte is emitted with its unused low bits set to zero.
        if (bitMask != 128) {
            baseStream.writeByte((byte) bitBuffer);
        }
    }

    /**
     * Writes single bit of compressed data to stream.
     *
     * @param bit true for 1, false for 0
     */
    private void writeBit(boolean bit) {
        if (bit) {
            bitBuffer |= bitMask;
        }

        bitMask >>= 1;
        if (bitMask == 0) {
            baseStream.writeByte((byte) bitBuffer);
            bitBuffer = 0;
            bitMask = 128;
        }
    }

    /**
     * Writes a compressed code to the underlying stream.
     *
     * @param code the code to write; the bottom codeBits bits will be written.
     */
    private void writeCode(int code) {
        // Writes exactly codeBits bits, highest first. For example, code 256 at 9 bits is
        // 100000000.
        for (int i = 1 << (codeBits - 1); i != 0; i >>= 1) {
            writeBit((i & code) != 0);
        }
    }

    /**
     * Compresses data with LZ-Welch algorithm.
     */
    private void compress() {
        int nextCode = 258;

        int current = input.readByte();
        // For empty input the output is CLEAR, END, END.
        if (current == -1) {
            current = END_CODE;
        }

        writeCode(CLEAR_CODE);

        int next;
        while ((next = input.readByte()) != -1) {
            int index = findSlot(current, next);

            // The width grows when nextCode reaches 2^codeBits, for example to 10 bits at 512. At
            // 4096 with 12 bits the table is reset and a clear code is emitted instead.
            if (nextCode == (1 << codeBits)) {
                if (codeBits < MAX_CODE_BITS) {
                    codeBits += 1;
                } else {
                    writeCode(current);
                    nextCode = 258;
                    clearTable();
                    writeCode(CLEAR_CODE);
                    codeBits = 9;
                    current = next;
                    continue;
                }
            }

            // A known (prefix, suffix) pair extends the current string. An unknown pair is added
            // as a new code, and the current code is emitted.
            if (codeTable[index] != EMPTY_ENTRY) {
                current = codeTable[index];
            } else {
                codeTable[index] = nextCode++;
                prefixTable[index] = current;
                suffixTable[index] = (byte) next;

                writeCode(current);
                current = next;
            }
        }

        writeCode(current);
        writeCode(END_CODE);
        flushBits();
    }

    /**
     * Finds the correct hash table slot for given (prefix, suffix) pair.
     *
     * @param prefix code that represents the longest possible prefix; may have no code in the hash table.
     * @param suffix extra character to add to the prefix.
     * @return Hash table slot, either prefix+suffix, or next available slot.
     */
    private int findSlot(int prefix, int suffix) {
        // The slot is at most 255 << 4 xor 4095, which is 4095, so it stays inside the table.
        int slot = (suffix << (codeBits - 8)) ^ (prefix);
        int delta = (slot == 0) ? 1 : (HASH_SIZE - slot);

        // Probing continues backwards, wrapping around, until it reaches an empty slot or a
        // matching pair.
        while (codeTable[slot] != EMPTY_ENTRY && (prefixTable[slot] != prefix || suffixTable[slot] != (byte) suffix)) {
            slot -= delta;
            if (slot < 0) {
                slot += HASH_SIZE;
            }
        }

        return slot;
    }
}
