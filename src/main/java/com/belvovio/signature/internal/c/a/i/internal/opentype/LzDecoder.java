/*
 * Decodes the LZ bitstream. A header gives a state flag, three bit coders and a 24-bit output
 * length, then symbols are read one by one into a window that starts with 7168 prefilled bytes. A
 * symbol is a literal byte, a repeat of the byte 2, 4 or 6 positions back, or a match whose length
 * and distance come from the coders. When the state flag is set, each decoded byte also goes
 * through the emitByte state machine, which can drop, escape or repeat bytes before they reach the
 * output.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class LzDecoder {
    public byte[] decompress(byte[] data) {
        Debug2.assertTrue(data != null);
        BitReader reader = new BitReader(data);
        // The leading bit selects whether decoded bytes pass through emitByte or are written
        // unchanged.
        boolean hasState = reader.readBit();
        state = new DecodeState();
        state.mode = DecodeState.modeDefault;
        // All three coders and the 24-bit length read from the same reader, so the order of these
        // calls fixes which bits each one consumes.
        this.literalCoder = new BasePathRenderer(reader, 8);
        this.distanceCoder = new BasePathRenderer(reader, 8);
        // A 24-bit field caps the decoded window payload at 16,777,215 bytes.
        outputLength = reader.readBits(24);
        this.lengthTable = new LengthTable(outputLength);
        this.lengthCoder = new BasePathRenderer(reader, lengthTable.symbolBits);
        return decode(hasState);
    }

    private byte[] decode(boolean hasState) {
        // The loop stops when the buffer is full, so exactly outputLength bytes are decoded after
        // the 7168 preset ones; with the state flag set, the output stream can hold more or fewer
        // bytes than that.
        byte[] buffer = buildWindow(outputLength + 7168);
        MemoryStream output = new MemoryStream(outputLength);
        try {
            for (int bufPos = 7168; bufPos < buffer.length; ) {
                byte value;
                short symbol = lengthCoder.read();

                if (symbol < 256) {
                    value = TypeHelper.truncateTo(symbol, 7);

                    buffer[bufPos++] = (byte) value;
                    if (hasState) {
                        // emitByte takes the state in a one-element array, and the result is
                        // copied back into the field after each byte; the same pattern repeats in
                        // every branch below.
                        DecodeState[] param = new DecodeState[]{state};
                        emitByte(param, value, output);
                        param[0].copyTo(state);
                    } else {
                        output.writeByte(value);
                    }
                } else if (symbol == lengthTable.copy2Code) {
                    value = buffer[bufPos - 2];

                    buffer[bufPos++] = (byte) value;
                    if (hasState) {
                        DecodeState[] param = new DecodeState[]{state};
                        emitByte(param, value, output);
                        param[0].copyTo(state);
                    } else {
                        output.writeByte(value);
                    }
                } else if (symbol == lengthTable.copy4Code) {
                    value = buffer[bufPos - 4];

                    buffer[bufPos++] = (byte) value;
                    if (hasState) {
                        DecodeState[] param = new DecodeState[]{state};
                        emitByte(param, value, output);
                        param[0].copyTo(state);
                    } else {
                        output.writeByte(value);
                    }
                } else if (symbol == lengthTable.copy6Code) {
                    value = buffer[bufPos - 6];

                    buffer[bufPos++] = (byte) value;
                    if (hasState) {
                        DecodeState[] param = new DecodeState[]{state};
                        emitByte(param, value, output);
                        param[0].copyTo(state);
                    } else {
                        output.writeByte(value);
                    }
                } else {
                    int[] extraBitCount_out = new int[]{0};
                    int copyLength = readLength(symbol, extraBitCount_out);
                    int extraBitCount = extraBitCount_out[0];

                    // The extra bit count taken from the length symbol sets how many 3-bit
                    // distance groups are read.
                    int copyDistance = readDistance(extraBitCount);

                    // Matches 512 or more bytes back are one byte longer than the coded length.
                    if (copyDistance >= 512) {
                        copyLength++;
                    }

                    // Computed as a long so that a large distance or length cannot overflow int
                    // before the bounds check. Example: at bufPos 8000 with distance 1 and length
                    // 3 the copy starts at 7998, and its last byte comes from the copy's own first
                    // output.
                    long mark = (long) bufPos - copyDistance - copyLength + 1;
                    // Rejects a copy that starts before the buffer or would write past its end, so
                    // a corrupt stream fails here rather than with an index error.
                    if (copyLength < 0 || copyDistance <= 0 || mark < 0
                            || copyLength > buffer.length - bufPos) {
                        throw new ArgumentException("Compressed data refers outside of the decoding window", "data");
                    }

                    int readMark = (int) mark;

                    for (int i = 0; i < copyLength; ++i) {
                        value = buffer[readMark + i];
                        buffer[bufPos++] = (byte) value;
                        if (hasState) {
                            DecodeState[] param = new DecodeState[]{state};
                            emitByte(param, value, output);
                            param[0].copyTo(state);
                        } else {
                            output.writeByte(value);
                        }
                    }
                }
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
     * Without state bytes, the first byte only sets the marker and is not written. After that, a
     * byte unequal to the marker is written; the marker followed by a zero byte writes the marker
     * itself; the marker followed by count byte n and then value byte v writes v as many times as
     * TypeHelper.extractBits gives for n. Modes and bytes are always compared through
     * TypeHelper.extractBits.
     */
    private static void emitByte(DecodeState[] state, byte value, MemoryStream output) {
        if (TypeHelper.extractBits(state[0].mode, 6) == TypeHelper.extractBits(DecodeState.modeNormal, 6)) {
            if (TypeHelper.extractBits(value, 6) == TypeHelper.extractBits(state[0].lastOperand, 6)) {
                state[0].mode = DecodeState.modeRepeat;
            } else {
                output.writeByte(value);
            }
        } else if (TypeHelper.extractBits(state[0].mode, 6) == TypeHelper.extractBits(DecodeState.modeRepeat, 6)) {
            state[0].lastValue = value;
            if (TypeHelper.extractBits(value, 6) == 0) {
                output.writeByte(state[0].lastOperand);
                state[0].mode = DecodeState.modeNormal;
            } else {
                state[0].mode = DecodeState.modeRun;
            }
        } else if (TypeHelper.extractBits(state[0].mode, 6) == TypeHelper.extractBits(DecodeState.modeRun, 6)) {
            int runLength = TypeHelper.extractBits(state[0].lastValue, 6);
            for (; runLength > 0; --runLength) {
                output.writeByte(value);
            }
            state[0].mode = DecodeState.modeNormal;
        } else {
            state[0].lastOperand = value;
            state[0].mode = DecodeState.modeNormal;
        }
    }

    // Prefills the sliding window with byte pairs followed by runs of four equal bytes.
    private byte[] buildWindow(int length) {
        // Anything past index 7168 stays zero until the decode loop overwrites it.
        byte[] window = new byte[length];
        int index = 0;

        // 32 times 96 pairs fill the first 6144 bytes.
        for (int i = 0; i < 0x20; ++i) {
            for (int j = 0; j < 0x80 - 0x20; ++j) {
                window[index++] = (byte) i;
                window[index++] = (byte) j;
            }
        }

        // The remaining 1024 bytes take 256 runs of four, so the index and counter limits are
        // reached together.
        for (int i = 0; index < 7168 && i < 0x100; ++i) {
            window[index++] = (byte) i;
            window[index++] = (byte) i;
            window[index++] = (byte) i;
            window[index++] = (byte) i;
        }

        return window;
    }

    /**
     * Builds the distance from bitCount 3-bit groups, high group first, then adds one. Example:
     * bitCount 2 with reads 5 and 3 gives (5 << 3) | 3 = 43, so 44 is returned. Distance is
     * therefore at least 1.
     */
    private int readDistance(int bitCount) {
        int copyDistance = 0;

        int n = bitCount;
        for (; n > 0; --n) {
            copyDistance = (copyDistance << 3) | literalCoder.read();
        }

        copyDistance++;
        return copyDistance;
    }

    // Reads the copy length in 2-bit groups; bit 4 of each 3-bit chunk marks that more groups follow.
    private int readLength(short symbol, int[] extraBitCount) {
        // Example: symbol 269 gives code 13, so 2 extra bits and a first chunk of 5; its continue
        // flag is set and it adds 1. A next read of 2 ends with length (1 << 2) | 2 = 6, and 8 is
        // returned once the 2 is added. A negative symbol skips the first step, leaving
        // extraBitCount at 0 and taking every chunk from distanceCoder.
        extraBitCount[0] = 0;
        int continueFlag = 4;
        boolean first = symbol >= 0;
        int copyLength = 0;
        boolean last;
        do {
            int chunk;
            if (first) {
                int code = symbol - 256;
                first = false;
                extraBitCount[0] = code / 8 + 1;
                Debug2.assertTrue(extraBitCount[0] >= 1 && extraBitCount[0] <= lengthTable.maxExtraBitCount);
                chunk = code % 8;
            } else {
                chunk = distanceCoder.read();
            }
            last = (chunk & continueFlag) == 0;
            copyLength = copyLength << 2 | chunk & ~continueFlag;
        } while (!last);
        copyLength += 2;
        return copyLength;
    }

    /**
     * literalCoder supplies the 3-bit distance groups, distanceCoder the further length chunks and
     * lengthCoder the main symbols, whatever the names suggest.
     */
    private BasePathRenderer literalCoder;
    private BasePathRenderer distanceCoder;
    private BasePathRenderer lengthCoder;
    private LengthTable lengthTable;
    private int outputLength;

    private DecodeState state = new DecodeState();

    /**
     * Holds the emitByte state machine: the current mode, the marker byte in lastOperand and the
     * run count byte in lastValue.
     */
    private static class DecodeState extends CloneableBase {
        public static byte modeNormal = 0;
        public static byte modeRepeat = 1;
        public static byte modeRun = 2;
        /**
         * Initial mode only; the first byte passed to emitByte leaves it for modeNormal.
         */
        public static byte modeDefault = 100;
        public byte mode;
        public byte lastOperand;
        public byte lastValue;

        public DecodeState() {
        }

        public void copyTo(DecodeState copy) {
            copy.lastOperand = this.lastOperand;
            copy.lastValue = this.lastValue;
            copy.mode = this.mode;
        }

        public DecodeState copy() {
            DecodeState state = new DecodeState();
            this.copyTo(state);
            return state;
        }


        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Two states are equal when all three fields match.
         */
        private boolean sameAs(DecodeState other) {
            return other.lastOperand == this.lastOperand && other.lastValue == this.lastValue && other.mode == this.mode;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof DecodeState)) {
                return false;
            }
            return this.sameAs((DecodeState) obj);
        }

        public static boolean equalStates(DecodeState a1, DecodeState a2) {
            return a1.equals(a2);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object obj) {
            this.copyTo((DecodeState) obj);
        }
    }
}
