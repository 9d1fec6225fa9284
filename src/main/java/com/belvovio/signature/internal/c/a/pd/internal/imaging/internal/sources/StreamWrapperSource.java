/*
 * Adapts a BaseStream to the StreamSource2 interface. Reads, seeks and position queries go to the
 * wrapped stream unless a buffer has been attached, in which case the buffer delegate answers
 * instead. getLength is the exception: it always reports the wrapped stream's length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Arrays;

public class StreamWrapperSource extends StreamSource2 {
    private final BaseStream stream;

    public StreamWrapperSource(BaseStream stream) {
        this.stream = stream;
    }

    @Override
    public boolean hasData() {
        // True whenever a stream was supplied, even if that stream is already at its end.
        return this.stream != null;
    }

    @Override
    public int readBlocks(byte[][] buffer, long blockSize, long blockCount) {
        if (this.delegate != null) {
            return this.delegate.readBlocks(buffer, blockSize, blockCount);
        }

        // The buffer is sized to blockSize * blockCount, e.g. 4 blocks of 512 give 2048 bytes.
        // The count the stream reports is returned, not that product.
        long lActualBlockCount = blockSize * blockCount;
        if (buffer[0] == null) {
            buffer[0] = new byte[(int) lActualBlockCount];
        } else {
            // An existing buffer is truncated or zero-padded to the new size, and its leading
            // bytes are kept.
            buffer[0] = Arrays.copyOf(buffer[0], (int) lActualBlockCount);
        }

        int read = this.stream.read(buffer[0], 0, (int) lActualBlockCount);
        return read;
    }

    @Override
    public int seek(long offset, long origin) {
        // Offset and origin are passed straight to the stream, so origin uses whatever codes
        // BaseStream.seek expects; the returned position is narrowed to int.
        return this.delegate != null ? this.delegate.seek(offset, origin) : (int) this.stream.seek(offset, (int) origin);
    }

    @Override
    public long getPosition() {
        return this.delegate != null ? this.delegate.getPosition() : this.stream.getPosition();
    }

    @Override
    public long getLength() {
        return this.stream.getLength();
    }

    @Override
    public int readByte() {
        return this.delegate != null ? this.delegate.readByte() : this.stream.readByte();
    }

    @Override
    public String readLine(String[] buffer, int maxLength, BaseStream log) {
        if (this.delegate != null) {
            return this.delegate.readLine(buffer, maxLength, log);
        } else {
            // Reads the encoding's byte count for maxLength characters in one call without
            // stopping at a line end, then decodes the first maxLength bytes. The stream position
            // moves past the whole block.
            Encoding2 encoding = Encoding2.getDefault();
            byte[] tempBuffer = new byte[encoding.getByteCount(maxLength)];
            this.stream.read(tempBuffer, 0, tempBuffer.length);
            buffer[0] = encoding.getString(tempBuffer, 0, maxLength);
            return buffer[0];
        }
    }

    @Override
    public boolean isEndOfStream() {
        // End of stream is judged by comparing the position with the length, not by a failed read.
        return this.delegate != null ? this.delegate.isEndOfStream() : this.stream.getPosition() >= this.stream.getLength();
    }
}
