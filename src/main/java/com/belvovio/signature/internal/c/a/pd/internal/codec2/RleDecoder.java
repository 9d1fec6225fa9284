/*
 * Expands run-length packets from a bounded stream into caller arrays. A header up to 127 is
 * followed by header+1 literal bytes, and a higher header by one byte repeated 257-header times.
 * Encoded bytes are staged in a buffer that is refilled from a saved stream position. read may
 * stop mid-packet when the output fills; the unsent literal bytes or the remaining repeat count
 * are kept, state records which, and they are delivered first on the next call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RleDecoder {
    private final BoundedStream stream;
    private long streamPosition;
    private int bufferPos;
    private int bufferLength;
    private final byte[] buffer;
    /**
     * Encoded bytes not yet consumed, counting the loaded buffer until fillBuffer deducts it.
     */
    private long remainingLength;
    private static final int STATE_NONE = 0;
    private static final int STATE_BUFFER = 1;
    private static final int STATE_REPEAT = 2;
    /**
     * STATE_BUFFER means pendingBytes holds literal bytes; STATE_REPEAT means repeatByte is still
     * owed repeatCount times.
     */
    private int state = STATE_NONE;
    private byte[] pendingBytes;
    private int pendingPos;
    private byte repeatByte;
    private int repeatCount;

    public RleDecoder(BoundedStream stream, long dataLength) {
        this.stream = stream;
        this.remainingLength = dataLength;
        // Loads the first chunk now; fillBuffer reads later chunks of at most the buffer's length.
        this.buffer = BufferAllocator.allocate(dataLength);
        this.bufferLength = stream.readBytes(this.buffer);
        this.streamPosition = stream.getPosition();
    }

    /**
     * len acts as an end index into data, not a count, and the result is the offset just past the
     * last byte written; read(d, 10, 20) fills d[10..19] and returns 20 when enough data remains.
     */
    public int read(byte[] data, int offset, int len) {

        len = MathHelper.min(len, data.length);
        // The offset goes through a one-element array so CopyPendingBytes can advance it.
        int[] pOffset = new int[] {offset};
        CopyPendingBytes(data, pOffset, len);  // Start loading from the pending data if available

        offset = pOffset[0];
        if (this.state != STATE_NONE)
        {
            return offset;
        }

        // Asking for more bytes than the data decodes to makes fillBuffer throw once the encoded
        // bytes run out.
        while (offset < len && this.bufferLength > 0)
        {
            if (this.bufferPos == this.bufferLength)
            {
                this.fillBuffer();
            }

            // Prepare the values
            byte code = this.buffer[this.bufferPos++];
            // A header above 127 marks a repeated byte, otherwise a literal packet follows.
            if (TypeConverter.toInt(code, 6) <= 127)
            {
                int length = TypeConverter.toInt(code, 6) + 1;
                // This local bufferPos indexes pendingBytes and shadows the field, which still
                // tracks the read position in buffer.
                for (int bufferPos = 0; length > 0; )
                {
                    if (this.bufferPos == this.bufferLength)
                    {
                        this.fillBuffer();
                    }

                    int count = MathHelper.min(MathHelper.min(this.bufferLength - this.bufferPos, length), len - offset);
                    for (int j = 0; j < count; j++)
                    {
                        data[offset++] = this.buffer[this.bufferPos++];
                    }

                    length -= count;

                    // The output is full mid-packet, so the rest of the literal, even across a
                    // refill, is copied into pendingBytes for the next call.
                    if (length > 0 && len == offset)
                    {
                        if (bufferPos == 0)
                        {
                            this.pendingBytes = new byte[length];
                            this.pendingPos = 0;
                            this.state = STATE_BUFFER;
                        }

                        count = MathHelper.min(this.bufferLength - this.bufferPos, length);
                        for (int j = 0; j < count; j++)
                        {
                            this.pendingBytes[bufferPos++] = this.buffer[this.bufferPos++];
                        }

                        length -= count;
                    }
                }
            }
            else
            {
                // Example: header 254 gives 3 copies, and 129 gives 128.
                int repeatCount = (257 - TypeConverter.toInt(code, 6));

                if (this.bufferPos == this.bufferLength)
                {
                    this.fillBuffer();
                }

                byte repeatByte = this.buffer[this.bufferPos++];

                int count = MathHelper.min(repeatCount, len - offset);
                for (int j = 0; j < count; j++)
                {
                    data[offset++] = repeatByte;
                }

                repeatCount -= count;

                if (repeatCount > 0)
                {
                    this.repeatByte = repeatByte;
                    this.repeatCount = repeatCount;
                    this.state = STATE_REPEAT;
                    // The remaining copies are owed to the next call; the output is already full.
                    break;
                }
            }
        }

        return offset;
    }

    private void CopyPendingBytes(byte[] data, int[] offset, int len)
    {
        if (this.state == STATE_BUFFER)
        {
            int count = MathHelper.min(len - offset[0], this.pendingBytes.length - this.pendingPos);
            for (int j = 0; j < count; j++)
            {
                data[offset[0]++] = this.pendingBytes[this.pendingPos++];
            }

            if (this.pendingBytes.length - this.pendingPos == 0)
            {
                this.state = STATE_NONE;
                this.pendingBytes = null;
            }
        }
        else if (this.state == STATE_REPEAT)
        {
            int count = MathHelper.min(len - offset[0], this.repeatCount);
            for (int j = 0; j < count; j++)
            {
                data[offset[0]++] = this.repeatByte;
            }
            this.repeatCount -= count;

            if (this.repeatCount == 0)
            {
                this.state = STATE_NONE;
            }
        }
    }

    private void fillBuffer() {
        // The whole current buffer has been consumed before a refill, so its length is deducted.
        this.remainingLength -= this.bufferLength;
        long length = MathHelper.min(this.remainingLength, ArrayHelper.wrap(this.buffer).getLongLength());
        if (length > 0) {
            this.bufferPos = 0;

            // Seeks to the saved position rather than relying on the stream's current one.
            this.stream.setPosition(this.streamPosition);
            this.bufferLength = this.stream.read(this.buffer, 0, TypeConverter.toInt(Long.valueOf(length), 11));
            this.streamPosition += this.bufferLength;

            // A short read, or no encoded bytes left, means the data ended before the request was
            // met; both cases throw.
            if (this.bufferLength != length) {
                throw new InvalidOperationException2("RleCompressorException: Read incorrect bytes count. Probably the data is corrupt.");
            }
        }
        else
        {
            throw new InvalidOperationException2("RleCompressorException: The stream has no more data. Possibly the passed data is corrupt.");
        }
    }
}
