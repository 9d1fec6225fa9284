/*
 * Decompresses a back-reference coded stream. A flag bit, two digit readers for lengths and
 * distances, and a 24-bit output size come first; then a symbol reader sized by MtxHeader yields
 * literals, repeats of the byte 2, 4 or 6 back, or back-references into a buffer that begins with
 * a fixed 7168-byte dictionary. When the flag bit is set, each produced byte goes through
 * processByte's escape and run-length state machine; otherwise it is written out directly.
 * decompress replaces every field, so earlier calls on the same instance do not affect the result.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;

public class MtxDecoder {
    private Verification distanceBits;
    private MtxHeader header;
    private Verification lengthBits;
    /**
     * Decoded size from the 24-bit header field, so at most 16777215 bytes.
     */
    private int outputLength;
    private MtxState state = new MtxState();
    private Verification symbolReader;

    public final byte[] decompress(byte[] data) {
        SignatureContext2 reader = new SignatureContext2(data);
        // This bit decides whether produced bytes pass through processByte.
        boolean hasState = reader.readBit();
        this.state = new MtxState();
        // initialValue matches none of the three mode constants, so processByte treats the first
        // byte it sees as the escape byte.
        this.state.mode = MtxState.initialValue;
        this.lengthBits = new Verification(reader, 8);
        this.distanceBits = new Verification(reader, 8);
        // The order of these reads follows the bit stream: both digit readers come before the
        // 24-bit length, and the symbol reader after it because its code range comes from that
        // length.
        this.outputLength = reader.readBits(24);
        this.header = new MtxHeader(this.outputLength);
        this.symbolReader = new Verification(reader, this.header.lastCode);
        return decodeBody(hasState);
    }

    private byte[] decodeBody(boolean useState) {
        // the first 7168 bytes are a preset dictionary, not part of the output
        byte[] buffer = createPrefillBuffer(this.outputLength + 7168);
        // With escape handling the number of bytes written can differ from outputLength, since
        // escapes consume bytes and runs add them.
        MemoryStream2 output = new MemoryStream2(this.outputLength);
        try {
            // i indexes the buffer past the dictionary; the loop stops once outputLength bytes
            // have been placed there, however many processByte emits.
            int i = 7168;
            while (i < buffer.length) {
                byte codeByte;
                short code = this.symbolReader.read();
                // Codes below 256 are literal bytes, the three copy codes repeat the byte 2, 4 or
                // 6 positions back, and every other code is a back-reference.
                if (code < 256) {
                    codeByte = (byte) code;
                } else if (code == this.header.copy2Code) {
                    // i starts at 7168, so reading i - 2, i - 4 or i - 6 stays inside the buffer.
                    codeByte = buffer[i - 2];
                } else if (code == this.header.copy4Code) {
                    codeByte = buffer[i - 4];
                } else if (code == this.header.copy6Code) {
                    codeByte = buffer[i - 6];
                } else {
                    // back-reference: copy a run of earlier bytes
                    int[] bitsHolder = new int[]{0};
                    // The returned value becomes the copy length, and bitsHolder receives how many
                    // 3-bit groups readNumber reads for the offset.
                    int length = decodeDistance(code, bitsHolder);
                    int offset = readNumber(bitsHolder[0]);
                    // Offsets of 512 or more add one byte to the copy length.
                    if (offset >= 512) {
                        length++;
                    }
                    // The copied run ends at i - offset: with i 8000, offset 1 and length 3, start
                    // is 7997 and bytes 7997 to 7999 are copied.
                    int start = i - offset - length + 1;
                    // The run must lie wholly in bytes already written and fit in the room left,
                    // otherwise InvalidOperationException2 is thrown.
                    if (length < 0 || start < 0 || start + length > i || length > buffer.length - i) {
                        throw new InvalidOperationException2("Incorrect back-reference in Mtx compressed data");
                    }
                    for (int j = 0; j < length; j++) {
                        byte item = buffer[start + j];
                        buffer[i++] = item;
                        if (useState) {
                            // processByte works on a one-element array holding the state, and the
                            // result is copied back into the field afterwards.
                            MtxState[] holder = new MtxState[]{this.state};
                            processByte(holder, item, output);
                            holder[0].copyTo(this.state);
                        } else {
                            output.writeByte(item);
                        }
                    }
                    continue;
                }
                buffer[i++] = codeByte;
                if (useState) {
                    MtxState[] holderState = new MtxState[]{this.state};
                    processByte(holderState, codeByte, output);
                    holderState[0].copyTo(this.state);
                    continue;
                }
                output.writeByte(codeByte);
            }
            output.close();
            return output.toArray();
        } finally {
            if (output != null) {
                output.dispose();
            }
        }
    }

    /**
     * In normal mode bytes pass through unless they equal the escape byte; after an escape, a zero
     * emits the escape byte itself, any other value becomes a run length, and the next byte is
     * written that many times. With escape 0xA5, A5 03 41 writes 41 41 41 and A5 00 writes A5.
     */
    private static void processByte(MtxState[] state, byte codeByte, MemoryStream2 output) {
        if (state[0].mode == MtxState.MODE_NORMAL) {
            if (codeByte == state[0].escapeByte) {
                state[0].mode = MtxState.MODE_ESCAPE;
                return;
            }
            output.writeByte(codeByte);
        } else if (state[0].mode == MtxState.MODE_ESCAPE) {
            state[0].runLength = codeByte;
            if ((codeByte & 255) == 0) {
                output.writeByte(state[0].escapeByte);
                state[0].mode = MtxState.MODE_NORMAL;
                return;
            }
            state[0].mode = MtxState.MODE_RUN;
        } else if (state[0].mode == MtxState.MODE_RUN) {
            for (int i = state[0].runLength & 255; i > 0; i--) {
                output.writeByte(codeByte);
            }
            state[0].mode = MtxState.MODE_NORMAL;
        } else {
            // Reached only from the initial mode: the first byte becomes the escape byte and is
            // not written.
            state[0].escapeByte = codeByte;
            state[0].mode = MtxState.MODE_NORMAL;
        }
    }

    /**
     * Fills the first 7168 bytes: 32 × 96 pairs (n, m) take 6144 bytes, then each value 0 to 255
     * is written four times, which uses exactly the remaining 1024; decoded data goes after that.
     */
    private static byte[] createPrefillBuffer(int length) {
        byte[] buffer = new byte[length];
        int j = 0;
        for (int n = 0; n < 32; n++) {
            for (int m = 0; m < 96; m++) {
                buffer[j] = (byte) n;
                j = j + 1;
                buffer[j] = (byte) m;
                j = j + 1;
            }
        }
        int value = 0;
        while (j < 7168 && value < 256) {
            buffer[j] = (byte) value;
            j = j + 1;
            buffer[j] = (byte) value;
            j = j + 1;
            buffer[j] = (byte) value;
            j = j + 1;
            buffer[j] = (byte) value;
            j = j + 1;
            value++;
        }
        return buffer;
    }

    /**
     * Combines sections groups from lengthBits, shifting in 3 bits per group with the most
     * significant first, then adds one: groups 2 and 5 give 2 * 8 + 5 + 1 = 22.
     */
    private int readNumber(int sections) {
        int value = 0;
        for (int i = sections; i > 0; i--) {
            value = (value << 3) | this.lengthBits.read();
        }
        return value + 1;
    }

    /**
     * Decodes a number in 2-bit groups, each carrying a continue flag in bit 2 (value 4): the
     * first group comes from the symbol, later ones from distanceBits until a group without the
     * flag, and 2 is added. For symbol 256 + 17, bitsHolder is 17 / 8 + 1 = 3 and the first group
     * is 1 with the flag clear, so the result is 3.
     */
    private int decodeDistance(short snum, int[] bitsHolder) {
        bitsHolder[0] = 0;
        int mask = 4;
        // Non-negative symbols seed the first group from the symbol itself instead of from
        // distanceBits.
        boolean morestuff = snum >= (short) 0;
        int code = 0;
        boolean done;
        do {
            int read;
            if (morestuff) {
                int value = snum - 256;
                morestuff = false;
                bitsHolder[0] = value / 8 + 1;
                read = value % 8;
            } else {
                read = this.distanceBits.read();
            }
            done = (read & mask) == 0;
            code = (code << 2) | (read & ~mask);
        } while (!done);
        code += 2;
        return code;
    }

    /**
     * Escape byte, pending run length and current mode for processByte; the copy and clone methods
     * duplicate all three fields.
     */
    private static class MtxState extends TypedBase implements Cloneable {
        public byte escapeByte;
        public byte runLength;
        public byte mode;
        /**
         * Marks that no escape byte has been read yet.
         */
        public static byte initialValue = (byte) 100;
        public static byte MODE_NORMAL = (byte) 0;
        public static byte MODE_ESCAPE = (byte) 1;
        public static byte MODE_RUN = (byte) 2;

        public MtxState() {
        }

        public void copyTo(MtxState state) {
            state.escapeByte = this.escapeByte;
            state.runLength = this.runLength;
            state.mode = this.mode;
        }

        public MtxState deepclone() {
            MtxState theclone = new MtxState();
            copyTo(theclone);
            return theclone;
        }

        @Override
        public Object clone() {
            return deepclone();
        }

        private boolean sameAs(MtxState other) {
            if (other.escapeByte == this.escapeByte && other.runLength == this.runLength && other.mode == this.mode) {
                return true;
            }
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof MtxState) {
                return sameAs((MtxState) obj);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return deepclone();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((MtxState) obj);
        }
    }
}
