/*
 * Encodes each write call as a self-contained run-length stream: a literal run is a length byte n
 * - 1 (0 to 127) followed by n bytes, a repeat run is 257 - n (129 to 255 for n from 2 to 128)
 * followed by the repeated byte, and byte 128 ends the data. A state machine over the RleState
 * values decides per input byte whether to extend a literal or a repeat run, holding back a byte
 * that might open a repeat until its successor is seen. No state survives between calls, so every
 * call ends with its own 128 marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

public class RunLengthEncodeStream extends FilterStream {
    private static final int MAX_RUN_LENGTH = 128;
    private static final int END_MARKER = 128;

    public RunLengthEncodeStream(Stream baseStream) {
        super(baseStream);
    }

    /**
     * Example: A A A B goes AtFirstByte, AtSecondByte, then RepeatByte with count 3; B breaks the
     * run and writes 254, A, stays pending in AtSecondByte, and at the end is written as the
     * literal 0, B, followed by 128.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        byte[] writeBuffer = new byte[MAX_RUN_LENGTH];
        int writeBufsize = 0, currByte = 0, lastByte = 0, state = RleState.AtFirstByte;

        for (int i = 0; i < count; ++i) {
            switch (state) {
                case RleState.AtFirstByte:
                    currByte = buffer[offset + i] & 0xFF;
                    state = RleState.AtSecondByte;
                    writeBufsize = 0;
                    break;
                // A match starts a repeat run counting both bytes; otherwise only the previous
                // byte enters the literal buffer and the current one stays pending in currByte.
                case RleState.AtSecondByte:
                    currByte = buffer[offset + i] & 0xFF;
                    lastByte = buffer[offset + i - 1] & 0xFF;
                    if (currByte == lastByte) {
                        state = RleState.RepeatByte;
                        writeBufsize = 2;
                    } else {
                        state = RleState.LiteralCopy;
                        writeBuffer[0] = (byte) lastByte;
                        writeBufsize = 1;
                    }
                    break;
                // On a match the literal buffer is written without the previous byte, because that
                // byte opens the new repeat run of 2.
                case RleState.LiteralCopy:
                    currByte = buffer[offset + i] & 0xFF;
                    lastByte = buffer[offset + i - 1] & 0xFF;
                    if (currByte == lastByte) {
                        writeLiteralRun(writeBuffer, writeBufsize);
                        state = RleState.RepeatByte;
                        writeBufsize = 2;
                    } else {
                        writeBuffer[writeBufsize] = (byte) lastByte;
                        writeBufsize++;
                        // A full 128-byte literal is written at once; the current byte is still
                        // pending, so the state goes back to AtSecondByte rather than AtFirstByte.
                        if (writeBufsize == MAX_RUN_LENGTH) {
                            writeLiteralRun(writeBuffer, writeBufsize);
                            state = RleState.AtSecondByte;
                            writeBufsize = 0;
                        }
                    }
                    break;
                // A differing byte ends the repeat run and becomes the pending byte of a fresh
                // AtSecondByte state.
                case RleState.RepeatByte:
                    currByte = buffer[offset + i] & 0xFF;
                    lastByte = buffer[offset + i - 1] & 0xFF;
                    if (currByte != lastByte) {
                        writeRepeatRun(lastByte, writeBufsize);
                        state = RleState.AtSecondByte;
                        writeBufsize = 0;
                    } else {
                        writeBufsize++;
                        // At 128 the run is written and the next byte starts from scratch;
                        // writeBufsize is reset when AtFirstByte handles that byte.
                        if (writeBufsize == MAX_RUN_LENGTH) {
                            writeRepeatRun(currByte, writeBufsize);
                            state = RleState.AtFirstByte;
                        }
                    }
                    break;
                default:
                    throw new InvalidOperationException("Unknown RLE state.");
            }
        }

        // The pending currByte is written here, appended to the literal buffer or counted as the
        // last byte of the repeat run; ending in AtFirstByte means count was 0 or a 128-byte
        // repeat run was just written.
        switch (state) {
            case RleState.AtFirstByte:
                // nothing to write
                break;
            case RleState.LiteralCopy:
            case RleState.AtSecondByte:
                // write literal run
                writeBuffer[writeBufsize] = (byte) currByte;
                writeBufsize++;
                writeLiteralRun(writeBuffer, writeBufsize);
                break;
            case RleState.RepeatByte:
                writeRepeatRun(currByte, writeBufsize);
                break;
            default:
                throw new InvalidOperationException("Unknown RLE state.");
        }
        // For count 0 this marker is the only byte written.
        baseStream.writeByte((byte) END_MARKER);
    }

    /**
     * The length byte is runLength - 1, so runLength has to be 1 to 128.
     */
    private void writeLiteralRun(byte[] buffer, int runLength) {
        baseStream.writeByte((byte) (runLength - 1));
        baseStream.write(buffer, 0, runLength);
    }

    /**
     * For run lengths 2 to 128 the count byte runs from 255 down to 129 and so never equals the
     * 128 end marker.
     */
    private void writeRepeatRun(int value, int runLength) {
        baseStream.writeByte((byte) (257 - runLength));
        baseStream.writeByte((byte) value);
    }

    /**
     * Int constants used as switch labels in write; the static block registers the same four names
     * and values with EnumBase.
     */
    private static final class RleState extends EnumBase {

        public static final int AtFirstByte = 0;
        public static final int AtSecondByte = 1;
        public static final int LiteralCopy = 2;
        public static final int RepeatByte = 3;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(RleState.class, Integer.class) {
                {
                    addConstant("AtFirstByte", 0L);
                    addConstant("AtSecondByte", 1L);
                    addConstant("LiteralCopy", 2L);
                    addConstant("RepeatByte", 3L);
                }
            });
        }
    }
}
