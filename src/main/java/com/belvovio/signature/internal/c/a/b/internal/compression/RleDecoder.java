/*
 * Expands run-length data on demand. A control byte 0x00 to 0x7F is followed by that value plus
 * one literal bytes. A control byte 0x80 to 0xFF is followed by one byte repeated 0x101 minus the
 * control value times. The constructor loads the first bufferful, and fillBuffer reloads from a
 * remembered stream position as the buffer empties. A read that fills its output mid-run saves the
 * rest in state, and the next read emits it first through drainPending.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class RleDecoder {
    private final OffsetStream input;
    private long remaining;
    private final byte[] buffer;
    private int bufferPosition;
    private int bufferLength;
    /**
     * 0 decodes from the buffer. 1 means pendingBytes still holds literal bytes. 2 means
     * repeatByte is still owed repeatCount times.
     */
    private int state = 0;
    private byte[] pendingBytes;
    private int pendingPosition;
    private byte repeatByte;
    private int repeatCount;
    // used for copying of data from input stream.
    private long streamPosition;

    public RleDecoder(final OffsetStream input, final long compressedBytesCount) {
        this.input = input;
        this.remaining = compressedBytesCount;

        this.buffer = BufferFactory.create(compressedBytesCount);
        this.bufferLength = input.readBytes(this.buffer);
        // fillBuffer seeks back to this position before each reload, so decoding continues
        // correctly even if the stream was moved in between.
        this.streamPosition = input.getPosition();
    }

    public int read(final byte[] buffer, final int offset, final int length) {
        int decompressed = 0;

        // The loop runs while pos is below this cap, and pos starts at offset, so length acts as
        // an end index rather than a count.
        final int fullLength = MathUtil.min(length, buffer.length);
        // A one-element array lets drainPending advance the output position shared with this
        // method.
        int[] pos = new int[]{offset};

        // First, try to use existing buffers, and do it if they present.
        this.drainPending(buffer, pos, fullLength);
        decompressed = pos[0];

        if (this.state == 0) {
            while (pos[0] < fullLength &&
                    this.bufferLength > 0) {
                if (this.bufferPosition == this.bufferLength) {
                    this.fillBuffer();
                }

                byte mark = this.buffer[this.bufferPosition++];

                if ((mark & 0xFF) > 127) {
                    // Repeat sequences: 80 - FF
                    final int dupCount = 0x0101 - (mark & 0xFF);

                    if (this.bufferPosition == this.bufferLength) {
                        fillBuffer();
                    }

                    final byte dupValue = this.buffer[this.bufferPosition++];

                    final int availByInput = MathUtil.min(dupCount, fullLength - pos[0]);

                    for (int i = 0; i < availByInput; i++) {
                        buffer[pos[0]++] = dupValue;
                    }

                    final int lostDupCount = (dupCount - availByInput);

                    // The output is full, so copies that did not fit are kept for the next read
                    // and decoding stops.
                    if (lostDupCount > 0) {
                        this.repeatByte = dupValue;
                        this.repeatCount = lostDupCount;
                        this.state = 2;
                        break;
                    }
                } else {
                    // Literal sequences: 00 - 7F
                    int rawCount = (mark & 0xFF) + 1;
                    int pendingOffset = 0;

                    while (rawCount > 0) {
                        if (this.bufferPosition == this.bufferLength) {
                            this.fillBuffer();
                        }

                        final int availByBuffer = MathUtil.min(this.bufferLength - this.bufferPosition, rawCount);
                        final int availByOutput = MathUtil.min(availByBuffer, fullLength - pos[0]);

                        for (int i = 0; i < availByOutput; i++) {
                            buffer[pos[0]++] = this.buffer[this.bufferPosition++];
                        }

                        rawCount -= availByOutput;

                        // The output is full mid-literal. The remaining bytes, possibly across
                        // reloads, move into pendingBytes so the compressed buffer ends up just
                        // past this run. The loop continues until rawCount is zero.
                        if (rawCount > 0 && fullLength == pos[0]) {
                            if (pendingOffset == 0) {
                                this.pendingBytes = new byte[rawCount];
                                this.pendingPosition = 0;
                                this.state = 1;
                            }

                            final int availByBuffer2 = MathUtil.min(this.bufferLength - this.bufferPosition, rawCount);

                            for (int i = pendingOffset; i < pendingOffset + availByBuffer2; i++) {
                                this.pendingBytes[i] = this.buffer[this.bufferPosition++];
                            }

                            rawCount -= availByBuffer2;
                            pendingOffset += availByBuffer2;
                        }
                    }
                }
            }

            // pos[0] is the index after the last byte written, so it equals the byte count only
            // when offset is 0.
            return pos[0];
        } else {
            // A nonzero state here means draining filled the output.
            decompressed = pos[0];
        }

        return decompressed;
    }

    private void drainPending(byte[] buffer, int[] pos, int length) {
        if (this.state == 1) {
            final int availByOutput = MathUtil.min(length - pos[0], this.pendingBytes.length - this.pendingPosition);

            for (int i = 0; i < availByOutput; i++) {
                buffer[pos[0]++] = this.pendingBytes[this.pendingPosition++];
            }

            if ((this.pendingBytes.length - this.pendingPosition) == 0) {
                this.state = 0;
                this.pendingBytes = null;
            }
        } else if (this.state == 2) {
            final int availByOutput = MathUtil.min(length - pos[0], this.repeatCount);

            for (int i = 0; i < availByOutput; i++) {
                buffer[pos[0]++] = this.repeatByte;
            }

            this.repeatCount -= availByOutput;

            if (this.repeatCount == 0) {
                this.state = 0;
            }
        }
    }

    private void fillBuffer() {
        // remaining counts compressed bytes not yet loaded. For example, with 100 compressed bytes
        // and 64 loaded at first, the reload reads 36.
        this.remaining -= this.bufferLength;

        final long readCount = MathUtil.min(this.remaining, DotNetArray.of(this.buffer).getLength());

        // Runs that claim more bytes than the compressed count holds end here.
        if (readCount <= 0) {
            throw new InvalidOperationException2("RleCompressorException: The stream has no more data. Possibly the passed data is corrupt.");
        }

        this.bufferPosition = 0;
        this.input.setPosition(this.streamPosition);
        this.bufferLength = this.input.readInto(this.buffer, 0, (int) readCount);
        this.streamPosition += this.bufferLength;

        // A short read from the stream is treated as corrupt data.
        if (this.bufferLength != readCount) {
            throw new InvalidOperationException2("RleCompressorException: Read incorrect bytes count. Probably the data is corrupt.");
        }
    }
}
