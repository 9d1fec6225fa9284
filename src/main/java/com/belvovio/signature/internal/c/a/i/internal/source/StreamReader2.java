/*
 * Adapts a Stream to the source reader methods, forwarding reads and seeks to it. While a pushed
 * buffer is active, that buffer answers instead.
 */
package com.belvovio.signature.internal.c.a.i.internal.source;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

/// <summary>
/// Provide access for data from stream.
/// </summary>
public class StreamReader2 extends BasePathRenderer {
    private final Stream stream;

    /**
     * Create stream reader.
     *
     * @param dataSource Data stream
     */
    public StreamReader2(Stream dataSource) {
        this.stream = dataSource;
    }

    @Override
    public boolean hasData() {
        // True for any non-null stream, even an empty or exhausted one.
        return this.stream != null;
    }

    @Override
    public int readBlocks(byte[][] buf, long blockSize, long cnt) {
        if (this.next != null) {
            return this.next.readBlocks(buf, blockSize, cnt);
        }
        // buf[0] is sized to exactly blockSize * cnt bytes. The return value is the byte count
        // that stream.read delivered, not a block count.
        long count = blockSize * cnt;
        if (buf[0] == null) {
            buf[0] = new byte[(int) count];
        } else {
            buf[0] = Arrays.copyOf(buf[0], (int) count);
        }
        int read = this.stream.read(buf[0], 0, (int) count);

        return read;
    }

    @Override
    public int seek(long cursor, long offset) {
        if (this.next != null)  {
            return this.next.seek(cursor, offset);
        }
        // Passes offset straight through as the stream's origin value and narrows the long result
        // to int.
        return (int) this.stream.seek(cursor, (int) offset);
    }

    @Override
    public long getPosition() {
        if (this.next != null)  {
            return this.next.getPosition();
        }
        return this.stream.getPosition();
    }

    @Override
    public long getLength() {
        // Not delegated, so it reports the stream's length even while a buffer is pushed.
        return this.stream.getLength();
    }

    @Override
    public int readByte() {
        if (this.next != null) {
            return this.next.readByte();
        }
        return this.stream.readByte();
    }

    @Override
    public boolean isEndOfStream() {
        if (this.next != null) {
            return this.next.isEndOfStream();
        }
        // Judges the end by comparing position with length, so the stream must report both.
        return this.stream.getPosition() >= this.stream.getLength();
    }

    @Override
    public String readString(String[] buffer, int size, Stream enc) {
        if (this.next != null) {
            return this.next.readString(buffer, size, enc);
        }
        Encoding2 encoder = Encoding2.getDefault();
        // Reads getByteCount(size) bytes into a new block and decodes the first size of them; enc
        // is used only when forwarding to a pushed buffer.
        byte[] block = new byte[encoder.getByteCount(size)];
        this.stream.read(block, 0, block.length);
        buffer[0] = encoder.getString(block, 0, size);
        return buffer[0];
    }
}
