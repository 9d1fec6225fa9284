package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Stream2;

/// <summary>
/// Encode RLE data to the stream.
/// </summary>
public class RunLengthEncodeStream extends FilterStreamBase {
    /// <summary>
    /// Initializes a new instance of the <see cref="RunLengthEncodeStream"/> class.
    /// </summary>
    /// <param name="stream">The stream to write encoded data to.</param>
    public RunLengthEncodeStream(Stream2 stream) {
        super(stream);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        byte[] literalRun = new byte[128];
        int literalRunLength = 0;
        int currentByte = 0;
        int lastByte = 0;

        // 0 = initial
        // 1 = start of a run
        // 2 = literal run
        // 3 = repeat run
        int state = 0;

        for (int i = 0; i < count; i++) {
            int currentPosition = offset + i;

            // Comparisons begin at the second byte. Each step decides what to do with lastByte,
            // the byte before the current one.
            if (state != 0) {
                currentByte = buffer[currentPosition] & 0xFF;
                lastByte = buffer[currentPosition - 1] & 0xFF;
            }

            switch (state) {
                case 0:
                    currentByte = buffer[currentPosition] & 0xFF;
                    state = 1;
                    literalRunLength = 0;
                    break;

                // Two equal bytes open a repeat run of length 2. Otherwise lastByte starts a
                // literal run.
                case 1:
                    if (currentByte == lastByte) {
                        state = 3;
                        literalRunLength = 2;
                    } else {
                        state = 2;
                        literalRun[0] = (byte) lastByte;
                        literalRunLength = 1;
                    }

                    break;

                case 2:
                    if (currentByte == lastByte) {
                        writeLiteralRun(literalRun, literalRunLength);
                        state = 3;
                        literalRunLength = 2;
                    } else {
                        literalRun[literalRunLength] = (byte) lastByte;
                        literalRunLength++;
                        // Literal runs stop at 128 bytes, the most a length byte of 0..127 can
                        // describe.
                        if (literalRunLength == 128) {
                            writeLiteralRun(literalRun, literalRunLength);
                            state = 1;
                            literalRunLength = 0;
                        }
                    }

                    break;

                case 3:
                    if (currentByte != lastByte) {
                        writeRepeatRun(lastByte, literalRunLength);
                        state = 1;
                        literalRunLength = 0;
                    } else {
                        literalRunLength++;
                        // After 128 repeats the state returns to 0, so the next byte only starts a
                        // new run without being compared.
                        if (literalRunLength == 128) {
                            writeRepeatRun(currentByte, literalRunLength);
                            state = 0;
                        }
                    }

                    break;

                default:
                    throw new InvalidOperationException("Unknown RLE state.");
            }
        }

        // The last byte is not handled in the loop and is added to the open run here. State 0 at
        // this point, from empty input or a 128-byte repeat ending on the last byte, has nothing
        // left to write.
        switch (state) {
            case 0:
                break;

            case 3:
                writeRepeatRun(currentByte, literalRunLength);
                break;

            case 1:
            case 2:
                literalRun[literalRunLength] = (byte) currentByte;
                literalRunLength++;
                writeLiteralRun(literalRun, literalRunLength);
                break;

            default:
                throw new InvalidOperationException("Unknown RLE state.");
        }

        // write the closing marker byte
        target.writeByte((byte) 128);
    }

    /**
     * A length byte n - 1 (0..127) precedes n raw bytes. For example, 3 bytes get header 2.
     */
    private void writeLiteralRun(byte[] buffer, int length) {
        target.writeByte((byte) (length - 1));
        target.write(buffer, 0, length);
    }

    /**
     * For n repeats the header is 257 - n, for example 2 gives 255 and 128 gives 129. The byte
     * itself is written once.
     */
    private void writeRepeatRun(int byteValue, int length) {
        target.writeByte((byte) (257 - length));
        target.writeByte((byte) byteValue);
    }
}
