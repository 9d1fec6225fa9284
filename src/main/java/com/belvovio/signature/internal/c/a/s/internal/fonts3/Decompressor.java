/*
 * Expands compressed bytes into a buffer that begins with a fixed 7168-byte window. Literals,
 * three fixed-distance single-byte repeats and length/distance back-references are all resolved
 * against that buffer. decompress reads a flag bit and a 24-bit output length from one BitReader
 * shared by three StateMachineReader decoders, then decode fills exactly that many bytes after the
 * window. When the flag is set, each byte also passes through updateState, a run-length expander
 * whose state lives in decoderState, so the returned array's length can differ from the 24-bit
 * length.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class Decompressor {
    private DecoderState decoderState = new DecoderState();
    private StateMachineReader distanceDecoder;
    private StateMachineReader codeLengthDecoder;
    private StateMachineReader symbolDecoder;
    private CodeTable header;
    private int outputLength;

    public final byte[] decompress(byte[] data) {
        BitReader bitReader = new BitReader(data);
        boolean nocopy = bitReader.readBit();
        decoderState = new DecoderState();
        // Mode 100 matches none of updateState's modes 0 to 2, so the first byte sent there
        // becomes the escape byte and is not written.
        decoderState.mode = 100;

        distanceDecoder = new StateMachineReader(bitReader, 8);
        codeLengthDecoder = new StateMachineReader(bitReader, 8);
        outputLength = bitReader.readBits(24);

        header = new CodeTable(outputLength);
        symbolDecoder = new StateMachineReader(bitReader, header.matchCode);
        return decode(nocopy);
    }

    private byte[] decode(boolean nocopy) {
        // Output begins after the 7168-byte window, so back-references and fixed repeats can reach
        // into the window from the very first symbol; the loop ends once outputLength bytes follow
        // it.
        byte[] buffer = createInitialWindow(7168 + outputLength);
        int index = 7168;
        MemoryStream2 stream = new MemoryStream2(outputLength);
        try {
            while (index < buffer.length) {
                short symbol = symbolDecoder.nextSymbol();
                if (symbol < 256) {
                    buffer[index++] = (byte) symbol;
                    // buffer always keeps the raw byte for later references; only the stream sees
                    // the run-length output.
                    if (nocopy) {
                        DecoderState[] tmp1 = new DecoderState[]{decoderState};
                        updateState(tmp1, (byte) symbol, stream);
                        tmp1[0].copyTo(decoderState);
                    } else {
                        stream.writeByte((byte) symbol);
                    }
                } else if (symbol == header.lengthCodeStart) {
                    byte value = buffer[index - 2];
                    buffer[index++] = value;
                    if (nocopy) {
                        DecoderState[] tmp2 = new DecoderState[]{decoderState};
                        updateState(tmp2, value, stream);
                        tmp2[0].copyTo(decoderState);
                    } else {
                        stream.writeByte(value);
                    }
                } else if (symbol == header.literalCode) {
                    byte value = buffer[index - 4];
                    buffer[index++] = value;
                    if (nocopy) {
                        DecoderState[] tmp3 = new DecoderState[]{decoderState};
                        updateState(tmp3, value, stream);
                        tmp3[0].copyTo(decoderState);
                    } else {
                        stream.writeByte(value);
                    }
                } else if (symbol == header.repeatCode) {
                    byte value = buffer[index - 6];
                    buffer[index++] = value;
                    if (nocopy) {
                        DecoderState[] tmp4 = new DecoderState[]{decoderState};
                        updateState(tmp4, value, stream);
                        tmp4[0].copyTo(decoderState);
                    } else {
                        stream.writeByte(value);
                    }
                } else {
                    // decodeLength gives the run length and the number of 3-bit distance chunks,
                    // and readBits turns those chunks into a distance of at least 1; distances of
                    // 512 or more lengthen the run by one byte.
                    int[] bitCount = new int[]{0};
                    int symbolLength = decodeLength(symbol, bitCount);

                    int n = readBits(bitCount[0]);
                    if (n >= 512) {
                        symbolLength++;
                    }
                    // Worked: index 8000, n 3, length 4 gives sourceIndex 7994, copying 7994 to
                    // 7997 into 8000 to 8003; the source ends n bytes before the destination
                    // starts, so the two never overlap.
                    int sourceIndex = index - n - symbolLength + 1;
                    if (n < 1 || sourceIndex < 0 || symbolLength > buffer.length - index) {
                        throw new InvalidOperationException("Invalid back-reference in compressed font data");
                    }
                    for (int i = 0; i < symbolLength; i++) {
                        buffer[index++] = buffer[sourceIndex + i];
                        if (nocopy) {
                            DecoderState[] tmp5 = new DecoderState[]{decoderState};
                            updateState(tmp5, buffer[sourceIndex + i], stream);
                            tmp5[0].copyTo(decoderState);
                        } else {
                            stream.writeByte(buffer[sourceIndex + i]);
                        }
                    }
                }
            }
            stream.close();
            return stream.toArray();
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * Mode 0 passes bytes through until the escape byte held in first appears; mode 1 stores the
     * next byte in second as a count, writing the escape byte itself when the count is 0; mode 2
     * writes the next byte count times; any other mode makes the byte the new escape byte. With
     * escape 0x90, bytes 90 03 41 give 41 41 41 and bytes 90 00 give a single 90.
     */
    private static void updateState(DecoderState[] state, byte symbol, MemoryStream2 stream) {
        if (TypeHelper.castToInt32(state[0].mode, 6) == TypeHelper.castToInt32((byte) 0, 6)) {
            if (TypeHelper.castToInt32(symbol, 6) == TypeHelper.castToInt32((byte) (state[0].first), 6)) {
                state[0].mode = 1;
            } else {
                stream.writeByte(symbol);
            }
        } else if (TypeHelper.castToInt32(state[0].mode, 6) == TypeHelper.castToInt32((byte) 1, 6)) {
            state[0].second = symbol;
            if (TypeHelper.castToInt32(symbol, 6) == 0) {
                stream.writeByte((byte) (state[0].first));
                state[0].mode = 0;
            } else {
                state[0].mode = 2;
            }
        } else if (TypeHelper.castToInt32(state[0].mode, 6) == TypeHelper.castToInt32((byte) 2, 6)) {
            for (int i = TypeHelper.castToInt32((byte) (state[0].second), 6); i > 0; i--) {
                stream.writeByte(symbol);
            }
            state[0].mode = 0;
        } else {
            state[0].first = symbol;
            state[0].mode = 0;
        }
    }

    /**
     * 32 times 96 byte pairs (k, m) fill the first 6144 bytes, then each byte value written four
     * times fills the remaining 1024; the rest stays zero until decode writes it.
     */
    private static byte[] createInitialWindow(int size) {
        byte[] window = new byte[size];
        int index = 0;
        for (byte k = 0; k < 32; k++) {
            for (byte m = 0; m < 96; m++) {
                window[index++] = k;
                window[index++] = m;
            }
        }
        // The index bound ends this loop after 256 values; the byte counter wraps from 127 to
        // -128, so the stored bytes run 0x00 through 0xFF.
        for (byte k = 0; index < 7168 && k < 256; k++) {
            window[index++] = k;
            window[index++] = k;
            window[index++] = k;
            window[index++] = k;
        }
        return window;
    }

    /**
     * Appends 3 bits per distanceDecoder symbol and adds 1, so n 0 gives 1; n 2 with symbols 5 and
     * 2 gives (5 << 3) | 2 = 42, returned as 43.
     */
    private int readBits(int n) {
        int v = 0;
        while (n > 0) {
            v = (v << 3) | distanceDecoder.nextSymbol();
            n -= 1;
        }
        v += 1;
        return v;
    }

    /**
     * With n = symbol - 256, the symbol itself gives bitCount 1 + n / 8 and the first chunk n % 8;
     * a chunk with the 4 bit set means another chunk follows from codeLengthDecoder, its other
     * bits are appended after a 2-bit shift, and 2 is added at the end. Symbol 270 gives n 14,
     * bitCount 2 and chunk 6 (continue, bits 2); a next chunk 1 ends it with (2 << 2) | 1 = 9,
     * returned as 11.
     */
    private int decodeLength(short symbol, int[] bitCount) {
        int tmp = 4;
        int value = 0;
        bitCount[0] = 0;
        boolean first = symbol >= 0;
        boolean last;
        do {
            int i;
            if (first) {
                first = false;
                int n = symbol - 256;
                bitCount[0] = 1 + n / 8;
                i = n % 8;
            } else {
                i = codeLengthDecoder.nextSymbol();
            }
            last = (i & tmp) == 0;
            value = (value << 2) | (i & (~tmp));
        } while (!last);
        value += 2;
        return value;
    }

    /**
     * Holds the escape byte, the repeat count and the mode used by updateState; copy and both
     * clone methods return a new instance with the same three fields.
     */
    private static class DecoderState extends CloneableBase {
        //region Fields

        public byte first;
        public byte second;
        public byte mode;

        //endregion
        //region Methods

        /**
         Copies this {@link DecoderState} to the target {@link DecoderState}.

         @param target The target {@link DecoderState}.
         */
        public void copyTo(DecoderState target) {
            target.first = first;
            target.second = second;
            target.mode = mode;
        }

        /**
         Creates a deep copy of this {@link DecoderState}.

         @returns The cloned {@link DecoderState}.
         */
        public DecoderState copy() {
            DecoderState retval = new DecoderState();
            copyTo(retval);

            return retval;
        }

        /**
         Clones this instance.

         @return A clone of this instance.
         */
        @Override
        public Object clone() {
            return copy();
        }

        private boolean isEqualTo(DecoderState other) {
            return (other.first == this.first) && (other.second == this.second) && (other.mode == this.mode);
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectUtils.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, o)) {
                return true;
            }

            if (!(o instanceof DecoderState))
                return false;

            return isEqualTo((DecoderState) o);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object o) {
            copyTo((DecoderState) o);
        }

        //endregion
    }
}
