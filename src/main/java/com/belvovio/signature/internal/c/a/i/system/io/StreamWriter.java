package com.belvovio.signature.internal.c.a.i.system.io;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.i.internal.text.TextWriter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Implements a TextWriter for writing characters to a stream in a particular
 * encoding.
 */

@SerializableAttribute
public class StreamWriter extends TextWriter {

    /**
     * Set by initialize and cleared on dispose, so it is null once the writer has been disposed.
     */
    private Encoding2 encoding;

    private Stream baseStream;

    /**
     * Used by the stream constructors. The path constructors use defaultFileBufferSize instead.
     */
    private static final int defaultBufferSize = 1024;

    private static final int defaultFileBufferSize = 4096;

    /**
     * initialize raises any smaller requested size to this, so a bufferSize of 1 still gets 256
     * chars.
     */
    private static final int minimumBufferSize = 256;

    /**
     * Sized by encoding.getMaxByteCount(charBuffer.length), so a full char buffer always fits when
     * it is encoded starting at byteCount 0.
     */
    private byte[] byteBuffer;

    private char[] charBuffer;

    /**
     * Bytes already encoded but not yet written to baseStream.
     */
    private int byteCount;

    private int charCount;

    private boolean autoFlush;

    private boolean disposed;

    /**
     * True once the preamble has gone out, or when the stream was opened at a position past 0.
     * After that, no preamble is ever written.
     */
    private boolean preambleWritten;

    /**
     * Represents a StreamWriter without a backing store.
     */
    public static StreamWriter Null = new StreamWriter(Stream.Null, Encoding2.getDefault(), 1);

    private static final boolean unusedFlag = false;

    /**
     * Returns a value indicating whether to flush the stream after every write
     * operation.
     * 
     * @return Boolean
     */
    public boolean getAutoFlush() {
        return autoFlush;
    }

    /**
     * Sets a value indicating whether to flush the stream after every write
     * operation.
     * 
     * @param value
     *            Boolean
     */
    public void setAutoFlush(final boolean value) {
        // Turning autoFlush on pushes any pending text out at once. Because flush checks disposal,
        // this throws on a disposed writer.
        autoFlush = value;
        if (autoFlush) {
            flush();
        }
    }

    /**
     * Returns the underlying stream.
     * 
     * @return Stream
     */
    public Stream getBaseStream() {
        return baseStream;
    }

    /**
     * Returns the Encoding in which the output is written.
     * 
     * @return Encoding
     */
    @Override
    public Encoding2 getEncoding() {
        return encoding;
    }

    /**
     * Releases all resources used by TextWriter.
     * 
     * @param disposing
     *            Boolean
     */
    @Override
    protected void dispose(final boolean disposing) {
        // Dispose of our resources if this StreamWriter is closable.
        RuntimeException error = null;
        // Only the first disposing call flushes and closes. Later calls, and calls with disposing
        // false, only drop references.
        if (!disposed && disposing && baseStream != null) {
            // Note: flush on the underlying stream can throw (ex., low disk
            // space)
            try {
                flush();
            } catch (RuntimeException ex) {
                error = ex;
            }

            // Set after flush, because flush calls checkDisposed and would throw if this were
            // already true.
            disposed = true;
            // Close is still tried when flush failed.
            try {
                baseStream.close();
            } catch (RuntimeException ex) {
                // A flush failure takes precedence over a close failure.
                if (error == null) {
                    error = ex;
                }
            }
        }
        // References are cleared on every call, even when nothing was flushed or closed.
        baseStream = null;
        byteBuffer = null;
        encoding = null;
        charBuffer = null;

        // The error is rethrown only after the buffers have been released.
        if (error != null)
            throw error;
    }

    /**
     * Clears all buffers for the current writer and causes any buffered data
     * to be written to the underlying stream.
     */
    @Override
    public void flush() {
        checkDisposed();
        encodeCharBuffer();
        // Make sure we get a preamble
        if (byteCount > 0) {
            flushBytes();
            baseStream.flush();
        }
    }

    private void flushBytes() {
        // The preamble is written once, just before the first non-empty write. A writer that never
        // writes bytes emits no preamble.
        if (!preambleWritten && byteCount > 0) {
            byte[] pb = encoding.getPreamble();
            if (pb.length > 0) {
                baseStream.write(pb, 0, pb.length);
            }
            preambleWritten = true;
        }
        baseStream.write(byteBuffer, 0, byteCount);
        byteCount = 0;
    }

    private void encodeCharBuffer() {
        // Pending bytes are written first, so encoding always starts at byteCount 0 and stays
        // within byteBuffer. It also keeps earlier bytes ahead of newer ones.
        if (byteCount > 0) {
            flushBytes();
        }
        if (charCount > 0) {
            int count = encoding.getBytes(charBuffer, 0, charCount, byteBuffer, byteCount);
            byteCount += count;
            charCount = 0;
        }
    }

    /**
     * Writes a character buffer to the stream.
     * 
     * @param value
     *            Char[]
     * @param index
     *            Int
     * @param count
     *            Int
     */
    @Override
    public void write(final char[] value, final int index, final int count) {
        // Arguments are checked before disposal, so a bad argument on a disposed writer reports
        // the argument error.
        if (value == null) {
            throw new ArgumentNullException("buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        // Written as a subtraction so index + count cannot overflow. For example, with length 10,
        // index 8 and count 3, 8 > 7 throws.
        if (index > value.length - count) {
            throw new ArgumentException("index + count > buffer.Length");
        }
        checkDisposed();

        writeChars(value, index, count);

        if (autoFlush) {
            flush();
        }
    }

    /**
     * Copies in chunks no larger than the free space. For example, with 250 of 256 chars used,
     * writing 10 copies 6, encodes the full buffer, then copies 4.
     */
    private void writeChars(final char[] buffer, final int offset, final int count) {
        int localCount = count;
        int localOffset = offset;
        while (localCount > 0) {
            int remain = charBuffer.length - charCount;
            // Encoding happens only when the char buffer is completely full. Otherwise chars stay
            // buffered until a flush.
            if (remain == 0) {
                encodeCharBuffer();
                remain = charBuffer.length;
            }
            if (remain > localCount) {
                remain = localCount;
            }
            System.arraycopy(buffer, localOffset, charBuffer, charCount, remain);
            charCount += remain;
            localOffset += remain;
            localCount -= remain;
        }
    }

    /**
     * Same chunking as writeChars, but reads the string through charAt without building a
     * temporary array.
     */
    private void writeString(final String string) {
        int localCount = string.length();
        int localOffset = 0;
        while (localCount > 0) {
            int remain = charBuffer.length - charCount;
            if (remain == 0) {
                encodeCharBuffer();
                remain = charBuffer.length;
            }
            if (remain > localCount) {
                remain = localCount;
            }
            for (int i = 0; i < remain; i++) {
                charBuffer[i + charCount] = string.charAt(i + localOffset);
            }
            charCount += remain;
            localOffset += remain;
            localCount -= remain;
        }
    }

    /**
     * Writes a character to the stream.
     * 
     * @param value
     *            char
     */
    @Override
    public void write(final char value) {
        checkDisposed();
        // A full buffer is encoded before the new char is stored.
        if (charCount >= charBuffer.length) {
            encodeCharBuffer();
        }
        charBuffer[charCount++] = value;
        if (autoFlush) {
            flush();
        }
    }

    /**
     * Writes a character array to the stream.
     * 
     * @param buffer
     *            char[]
     */
    @Override
    public void write(final char[] buffer) {
        checkDisposed();
        // A null array writes nothing but still honours autoFlush.
        if (buffer != null) {
            writeChars(buffer, 0, buffer.length);
        }
        if (autoFlush) {
            flush();
        }
    }

    /**
     * Writes a string to the stream.
     * 
     * @param value
     *            String
     */
    @Override
    public void write(final String value) {
        checkDisposed();
        // A null string writes nothing but still honours autoFlush.
        if (value != null) {
            writeString(value);
        }
        if (autoFlush) {
            flush();
        }
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * stream with the specified encoding and buffer size.
     * 
     * @param stream
     *            Stream
     * @param encoding
     *            Encoding2
     * @param bufferSize
     *            Int
     */
    public StreamWriter(final Stream stream, final Encoding2 encoding, final int bufferSize) {
        // bufferSize must be positive. Values from 1 to 255 are later raised to minimumBufferSize.
        if (null == stream) {
            throw new ArgumentNullException("stream");
        }
        if (null == encoding) {
            throw new ArgumentNullException("encoding");
        }
        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize");
        }
        if (!stream.canWrite()) {
            throw new ArgumentException("Can not write to stream");
        }
        baseStream = stream;
        // baseStream must be assigned first, because initialize reads its position.
        initialize(encoding, bufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * file by using the specified encoding.
     * 
     * @param path
     *            String
     * @param append
     *            Boolean
     * @param encoding
     *            Encoding2
     * @param bufferSize
     *            Int
     */
    public StreamWriter(final String path, final boolean append, final Encoding2 encoding, final int bufferSize) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        if (null == encoding) {
            throw new ArgumentNullException("encoding");
        }
        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize");
        }

        // file mode 6 appends, 2 creates; access 2 is write, share 1 is read
        int fm;
        if (append) {
            fm = 6;
        } else {
            fm = 2;
        }
        baseStream = new FileStream(path, fm, 2, 1);
        // Appending moves to the end of the file and truncating empties it. Both happen before
        // initialize, so appending to a non-empty file skips the preamble.
        if (append) {
            baseStream.setPosition(baseStream.getLength());
        } else {
            baseStream.setLength(0);
        }

        initialize(encoding, bufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * stream.
     * 
     * @param stream
     *            Stream
     */
    public StreamWriter(final Stream stream) {
        this(stream, Encoding2.getDefault(), defaultBufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * stream by using the specified encoding.
     * 
     * @param stream
     *            Stream
     * @param encoding
     *            Encoding2
     */
    public StreamWriter(final Stream stream, final Encoding2 encoding) {
        this(stream, encoding, defaultBufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * file by using the default encoding and buffer size.
     * 
     * @param path
     *            String
     */
    public StreamWriter(final String path) {
        this(path, false, Encoding2.getDefault(), defaultFileBufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * file on the specified path
     * 
     * @param path
     *            String
     * @param append
     *            Boolean
     */
    public StreamWriter(final String path, final boolean append) {
        this(path, append, Encoding2.getDefault(), defaultFileBufferSize);
    }

    /**
     * Initializes a new instance of the StreamWriter class for the specified
     * file on the specified path, using the specified encoding.
     * 
     * @param path
     *            String
     * @param append
     *            Boolean
     * @param encoding
     *            Encoding2
     */
    public StreamWriter(final String path, final boolean append, final Encoding2 encoding) {
        this(path, append, encoding, defaultFileBufferSize);

    }

    void initialize(final Encoding2 encoding, final int bufferSize) {
        this.encoding = encoding;
        byteCount = 0;
        charCount = 0;
        int count = (bufferSize >= minimumBufferSize) ? bufferSize : minimumBufferSize;
        charBuffer = new char[count];
        byteBuffer = new byte[encoding.getMaxByteCount(count)];
        // A seekable stream already past its start is taken to hold a preamble. A non-seekable
        // stream always gets one on its first write.
        if (baseStream.canSeek()) {
            if (baseStream.getPosition() > 0) {
                preambleWritten = true;
            }
        }
    }

    /**
     * Closes the StreamWriter.
     */
    @Override
    public void close() {
        // A second close only clears references again, since dispose does nothing else once
        // disposed.
        dispose(true);

    }

    private void checkDisposed() {
        if (disposed)
            throw new ObjectDisposedException("StreamWriter");
    }

}
