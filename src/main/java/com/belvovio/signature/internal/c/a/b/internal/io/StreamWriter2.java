package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.ms.System.Text.CharsetHolder;

/**
 * <p>
 * Implements a {@link TextWriter} that writes characters to a stream in a particular encoding.
 * </p>
 * <p/>
 * <p>
 * Related tags: TextWriter, StringWriter2, TextReader
 * </p>
 *
 * @see TextWriter
 * @see StringWriter2
 * @see TextReader
 */
@FormatInfoMarker
public class StreamWriter2 extends TextWriter {
    /** The default buffer size. */
    private static final int DEFAULT_BUFFER_SIZE = 1024;
    /** The default file buffer size. */
    private static final int DEFAULT_FILE_BUFFER_SIZE = 4096;
    /** The stream. */
    private AsyncStream stream;
    /** The encoding. */
    private CharsetHolder encoding;
    /** The byte buffer. */
    private byte[] byteBuffer;
    /** The char buffer. */
    private char[] charBuffer;
    /** The byte position. */
    private int bytePos;
    /** The char position. */
    private int charPos;
    /** The minimal buffer size. */
    private static final int FrameworkMinimalBufferSize = 256;
    /** Flag determines whether to automatically flush this TextWriter after performing a write. */
    private boolean autoFlush;
    /** Flag to check whether this TextWriter is closed. */
    private boolean closed;
    /** Flag to check whether the preamble of text file was written. */
    private boolean preambleWritten;
    /** A writer over the null stream. */
    @SuppressWarnings("CanBeFinal")
    public static StreamWriter2 DEFAULT = new StreamWriter2(AsyncStream.nullStream, CharsetHolder.getUTF8Unmarked(), 1);
    /** The debug mode. */
    private static final boolean debugMode = false;

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param stream
     *         The stream to write to.
     */
    public StreamWriter2(AsyncStream stream) {
        // The stream constructors default to a 1024-char buffer. The path constructors use 4096.
        this(stream, CharsetHolder.getUTF8Unmarked(), DEFAULT_BUFFER_SIZE);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param stream
     *         The stream to write to.
     * @param encoding
     *         Text encoding.
     */
    public StreamWriter2(AsyncStream stream, CharsetHolder encoding) {
        this(stream, encoding, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Initialize the class state.
     *
     * @param encoding
     *         Text encoding.
     * @param bufferSize
     *         Buffer size in characters. Minimal buffer size is 256.
     */
    void init(CharsetHolder encoding, int bufferSize) {
        // Buffers are sized once, here. A bufferSize below 256 is raised to 256, so DEFAULT's 1
        // gives 256 chars. The byte buffer holds the worst-case encoding of a full char buffer,
        // which flushCharBuffer relies on when it encodes everything in one call.
        this.encoding = encoding;
        bytePos = 0;
        charPos = 0;

        int min = Math.max(bufferSize, FrameworkMinimalBufferSize);
        charBuffer = new char[min];
        byteBuffer = new byte[encoding.getMaxByteCount(min)];
        // A seekable stream that already holds data is taken to have its preamble, so appending
        // never puts a second one in the middle.
        if (stream.canSeek() && stream.getLength() > 0) {
            preambleWritten = true;
        }
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param stream
     *         The stream to write to.
     * @param encoding
     *         Text encoding.
     * @param bufferSize
     *         Buffer size.
     */
    public StreamWriter2(AsyncStream stream, CharsetHolder encoding, int bufferSize) {
        // All arguments are checked before any field is set, and a stream that cannot be written
        // is rejected.
        if (null == stream) {
            throw new ArgumentNullException2("stream");
        }

        if (null == encoding) {
            throw new ArgumentNullException2("encoding");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException2("bufferSize");
        }

        if (!stream.canWrite()) {
            throw new ArgumentException2("Can not write to stream");
        }

        this.stream = stream;
        init(encoding, bufferSize);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param path
     *         File to write to.
     */
    public StreamWriter2(String path) {
        this(path, false, CharsetHolder.getUTF8Unmarked(), DEFAULT_FILE_BUFFER_SIZE);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param path
     *         File to write to.
     * @param append
     *         Whether to append or overwrite.
     */
    public StreamWriter2(String path, boolean append) {
        this(path, append, CharsetHolder.getUTF8Unmarked(), DEFAULT_FILE_BUFFER_SIZE);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param path
     *         File to write to.
     * @param append
     *         Whether to append to file or overwrite file.
     * @param encoding
     *         Text encoding.
     */
    public StreamWriter2(String path, boolean append, CharsetHolder encoding) {
        this(path, append, encoding, DEFAULT_FILE_BUFFER_SIZE);
    }

    /**
     * <p>
     * Initializes a new instance of the {@link StreamWriter2} class.
     * </p>
     * @param path
     *         File to write to.
     * @param append
     *         Whether to append to a file or overwrite a file.
     * @param encoding
     *         Text encoding.
     * @param bufferSize
     *         Buffer size.
     */
    public StreamWriter2(String path, boolean append, CharsetHolder encoding, int bufferSize) {
        // Arguments are checked before the file is opened, so a bad argument never creates or
        // truncates a file.
        if (path == null) {
            throw new ArgumentNullException2("path");
        }

        if (null == encoding) {
            throw new ArgumentNullException2("encoding");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException2("bufferSize");
        }

        // file mode 6 appends, 2 creates
        int mode = append ? 6 : 2;
        // write access, shared for reading
        stream = new FileStream2(path, mode, 2, 1);

        if (append) {
            stream.setPosition(stream.getPosition());
        } else {
            // Truncation empties the file, so init sees length 0 and the preamble is written again
            // on the first flush.
            stream.setLength(0);
        }

        init(encoding, bufferSize);
    }

    /**
     * <p>
     * Determines whether to automatically flush this {@link StreamWriter2} after performing a Write.
     * </p>
     *
     * @return <c>true</c> if should automatically flush.
     */
    public boolean getAutoFlush() {
        return autoFlush;
    }

    /**
     * <p>
     * Determines whether to automatically flush this {@link StreamWriter2} after performing a Write.
     * </p>
     * @param value
     *         Should automatically flush.
     */
    public void setAutoFlush(boolean value) {
        autoFlush = value;
        // Turning auto-flush on pushes anything already buffered to the stream at once.
        // closeWriter flushes and does not close, and it throws if the writer is already closed.
        if (autoFlush) {
            closeWriter();
        }
    }

    /**
     * <p>
     * Gets the {@link AsyncStream} for writing.
     * </p>
     *
     * @return The {@link AsyncStream} for writing.
     */
    public AsyncStream getBaseStream() {
        return stream;
    }

    /**
     * <p>
     * Gets the text encoding.
     * </p>
     *
     * @return The text encoding.
     */
    @Override
    public CharsetHolder getEncoding() {
        return encoding;
    }

    /**
     * <p>
     * Releases the writer; when disposing, flushes pending data and closes the stream.
     * </p>
     *
     * @param disposing
     *         true to flush and close the underlying stream.
     */
    @Override
    protected void flushInternal(boolean disposing) {
        // Only the first disposing call flushes and finishes the stream. A flush failure does not
        // stop the stream from being finished. The first failure is rethrown after the fields are
        // cleared. Fields are cleared even when not disposing.
        RuntimeException error = null;

        if (!closed && disposing) {
            if (stream != null) {
                try {
                    closeWriter();
                } catch (RuntimeException x) {
                    error = x;
                }

                // Set before finish, so the writer counts as closed even if finish throws.
                closed = true;
                try {
                    stream.finish();
                } catch (RuntimeException x) {
                    if (error == null) {
                        error = x;
                    }
                }
            }
        }
        stream = null;
        byteBuffer = null;
        encoding = null;
        charBuffer = null;
        if (error != null) {
            throw error;
        }
    }

    /**
     * <p>
     * Flush stream.
     * </p>
     */
    @Override
    public void closeWriter() {
        // Pushes both buffers to the stream. The stream flush is skipped when nothing was
        // buffered.
        ensureNotClosed();
        flushCharBuffer();

        if (bytePos > 0) {
            flushByteBuffer();
            stream.flush();
        }
    }

    /**
     * Flush the byte buffer.
     */
    private void flushByteBuffer() {
        // The preamble goes out once, just before the first non-empty block, so a writer that
        // writes nothing leaves the stream untouched.
        if (!preambleWritten && bytePos > 0) {
            byte[] preamble = encoding.getPreamble();

            if (preamble.length > 0) {
                stream.write(preamble, 0, preamble.length);
            }

            preambleWritten = true;
        }

        stream.write(byteBuffer, 0, bytePos);
        bytePos = 0;
    }

    /**
     * Flush the char buffer.
     */
    private void flushCharBuffer() {

        // Earlier bytes go out first, so the chars are encoded from offset 0 into a buffer sized
        // for a full char buffer. The new bytes stay buffered until the next flush.
        if (bytePos > 0) {
            flushByteBuffer();
        }

        if (charPos > 0) {
            int count = encoding.getBytes(charBuffer, 0, charPos, byteBuffer, bytePos);
            bytePos += count;
            charPos = 0;
        }
    }

    /**
     * <p>
     * Writes a subarray of characters to the stream.
     * </p>
     *
     * @param buffer
     *         The character array.
     * @param index
     *         The starting index in the buffer.
     * @param count
     *         The number of characters to write.
     *
     * @throws ArgumentNullException2
     *         buffer
     * @throws ArgumentOutOfRangeException2
     *         index
     * @throws ArgumentOutOfRangeException2
     *         count
     * @throws ArgumentException2
     *         index + count > buffer.Length
     *
     */
    @Override
    public void writeChars(char[] buffer, int index, int count) {
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index", "< 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        }

        // Written as a subtraction so index + count cannot overflow. For example, index =
        // Integer.MAX_VALUE with count = 1 is rejected instead of wrapping negative.
        if (index > buffer.length - count) {
            throw new ArgumentException2("index + count > buffer.Length");
        }

        ensureNotClosed();
        writeChars2(buffer, index, count);
        // With auto-flush, each write reaches the stream before returning.
        if (autoFlush) {
            closeWriter();
        }
    }

    /**
     * <p>
     * Writes characters to the stream.
     * </p>
     *
     * @param buffer
     *         Character array.
     * @param index
     *         Start index.
     * @param count
     *         Character count.
     */
    private void writeChars2(char[] buffer, int index, int count) {

        int copyCount;
        while (count > 0) {
            // Fills the free part of the char buffer, and a full buffer is encoded first. For
            // example, a 256-char buffer holding 250 chars with 10 to write: 6 are copied, the
            // buffer is flushed, then 4 more are copied.
            copyCount = charBuffer.length - charPos;
            if (copyCount == 0) {
                flushCharBuffer();
                copyCount = charBuffer.length;
            }

            if (copyCount > count) {
                copyCount = count;
            }

            // offsets and length are in bytes, two per char
            ArrayCopy.copy(buffer, index * 2, charBuffer, charPos * 2, copyCount * 2);
            count -= copyCount;
            index += copyCount;
            charPos += copyCount;
        }
    }

    /**
     * <p>
     * Writes characters to the stream.
     * </p>
     *
     * @param value
     *         String instance.
     */
    private void writeString2(String value) {
        String s = value;
        int len = s.length();
        int index = 0;

        int copyCount;
        while (len > 0) {
            // Same chunking as writeChars2, copying the chars one by one.
            copyCount = charBuffer.length - charPos;
            if (copyCount == 0) {
                flushCharBuffer();
                copyCount = charBuffer.length;
            }

            if (copyCount > len) {
                copyCount = len;
            }

            for (int i = 0; i < copyCount; i++) {
                charBuffer[i + charPos] = s.charAt(i + index);
            }

            len -= copyCount;
            index += copyCount;
            charPos += copyCount;
        }
    }

    /**
     * <p>
     * Writes a single character to the stream.
     * </p>
     *
     * @param value
     *         The character to write.
     */
    @Override
    public void writeChar(char value) {
        ensureNotClosed();
        // The full buffer is encoded first so the index below stays in range.
        if (charPos >= charBuffer.length) {
            flushCharBuffer();
        }

        charBuffer[charPos++] = value;

        if (autoFlush) {
            closeWriter();
        }
    }

    /**
     * <p>
     * Writes the contents of an array of characters.
     * </p>
     *
     * @param value
     *         Value to write to the stream.
     */
    @Override
    public void writeChars(char[] value) {
        ensureNotClosed();
        // A null array writes nothing, but auto-flush still runs.
        if (value != null) {
            writeChars2(value, 0, value.length);
        }

        if (autoFlush) {
            closeWriter();
        }
    }

    /**
     * <p>
     * Writes the contents of a string.
     * </p>
     *
     * @param value
     *         Value to write to the stream.
     */
    @Override
    public void writeString(String value) {
        ensureNotClosed();
        // A null string is handled the same way as a null array.
        if (value != null) {
            writeString2(value);
        }

        if (autoFlush) {
            closeWriter();
        }
    }

    /**
     * <p>
     * Closes this writer, flushing buffered output and closing the underlying stream.
     * </p>
     */
    @Override
    public void flushWriter() {
        // This closes rather than just flushes; the writer cannot be used afterwards.
        flushInternal(true);
    }

    /**
     * <p>
     * Ensures that StreamWriter2 is not closed.
     * </p>
     */
    private void ensureNotClosed() {
        if (closed) {
            throw new ObjectDisposedException2("StreamWriter");
        }
    }
}
