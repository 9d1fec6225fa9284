/*
 * Presents a ByteBuffer as a seekable, read-only Stream with its own logical length and position,
 * kept apart from the buffer's own position. read and copyRange set the buffer's position from the
 * stream state before each transfer. Subclasses reuse this through the protected constructor,
 * setBuffer and setLengthValue. write and setLength throw NotSupportedException here, so writable
 * subclasses must override them.
 */
package com.belvovio.signature.internal.c.a.i.internal.memory;

import com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.base.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.base.runtime.internal.io.SeekOrigin;
import com.belvovio.signature.internal.core.base.runtime.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.nio.ByteBuffer;

public class ReadOnlyBufferStream extends Stream {


    private ByteBuffer buffer;
    /**
     * Logical length, which can be smaller than the buffer's capacity or limit; reads and copies
     * are bounded by it rather than by the buffer.
     */
    private long length;
    private long position;


    /**
     * Callers must pass a length no larger than the buffer's limit, because reads take it as their
     * bound and ByteBuffer.get fails past the limit.
     */
    public ReadOnlyBufferStream(ByteBuffer memoryPtr, long length) {
        if (memoryPtr == null) {
            throw new ArgumentNullException("pointer", "memory pointer is not defined.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }
        this.buffer = memoryPtr;
        this.length = length;
    }


    /**
     * Leaves the buffer null and the length 0 for subclasses to set later.
     */
    protected ReadOnlyBufferStream() {

    }


    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }


    @Override
    public long getLength() {
        return length;
    }


    @Override
    public long getPosition() {
        return position;
    }

    /**
     * Unlike seek, this stores the value without range checks; read then returns 0 when the
     * position is at or past the length.
     */
    @Override
    public void setPosition(long value) {
        this.position = value;
    }


    public final ByteBuffer getBuffer() {
        return buffer;
    }

    protected final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }


    protected final long getLengthValue() {
        return length;
    }

    protected final void setLengthValue(long length) {
        this.length = length;
    }


    @Override
    public void flush() {
    }


    @Override
    public long seek(long offset, int origin) {
        long changedPosition;
        // Origin 0 measures from the start, 1 from the current position and 2 from the logical
        // length. For example, with position 4, seek(-3, 1) gives 1.
        switch (origin) {
            case 0:
                changedPosition = offset;
                break;
            case 1:
                changedPosition = this.position + offset;
                break;
            case 2:
                changedPosition = this.length + offset;
                break;
            default:
                throw new NotSupportedException(StringFormatter.format("specified seek origin type is not supported: {0}", new Object[]{EnumExtensions.toString(SeekOrigin.class, origin)}));
        }

        // The target must not exceed the length; seeking to the end, including in an empty
        // stream, is allowed. With length 10, seek(0, 2) gives 10.
        if (changedPosition < 0 || changedPosition > length) {
            throw new ArgumentOutOfRangeException("offset", "offset and origin do not specify a valid section in stream.");
        }

        this.position = changedPosition;

        return changedPosition;
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException("set stream length operation is not supported for readonly stream.");
    }


    @Override
    public int read(byte[] buffer, int offset, int length) {
        checkBufferRange(buffer, offset, length);

        // Reads at most what remains: with length 10 and position 8, a request for 5 bytes returns
        // 2.
        long count = MathUtils.min(length, this.length - position);
        if (count <= 0) {
            return 0;
        }

        // Moves the buffer to the stream position first, because other calls such as copyRange
        // also move the buffer's position.
        this.buffer.position((int) this.position);
        this.buffer.get(buffer, offset, (int) count);

        this.position += count;

        return (int) count;
    }


    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("write operation is not supported for readonly stream.");
    }


    public void copyTo(ByteBuffer destMemory) {
        copyTo(destMemory, 0L);
    }

    public void copyTo(ByteBuffer destMemory, long startPosition) {
        // Copies from startPosition to the end. copyRange rejects a start equal to the length, so
        // copying an empty stream throws.
        copyRange(destMemory, startPosition, length - startPosition);
    }

    public void copyRange(ByteBuffer destMemory, long startPosition, long length) {
        if (destMemory == null) {
            throw new ArgumentNullException("destMemory", "destination memory pointer is not defined.");
        }

        // The start must index an existing byte, even when the requested length is 0.
        if (startPosition < 0 || startPosition >= this.length) {
            throw new ArgumentOutOfRangeException("startPosition", "start position is outside the range of valid indexes for stream.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (startPosition + length > this.length) {
            throw new ArgumentOutOfRangeException("startPosition", "start position and stream do not specify a valid section in stream.");
        }

        // slice begins at the buffer's current position, so setting it first makes the view start
        // at startPosition; the limit then trims the view to length bytes.
        buffer.position((int) startPosition);
        ByteBuffer subBuffer = buffer.slice();
        subBuffer.limit((int) length);

        // ByteBuffer.put throws BufferOverflowException if destMemory has fewer remaining bytes
        // than length.
        destMemory.put(subBuffer);
    }

    protected final void checkBufferRange(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "buffer is null.");
        }

        // The offset must index an existing element, so a zero-length array fails here even when
        // the count is 0.
        if (offset < 0 || offset >= buffer.length) {
            throw new ArgumentOutOfRangeException("offset", "offset is outside the range of valid indexes for buffer.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }

        if (offset + length > buffer.length) {
            throw new ArgumentOutOfRangeException("offset", "offset and count do not specify a valid section in buffer.");
        }
    }

}
