package com.belvovio.signature.internal.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.TextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/// A TextWriter that writes characters to a BaseStream in a particular encoding.
@Attribute2
public class StreamWriter2
        extends TextWriter
{
    /// Writer over BaseStream.Null.
    public static StreamWriter2 Null = new StreamWriter2(BaseStream.Null, Encoding2.getDefaultEncoding(),
            1);


    /// Constructors

    /// Creates a writer for the specified stream with the default encoding and a buffer size of 1024.
    /// @stream - BaseStream
    public StreamWriter2
    (
            BaseStream stream
    )
    {
        // Delegates to the three-argument constructor, so the null, buffer-size and writability
        // checks apply here as well.
        this(stream, Encoding2.getDefaultEncoding(), 1024);
    }

    /// Creates a writer for the specified stream and encoding with a buffer size of 1024.
    /// @stream - BaseStream
    /// @encoding - Encoding2
    public StreamWriter2
    (
            BaseStream stream,
            Encoding2 encoding
    )
    {
        this(stream, encoding, 1024);
    }

    /// Sets up the encoding and the char and byte buffers.
    /// @encoding - Encoding2
    /// @bufferSize - int
    /*package*/ void initialize
    (
            Encoding2 encoding,
            int bufferSize
    )
    {
        this.encoding = encoding;
        this.byteCount = 0;
        this.charCount = 0;

        // Requests below the minimum are raised to it. For example, the bufferSize of 1 used by
        // Null still gives a 256-char buffer.
        bufferSize = Math.max(bufferSize, StreamWriter2.MinBufferSize);
        this.charBuffer = new char[bufferSize];
        // Sized for the encoding's worst case over a full charBuffer. flushChars empties the
        // byteBuffer before encoding, so a whole charBuffer always fits starting at offset 0.
        this.byteBuffer = new byte[encoding.getMaxByteCount(bufferSize)];

        // A seekable stream that already has data before the current position gets no preamble, so
        // appending never inserts one in the middle of existing content.
        if (this.stream.canSeek() && this.stream.getPosition() > 0) {
            //possible append to non empty stream
            this.preambleWritten = true;
        }
    }

    /// Creates a writer for the specified stream using the specified encoding and buffer size.
    /// @stream - BaseStream
    /// @encoding - Encoding2
    /// @bufferSize - int
    public StreamWriter2
    (
            BaseStream stream,
            Encoding2 encoding,
            int bufferSize
    )
    {
        super();
        if (null == stream)
            throw new ArgumentNullException("stream");

        if (null == encoding)
            throw new ArgumentNullException("encoding");

        if (bufferSize <= 0)
            throw new ArgumentOutOfRangeException("bufferSize");

        if (!stream.canWrite())
            throw new ArgumentException("Can not write to stream");

        // The stream must be assigned before initialize runs, because initialize reads its
        // position.
        this.stream = stream;
        this.initialize(encoding, bufferSize);
    }

    /// Creates a writer for the specified file with the default encoding and buffer size.
    /// @path - String
    public StreamWriter2
    (
            String path
    )
    {
        this(path, false, Encoding2.getDefaultEncoding(), 4096);
    }

    /// Creates a writer for the specified file with the default encoding and buffer size. The file is either overwritten or appended to.
    /// @path - String
    /// @append - bool
    public StreamWriter2
    (
            String path,
            boolean append
    )
    {
        this(path, append, Encoding2.getDefaultEncoding(), 4096);
    }

    /// Creates a writer for the specified file with the specified encoding and the default buffer size. The file is either overwritten or appended to.
    /// @path - String
    /// @append - bool
    /// @encoding - Encoding2
    public StreamWriter2
    (
            String path,
            boolean append,
            Encoding2 encoding
    )
    {
        this(path, append, encoding, 4096);
    }

    /// Creates a writer for the specified file with the specified encoding and buffer size. The file is either overwritten or appended to.
    /// @path - String
    /// @append - bool
    /// @encoding - Encoding2
    /// @bufferSize - int
    public StreamWriter2
    (
            String path,
            boolean append,
            Encoding2 encoding,
            int bufferSize
    )
    {
        super();

        if (path == null)
            throw new ArgumentNullException("path");

        if (null == encoding)
            throw new ArgumentNullException("encoding");

        if (bufferSize <= 0)
            throw new ArgumentOutOfRangeException("bufferSize");

        int mode;

        if (append)
            mode = FileMode.Append;
        else
            mode = FileMode.Create;

        // access 2: write-only
        this.stream = new FileStream2(path, mode, 2, FileShare.Read);

        // Append leaves the position at the old end, so for a non-empty file initialize marks the
        // preamble as written. Create starts from length zero, so the preamble is written on the
        // first flush.
        if (append) {
            this.stream.setPosition(this.stream.getLength());
        } else {
            this.stream.setLength(0);
        }

        this.initialize(encoding, bufferSize);
    }

    /// Properties

    public boolean getAutoFlush() {
        return autoFlush;
    }

    /**
     * Turning auto-flush on immediately writes out anything already buffered.
     */
    public void setAutoFlush(boolean autoFlush) {
        this.autoFlush = autoFlush;
        if (this.autoFlush) {
            this.flush();
        }
    }

    public BaseStream getStream() {
        return stream;
    }

    @Override
    public Encoding2 getEncoding() {
        return encoding;
    }

    /// Flushes and closes the underlying stream, then releases the buffers.
    @Override
    protected void dispose
    (
            boolean disposing
    )
    {
        // The first failure from flush or close is kept and rethrown only after the stream and
        // buffers are released. A later failure from close is dropped.
        RuntimeException exception = null;
        if (!disposed && disposing && this.stream != null) {
            //throws if any, but always disposes
            try {
                this.flush();
            } catch (RuntimeException ex) {
                exception = ex;
            }

            // Set before close, so the writer counts as disposed even if close throws.
            disposed = true;
            try {
                this.stream.close();
            } catch (RuntimeException ex) {
                if (exception == null) {
                    exception = ex;
                }
            }
        }
        // These fields are cleared even when disposing is false or the writer was already
        // disposed.
        this.stream = null;
        this.byteBuffer = null;
        this.encoding = null;
        this.charBuffer = null;

        if (exception != null) {
            throw exception;
        }
    }

    /// Writes all buffered data to the underlying stream and flushes it.
    @Override
    public void flush() {
        this.checkNotDisposed();

        flushChars();
        // The stream is flushed only when encoded bytes were pending after encoding. An empty
        // writer does not touch the stream.
        if (byteCount > 0) {
            this.flushBytes();
            this.stream.flush();
        }
    }

    /// Flushes the contents of the byteBuffer to the underlying stream, preceded by the preamble on the first write.
    private void flushBytes() {
        // The preamble is written once, just before the first non-empty byte write. Flushing an
        // empty buffer does not use it up.
        if (!preambleWritten && this.byteCount > 0) {
            byte[] preamble = this.encoding.getPreamble();
            if (preamble.length > 0) {
                this.stream.write(preamble, 0, preamble.length);
            }
            this.preambleWritten = true;
        }

        this.stream.write(this.byteBuffer, 0, this.byteCount);
        this.byteCount = 0;
    }

    /// Writes out pending bytes, then encodes the characters in the charBuffer into the byteBuffer.
    private void flushChars() {
        // Emptying the byteBuffer first makes byteCount 0, so the encoded output below starts at
        // the beginning of the byteBuffer.
        if (this.byteCount > 0) {
            this.flushBytes();
        }

        if (charCount > 0) {
            // write to byteBuffer
            int written = this.encoding.getBytes(this.charBuffer, 0, this.charCount, this.byteBuffer, this.byteCount);
            this.byteCount += written;

            this.charCount = 0;
        }
    }



    /// Writes a subarray of characters to the stream.
    /// @buffer - char[]
    /// @index - int
    /// @count - int
    @Override
    public void write
    (
            char[] buffer,
            int index,
            int count
    )
    {
        if (buffer == null)
            throw new ArgumentNullException("buffer");

        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "< 0");

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "< 0");

        // written this way to avoid integer overflow
        if (index > buffer.length - count)
            throw new ArgumentException("index + count > buffer.Length");

        // All argument errors are reported before the disposed check.
        this.checkNotDisposed();

        writeChars(buffer, index, count);
        if (autoFlush)
            flush();
    }

    /// Copies a subarray of characters into the charBuffer, encoding it whenever it fills up.
    /// @buffer - char[]
    /// @index - int
    /// @count - int
    private void writeChars(char[] buffer, int index, int count) {
        int remaining = count;
        // Each pass copies at most the free space, and a full buffer is encoded before the next
        // pass. A count of 0 copies nothing.
        while (remaining > 0) {
            int space = this.charBuffer.length - this.charCount;
            if (space == 0) {
                this.flushFullChars();
                space = this.charBuffer.length - this.charCount;
            }
            if (space > remaining)
                space = remaining;

            System.arraycopy(buffer, index, charBuffer, charCount, space);
            remaining -= space;
            index += space;
            this.charCount += space;
        }
    }

    /// Copies the characters of a string into the charBuffer, encoding it whenever it fills up.
    private void writeString(String buffer) {
        // The caller has already excluded null.
        int remaining = buffer.length();

        int index = 0;
        while (remaining > 0) {
            int space = this.charBuffer.length - this.charCount;
            if (space == 0) {
                this.flushFullChars();
                space = this.charBuffer.length - this.charCount;
            }
            if (space > remaining)
                space = remaining;

            for (int i = 0; i < space; i++) {
                charBuffer[i + charCount] = buffer.charAt(i + index);
            }
            remaining -= space;
            index += space;
            this.charCount += space;
        }
    }

    /// Writes a character to the stream.
    /// @value - char
    @Override
    public void write
    (
            char value
    )
    {
        this.checkNotDisposed();

        // The buffer is encoded only when full, just before the next char is stored. A partly
        // filled buffer stays pending until a flush.
        if (charCount >= charBuffer.length) {
            this.flushFullChars();
        }

        charBuffer[charCount++] = value;

        if (autoFlush)
            flush();
    }

    /// Writes a character array to the stream.
    /// @buffer - char[]
    @Override
    public void write
    (
            char[] buffer
    )
    {
        this.checkNotDisposed();

        // A null array is ignored here, while write(char[], int, int) throws for one.
        if (buffer != null) {
            this.writeChars(buffer, 0, buffer.length);
        }

        if (this.autoFlush)
            this.flush();
    }

    /// Writes a string to the stream.
    /// @value - String
    @Override
    public void write
    (
            String value
    )
    {
        this.checkNotDisposed();

        if (value != null) {
            this.writeString(value);
        }

        if (autoFlush)
            flush();
    }

    @Override
    public void close() {
        // After the first close, a second close skips flushing because the writer is already
        // disposed. It only clears fields that are already null.
        dispose(true);
    }

    /// Encodes a full charBuffer, keeping a trailing high surrogate for the next chunk.
    private void flushFullChars() {
        char last = this.charBuffer[this.charCount - 1];
        boolean carry = Character.isHighSurrogate(last);
        if (carry)
            this.charCount--;
        this.flushChars();
        if (carry)
            this.charBuffer[this.charCount++] = last;
    }

    /// Throws an ObjectDisposedException if the writer is closed.
    private void checkNotDisposed() {
        // disposed is set only by dispose(true) while a stream is present.
        if (this.disposed) {
            throw new ObjectDisposedException("StreamWriter");
        }
    }

    /// Default buffer size in characters for stream writers.
    private static final int DefaultBufferSize = 1024;

    /// Default buffer size in characters for file writers.
    private static final int DefaultFileBufferSize = 4096;

    /// Minimum size of the character buffer.
    private static final int MinBufferSize = 256;



	///	group: StreamWriter fields
	private Encoding2 encoding;
    private BaseStream stream;
    private byte[] byteBuffer;
    private char[] charBuffer;
    private int byteCount;
    private int charCount;
    private boolean autoFlush;
    private boolean disposed;
    private boolean preambleWritten;
    private static final boolean checkNulls = false;
}
