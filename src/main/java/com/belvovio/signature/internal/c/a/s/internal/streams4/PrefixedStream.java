/*
 * Wraps a source stream and reads up to prefixLength bytes from it at construction into an
 * in-memory buffer. read serves those buffered bytes first, then passes later reads straight to
 * the source. position counts only how far into the buffer reads have advanced, never beyond its
 * length. Only read and canSeek work; every other stream member throws NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PrefixedStream extends Stream2 {
    private final Stream2 source;
    private final byte[] buffer;
    /**
     * Number of bytes the source actually returned for the prefix, set inside readPrefix.
     */
    private int bufferLength;

    private long position;

    public PrefixedStream(Stream2 sourceStream, int prefixLength) {
        if (sourceStream == null)
            throw new ArgumentNullException("sourceStream");

        this.source = sourceStream;
        // readPrefix also assigns bufferLength, so this call must stay in the constructor. It
        // consumes the prefix bytes from the source immediately.
        this.buffer = readPrefix(sourceStream, prefixLength);

        this.position = 0;
    }

    @Override
    public void flush() {
        throw new NotImplementedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public void setLength(long value) {
        throw new NotImplementedException();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Once the buffer is exhausted, reads go directly to the source and position no longer
        // changes.
        if (this.position >= this.getBuffer().length)
            return this.source.read(buffer, offset, count);

        // Request fits in the buffer. For example, with a 10-byte buffer, position 4 and count 6,
        // bytes 4..9 are copied, position becomes 10, and 6 is returned.
        if (this.getBuffer().length - this.position >= count) {
            BlockCopy.copy(SystemArray.wrap(this.getBuffer()), (int) this.position, SystemArray.wrap(buffer), offset, count);
            this.position += count;

            return count;
        }

        // Request spans the buffer end. For example, with a 10-byte buffer, position 8 and count
        // 5, remainsInBuffer is 2 and 3 bytes are requested from the source.
        long remainsInBuffer = (this.getBuffer().length - this.position);
        long remainsInStream = (count - remainsInBuffer);

        byte[] remains1 = new byte[(int) remainsInBuffer];
        BlockCopy.copy(SystemArray.wrap(this.getBuffer()), (int) this.position, SystemArray.wrap(remains1), 0, (int) remainsInBuffer);

        byte[] remains2 = new byte[(int) remainsInStream];
        int actuallyRead = this.source.read(remains2, 0, (int) remainsInStream);

        BlockCopy.copy(SystemArray.wrap(remains1), 0, SystemArray.wrap(buffer), offset, remains1.length);
        BlockCopy.copy(SystemArray.wrap(remains2), 0, SystemArray.wrap(buffer), offset + remains1.length, actuallyRead);

        this.position = this.getBuffer().length;
        // The result is the buffered bytes plus what the source returned. It can be less than
        // count when the source returns fewer bytes.
        return (int) (remainsInBuffer + actuallyRead);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotImplementedException();
    }

    @Override
    public boolean canRead() {
        throw new NotImplementedException();
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        throw new NotImplementedException();
    }

    @Override
    public long getLength() {
        throw new NotImplementedException();
    }

    @Override
    public long getPosition() {
        throw new NotImplementedException();
    }

    @Override
    public void setPosition(long value) {
        throw new NotImplementedException();
    }

    /**
     * Returns the internal array itself, so any change a caller makes alters what later reads
     * return.
     */
    public final byte[] getBuffer() {
        return this.buffer;
    }

    private byte[] readPrefix(Stream2 source, int prefixLength) {
        byte[] buffer = new byte[prefixLength];

        this.bufferLength = source.read(buffer, 0, prefixLength);

        // If the source returned fewer bytes than prefixLength, the prefix is trimmed to that
        // count, so getBuffer().length is the real prefix size.
        byte[] res = new byte[this.bufferLength];
        BlockCopy.copy(SystemArray.wrap(buffer), 0, SystemArray.wrap(res), 0, this.bufferLength);

        return res;
    }

}
