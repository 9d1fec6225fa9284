/*
 * Wraps another Stream and forwards every read, write and stream query to it, while keeping
 * running counts of the bytes written and read through this wrapper. The start position is taken
 * once from the wrapped stream at construction. getPosition reports that start plus the write
 * count rather than asking the wrapped stream, so seeks and direct writes on the wrapped stream
 * are not reflected. unwrite lowers the write count and passes the same amount down through any
 * chain of nested CountingStream wrappers.
 */
package com.belvovio.signature.internal.deflate.streams;

import com.belvovio.signature.internal.engine.core.runtime.system.common.Operators;
import com.belvovio.signature.internal.engine.core.runtime.system.common.io.Stream;

public class CountingStream extends Stream {
    private Stream source;
    private long bytesWritten;
    private long bytesRead;
    private long startPosition;

    public CountingStream(Stream stream) throws Exception {
        this.source = stream;
        try {
            // If the wrapped stream can't report its position, counting starts from 0 instead of
            // failing construction.
            this.startPosition = this.source.tell();
        } catch (Exception e) {
            this.startPosition = 0L;
        }
    }

    public Stream getSource() {
        return this.source;
    }

    public long getBytesWritten() {
        return this.bytesWritten;
    }

    /**
     * Lowering below zero throws IllegalStateException; when the wrapped stream is itself a
     * CountingStream it is lowered by the same count, so every level of a chain stays in step.
     */
    public void unwrite(long count) {
        this.bytesWritten -= count;
        if (this.bytesWritten < 0L) {
            throw new IllegalStateException();
        }
        if (Operators.as(this.source, CountingStream.class) != null) {
            ((CountingStream) this.source).unwrite(count);
        }
    }

    @Override
    public int readByte() throws Exception {
        int value = this.source.readByte();
        // Only real bytes count; the -1 end marker leaves the tally unchanged.
        if (value > -1) {
            ++this.bytesRead;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws Exception {
        int read = this.source.read(buffer, offset, count);
        this.bytesRead += (long) read;
        return read;
    }

    @Override
    public void writeByte(byte value) throws Exception {
        this.source.writeByte(value);
        ++this.bytesWritten;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws Exception {
        // A zero-length write returns before touching the wrapped stream.
        if (count == 0) {
            return;
        }
        this.source.write(buffer, offset, count);
        this.bytesWritten += (long) count;
    }

    @Override
    public boolean canRead() throws Exception {
        return this.source.canRead();
    }

    @Override
    public boolean canWrite() throws Exception {
        return this.source.canWrite();
    }

    @Override
    public boolean canSeek() throws Exception {
        return this.source.canSeek();
    }

    @Override
    public void flush() throws Exception {
        this.source.flush();
    }

    @Override
    public long getLength() throws Exception {
        return this.source.getLength();
    }

    /**
     * Derived from the counter alone: starting at 100 and writing 30 bytes gives 130, whatever
     * seeks were made on the wrapped stream.
     */
    public long getPosition() {
        return this.startPosition + this.bytesWritten;
    }

    @Override
    public long tell() throws Exception {
        return this.source.tell();
    }

    @Override
    public void setLength(long length) throws Exception {
        this.source.setLength(length);
    }

    @Override
    public long seek(long offset, int origin) throws Exception {
        return this.source.seek(offset, origin);
    }

    @Override
    public void setPosition(long position) throws Exception {
        this.source.setPosition(position);
    }

    @Override
    public void close() throws Exception {
        this.source.close();
    }
}
