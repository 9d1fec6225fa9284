/*
 * Adds one byte buffer in front of another ColorSpace2; at any time the buffer holds either
 * read-ahead data (readPos and readLen) or pending writes (writePos). Switching direction settles
 * the other side first: reads write out pending bytes, and writes first use flushReadBuffer to
 * seek the base stream back over unread bytes. This keeps the base stream's position consistent
 * with the logical position. Requests at least as large as the buffer go straight to the base
 * stream. Disposal sets baseStream to null, and most operations then throw ObjectDisposedException
 * through throwIfClosed.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.io2.ColorSpace2;

// Implements the decorator that adds a buffering layer to read 
// from and write operations to other stream types.
public final class BufferedStream extends ColorSpace2 {
    /**
     * The decorated stream; null after disposal and in the private no-arg constructor.
     */
    private ColorSpace2 baseStream;
    /**
     * Shared read/write buffer, created with bufferSize bytes when it is first needed.
     */
    private byte[] buffer;
    /**
     * Index of the next unread byte in buffer.
     */
    private int readPos;
    /**
     * Number of valid read-ahead bytes in buffer; readPos == readLen means nothing is left to
     * read.
     */
    private int readLen;
    /**
     * Number of bytes in buffer waiting to be written to the base stream.
     */
    private int writePos;
    private int bufferSize;

    @Override
    public boolean canRead() {
        return (baseStream != null) ? baseStream.canRead() : false;
    }

    @Override
    public boolean canWrite() {
        return (baseStream != null) ? baseStream.canWrite() : false;
    }

    @Override
    public boolean canSeek() {
        return (baseStream != null) ? baseStream.canSeek() : false;
    }

    @Override
    public long getLength() {
        if(null == baseStream) {
            throwIfClosed();
        }

        if(writePos > 0)
        {
            // Pending bytes are written first so that the reported length includes them.
            flushWriteBuffer();
        }

        return baseStream.getLength();
    }

    @Override
    public long getPosition() {
        if(null == baseStream) {
            throwIfClosed();
        }

        if (!baseStream.canSeek()) {
            throwSeekNotSupported();
        }

        // The base stream sits past the read-ahead data and before the pending writes; for
        // example, base at 4096 after filling a 4096-byte buffer with readPos 10 gives 4096 + 10 -
        // 4096 = 10.
        return baseStream.getPosition() + (readPos - readLen + writePos);
    }

    @Override
    public void setPosition(long value) {
        if(value < 0L) {
            throw new ArgumentOutOfRangeException("value", "value must be positive");
        }

        if(null == baseStream) {
            throwIfClosed();
        }

        if(!baseStream.canSeek()) {
            throwSeekNotSupported();
        }

        if(writePos > 0) {
            flushWriteBuffer();
        }

        // Read-ahead data does not match the new position, so it is discarded before the absolute
        // seek.
        readPos = 0;
        readLen = 0;
        // Origin 0: from the start of the stream.
        baseStream.seek(value, 0);
    }

    private BufferedStream() {
    }

    public BufferedStream(ColorSpace2 stream) {
        this(stream, 4096);
    }

    public BufferedStream(ColorSpace2 stream, int bufferSize) {
        if (null == stream) {
            throw new ArgumentNullException("stream");
        }
        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "value must be positive");
        }

        this.baseStream = stream;
        this.bufferSize = bufferSize;

        // A base stream that can neither read nor write is treated as closed.
        if (!this.baseStream.canRead() && !this.baseStream.canWrite())
        {
            throwIfClosed();
        }
    }

    @Override
    protected void dispose(boolean disposing) {
        // The nested finally blocks close the base stream even if flush throws, and clear the
        // fields and call super even if close throws.
        try {
            if(!disposing) {
                return;
            }
            if(baseStream == null) {
                return;
            }

            try {
                flush();
            }
            finally {
                baseStream.close();
            }
        }
        finally {
            baseStream = null;
            buffer = null;
            super.dispose(disposing);
        }
    }

    @Override
    public void flush() {
        if(baseStream == null) {
            throwIfClosed();
        }

        // Pending writes are sent out; otherwise, for a seekable stream, the base is moved back to
        // the logical position. The read buffer is discarded in every case.
        if(writePos > 0) {
            flushWriteBuffer();
        }
        else if(readPos < readLen && baseStream.canSeek()) {
            flushReadBuffer();
        }

        readPos = 0;
        readLen = 0;
    }

    private void flushReadBuffer() {
        // readPos - readLen is the negative count of unread bytes; readPos 10 and readLen 100 move
        // the base stream back by 90.
        if(readPos - readLen != 0) {
            // Origin 1: relative to the current position.
            baseStream.seek(readPos - readLen, 1);
        }

        readPos = 0;
        readLen = 0;
    }

    private void flushWriteBuffer() {
        // Writes the pending bytes and then flushes the base stream, so each buffer flush also
        // flushes the stream below.
        baseStream.write(buffer, 0, writePos);
        writePos = 0;
        baseStream.flush();
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        if(array == null) {
            throw new ArgumentNullException("array");
        }
        if(offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "value must be positive");
        }
        if(count < 0) {
            throw new ArgumentOutOfRangeException("count", "value must be positive");
        }
        if(array.length - offset < count) {
            throw new ArgumentException("array.Length - offset < count");
        }

        if(null == baseStream) {
            throwIfClosed();
        }

        // num is the number of read-ahead bytes still unread.
        int num = readLen - readPos;
        if(num == 0) {
            if(!baseStream.canRead()) {
                throwReadNotSupported();
            }
            if (writePos > 0) { // Write contents of buffer in case of previous write overflow.
                flushWriteBuffer();
            }
            // With the buffer empty, a request at least the size of the buffer is read directly
            // into the caller's array.
            if(count >= bufferSize) {
                num = baseStream.read(array, offset, count);
                readPos = 0;
                readLen = 0;
                return num;
            }
            if (null == buffer) {
                buffer = new byte[bufferSize];
            }

            num = baseStream.read(buffer, 0, bufferSize);
            // A zero-byte read from the base stream marks the end of the stream and is returned as
            // is.
            if(num == 0) {
                return 0;
            }
            readPos = 0;
            readLen = num;
        }

        if(num > count) {
            num = count;
        }

        System.arraycopy(buffer, readPos, array, offset, num);

        readPos += num;
        // When the buffer held fewer bytes than requested, the rest is read directly; for example,
        // 30 buffered bytes and count 100 read the other 70 from the base stream and empty the
        // buffer.
        if(num < count) {
            int num2 = baseStream.read(array, offset + num, count - num);
            readPos = 0;
            readLen = 0;
            num += num2;
        }

        return num;
    }

    @Override
    public int readByte() {
        if(baseStream == null) {
            throwIfClosed();
        }
        if(readLen == 0 && !baseStream.canRead()) {
            throwReadNotSupported();
        }

        if(readPos == readLen) {
            // Write contents of buffer in case of previous write overflow.
            if(writePos > 0) {
                flushWriteBuffer();
            }
            if(null == buffer) {
                buffer = new byte[bufferSize];
            }
            readLen = baseStream.read(buffer, 0, bufferSize);
            readPos = 0;
        }

        // Still equal after a refill only when the base stream returned no bytes, so -1 signals
        // end of stream.
        if(readPos == readLen) {
            return -1;
        }

        // The mask returns the byte as an unsigned value from 0 to 255.
        return buffer[readPos++] & 0xFF;
    }

    @Override
    public void write(byte[] array, int offset, int count) {
        if(null == array) {
            throw new ArgumentNullException("array");
        }
        if(offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "value must be positive");
        }
        if(count < 0) {
            throw new ArgumentOutOfRangeException("count", "value must be positive");
        }
        if(array.length - offset < count) {
            throw new ArgumentException("array.Length - offset < count");
        }

        if(null == baseStream) {
            throwIfClosed();
        }

        // Only when no write is pending: unread read-ahead data is undone so that the write lands
        // at the logical position.
        if(writePos == 0) {
            if(!baseStream.canWrite()) {
                throwWriteNotSupported();
            }
            // Flush read data in case of previous read overflow.
            if(readPos < readLen) {
                flushReadBuffer();
            }
            else {
                readPos = 0;
                readLen = 0;
            }
        }

        // For example, bufferSize 4096, writePos 4000 and count 200: 96 bytes fill the buffer, the
        // full buffer is written, and the other 104 continue below.
        if(writePos > 0) {
            int num = bufferSize - writePos;
            if(num > 0) {
                if(num > count) {
                    num = count;
                }
                System.arraycopy(array, offset, buffer, writePos, num);
                writePos += num;
                if(count == num) {
                    return;
                }
                offset += num;
                count -= num;
            }
            baseStream.write(buffer, 0, writePos);
            writePos = 0;
        }

        // The remainder goes directly to the base stream when it is at least the buffer size, and
        // otherwise is buffered from index 0.
        if(count >= bufferSize) {
            baseStream.write(array, offset, count);
            return;
        }
        else if(count == 0) {
            return;
        }
        else {
            if(buffer == null) {
                buffer = new byte[bufferSize];
            }
            System.arraycopy(array, offset, buffer, 0, count);
            writePos = count;
        }
    }

    @Override
    public void writeByte(byte value) {
        if(baseStream == null) {
            throwIfClosed();
        }

        if(writePos == 0) {
            if(!baseStream.canWrite()) {
                throwWriteNotSupported();
            }
            // Flush read data in case of previous read overflow.
            if(readPos < readLen) {
                flushReadBuffer();
            }
            else {
                readPos = 0;
                readLen = 0;
            }
            if(null == buffer) {
                buffer = new byte[bufferSize];
            }
        }
        // A full buffer is written out before the byte is stored, so writePos never exceeds
        // bufferSize.
        if(writePos == bufferSize) {
            flushWriteBuffer();
        }
        buffer[writePos++] = value;
    }

    @Override
    public long seek(long offset, int origin) {
        if(baseStream == null) {
            throwIfClosed();
        }
        // Check if seek is supported.
        if(!baseStream.canSeek()) {
            throwSeekNotSupported();
        }

        // Write contents of buffer in case of write overflow.
        if(writePos > 0) {
            flushWriteBuffer();
        }
        else if(origin == 1) { // relative to the current position
            // The base stream is ahead of the logical position by the unread bytes, so a relative
            // offset is reduced by that count; with 40 unread bytes, seek(10, 1) becomes seek(-30,
            // 1) on the base stream.
            offset -= (readLen - readPos);
        }

        // num is the logical position before the seek.
        long num = baseStream.getPosition() + (readPos - readLen);
        long num2 = baseStream.seek(offset, origin);

        // When the target lies inside the buffered read data, the remaining bytes are moved to the
        // front of the buffer and the base stream is moved back to the end of them instead of
        // rereading.
        if(readLen > 0) {
            if(num == num2) {
                if(readPos > 0) {
                    System.arraycopy(buffer, readPos, buffer, 0, (readLen - readPos));
                    readLen -= readPos;
                    readPos = 0;
                }
                if(readLen > 0) {
                    baseStream.seek(readLen, 1);
                }
            }
            else if((num - readPos < num2) && (num2 < num + readLen - readPos)) {
                int num3 = (int)(num2 - num);
                System.arraycopy(buffer, readPos + num3, buffer, 0, readLen - (readPos + num3));
                readLen -= readPos + num3;
                readPos = 0;
                if(readLen > 0) {
                    baseStream.seek(readLen, 1);
                }
            }
            else {
                readPos = 0;
                readLen = 0;
            }
        }

        return num2;
    }

    @Override
    public void setLength(long value) {
        if(value < 0L) {
            throw new ArgumentOutOfRangeException("value", "value must be positive");
        }
        if(baseStream == null) {
            throwIfClosed();
        }
        if(!baseStream.canSeek()) {
            throwSeekNotSupported();
        }
        if(!baseStream.canWrite()) {
            throwWriteNotSupported();
        }
        // Buffers are settled before resizing so pending bytes are not written past a new, shorter
        // end.
        if(writePos > 0) {
            flushWriteBuffer();
        }
        else if(readPos < readLen) {
            flushReadBuffer();
        }
        readPos = 0;
        readLen = 0;
        baseStream.setLength(value);
    }

    private void throwIfClosed() {
        throw new ObjectDisposedException("stream", "Stream is closed");
    }

    private void throwSeekNotSupported() {
        throw new NotSupportedException("Seek not supported");
    }
    private void throwReadNotSupported() {
        throw new NotSupportedException("Read not supported");
    }
    private void throwWriteNotSupported() {
        throw new NotSupportedException("Write not supported");
    }
}
