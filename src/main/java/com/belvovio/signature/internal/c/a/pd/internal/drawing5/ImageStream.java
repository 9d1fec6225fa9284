package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.SyncRootHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adapters.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adapters.StreamSaver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Wraps a BaseStream so that positions and lengths are relative to a start offset. With
 * startPosition 100 and a base position of 150, getPosition() returns 50. It also tracks whether
 * it owns the base stream and whether that stream was wrapped.
 */
public class ImageStream extends DisposableObject implements SyncRootHolder {

    /**
     * The read\write bytes count.
     */
    public static final int READ_WRITE_BYTES_COUNT = 8192;

    /**
     * This is the absolute offset in the base stream that this instance treats as position 0.
     */
    protected final long startPosition;

    private final BaseStream baseStream;
    /**
     * Not final, because detach() clears it to hand ownership to a new instance.
     */
    private boolean disposeStreamOnClose;
    /**
     * True when the constructor wrapped the given stream. It is used to release that wrapper when
     * the stream is not owned.
     */
    private final boolean wrapped;
    private final Object syncRoot;

    public ImageStream(java.io.InputStream stream) {
        this(com.belvovio.signature.internal.pd.internal.io.BaseStream.fromJava(stream));
    }

    /**
     * Initializes instance of the {@link ImageStream}. The original stream will not be disposed if disposing the current instance.
     *
     * @param stream The original {@link BaseStream}.
     */
    public ImageStream(BaseStream stream) {
        this(stream, false);
    }

    public ImageStream(java.io.InputStream stream, boolean disposeStream) {
        this(com.belvovio.signature.internal.pd.internal.io.BaseStream.fromJava(stream), disposeStream, false);
    }

    /**
     * Initializes instance of the {@link ImageStream}.
     *
     * @param stream        The original {@link BaseStream}.
     * @param disposeStream Whether the original stream should be disposed when disposing its wrapper.
     */
    public ImageStream(BaseStream stream, boolean disposeStream) {
        this(stream, disposeStream, false);
    }

    /**
     * Initializes instance of the {@link ImageStream}.
     *
     * @param stream           The original {@link BaseStream}.
     * @param disposeStream    Whether the original stream should be disposed when disposing its wrapper.
     * @param skipResettingPos Indicates that we should not reset a position after creating of the {@link BaseStream} safe wrapper.
     */
    ImageStream(BaseStream stream, boolean disposeStream, boolean skipResettingPos) {
        if (stream == null)
            throw new ArgumentNullException("stream");


        disposeStreamOnClose = disposeStream;
        // Captured from the caller's stream before wrapping, so the relative origin is wherever
        // the stream stood on entry.
        startPosition = stream.getPosition();

        // A stream that already implements SyncRootHolder is used as is. Any other stream is
        // wrapped, and the wrapper receives the same ownership flag.
        baseStream = stream instanceof SyncRootHolder ? stream : StreamUtils.getInstance().createSafeStream(stream, skipResettingPos, disposeStream);
        wrapped = baseStream != stream;
        syncRoot = SafeStream.resolveSyncRoot(baseStream, stream);
    }

    ImageStream(BaseStream stream, long startPos, boolean disposeStream) {
        this(stream, startPos, disposeStream, false);
    }

    /**
     * Create new {@link ImageStream}.
     *
     * @param stream      {@link BaseStream}.
     * @param startPos    Start stream position.
     * @param disposeFlag Disposing flag.
     * @return Returns new {@link ImageStream}.
     */
    public static ImageStream create(BaseStream stream, long startPos, boolean disposeFlag) {
        return new ImageStream(stream, startPos, disposeFlag);
    }

    /**
     * Initializes an instance of the {@link ImageStream} class.
     *
     * @param stream        The stream associated with this instance.
     * @param startPos      The start position.
     * @param disposeStream Does the related stream need to be disposed when the current instance is disposing.
     */
    ImageStream(BaseStream stream, long startPos, boolean disposeStream, boolean skipResettingPos) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Start 0 is always accepted, even for an empty stream. Any other start must lie inside
        // the stream: a length of 10 allows 1 to 9.
        if (startPos < 0 || (startPos != 0 && startPos >= stream.getLength())) {
            throw new ArgumentOutOfRangeException("startPosition");
        }

        disposeStreamOnClose = disposeStream;
        this.startPosition = startPos;

        baseStream = stream instanceof SyncRootHolder ? stream : StreamUtils.getInstance().createSafeStream(stream, skipResettingPos, disposeStream);
        wrapped = baseStream != stream;
        syncRoot = SafeStream.resolveSyncRoot(baseStream, stream);
    }

    /**
     * Converts {@link ImageStream} to {@link BaseStream}.
     *
     * @param stream {@link ImageStream}.
     * @return Returns converted {@link ImageStream}.
     */
    public static BaseStream to_Stream(ImageStream stream) {
        // Returns the stream held internally, which may be the wrapper rather than the stream
        // passed in. A null argument gives null.
        return stream == null ? null : stream.baseStream;
    }

    /**
     * Gets the sync root.
     *
     * @return Root object.
     */
    @Override
    public Object getSyncRoot() {
        verifyNotDisposed();

        // Resolved at each call, falling back to the root captured at construction.
        return SafeStream.resolveSyncRoot(getBaseStream(), syncRoot);
    }

    /**
     * Gets the position within the current stream.
     *
     * @return The position with the current stream.
     */
    public long getPosition() {
        verifyNotDisposed();

        return baseStream.getPosition() - startPosition;
    }

    /**
     * Sets the position within the current stream.
     *
     * @param value The position with the current stream.
     */
    public void setPosition(long value) {
        verifyNotDisposed();

        // The value is relative, so setting 0 moves the base stream to startPosition.
        baseStream.setPosition(value + startPosition);
    }

    /**
     * Gets a stream associated with this instance.
     *
     * @return Returns a stream associated with this instance.
     */
    public java.io.InputStream getStream() {
        return com.belvovio.signature.internal.pd.internal.io.BaseStream.toJava(getBaseStream());
    }

    /**
     * Gets a stream associated with this instance.
     *
     * @return Returns a stream associated with this instance.
     */
    public BaseStream getBaseStream() {
        verifyNotDisposed();

        return baseStream;
    }

    /**
     * Detaches stream to separate the stream lifetime from the {@link ImageStream}.
     * This means the current {@link ImageStream} can be disposed preserving the stream that it referenced.
     */
    public static ImageStream detach(ImageStream imageStream) {
        if (imageStream == null) {
            return null;
        }

        // The flag is read before it is cleared. The new instance therefore inherits ownership,
        // and disposing the old one leaves the stream open. The new instance takes the base
        // stream's current position as its start, not the old startPosition.
        boolean disposeStream = imageStream.disposeStreamOnClose;
        imageStream.cancelDisposeOnClose();
        return new ImageStream(imageStream.baseStream, disposeStream);
    }

    /**
     * Cancels to dispose stream on close {@link ImageStream}.
     */
    private void cancelDisposeOnClose() {
        disposeStreamOnClose = false;
    }

    /**
     * Gets a value indicating whether the related stream should be disposed when {@link ImageStream} is disposing.
     */
    public boolean isStreamDisposedOnClose() {
        verifyNotDisposed();

        return disposeStreamOnClose;
    }

    /**
     * Gets the length in bytes of the stream.
     *
     * @return A long value representing the length of the stream in bytes.
     */
    public long getLength() {
        verifyNotDisposed();

        // Gives the length after the start offset: a base length of 500 with a start of 100 gives
        // 400.
        return baseStream.getLength() - startPosition;
    }

    /**
     * Sets the length of the current stream.
     *
     * @param value The desired length of the current stream in bytes.
     */
    public void setLength(long value) {
        verifyNotDisposed();

        // The value is relative, so the base length becomes value plus startPosition.
        baseStream.setLength(value + startPosition);
    }

    /**
     * Gets a value indicating whether the current stream supports reading.
     *
     * @return True if the stream supports reading; otherwise, false.
     */
    public boolean canRead() {
        verifyNotDisposed();

        return baseStream.canRead();
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     *
     * @return True if the stream supports seeking; otherwise, false.
     */
    public boolean canSeek() {
        verifyNotDisposed();

        return baseStream.canSeek();
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     *
     * @return True if the stream supports writing; otherwise, false.
     */
    public boolean canWrite() {
        verifyNotDisposed();

        return baseStream.canWrite();
    }

    /**
     * Clears all buffers for this stream and causes
     * buffered data to be written to the underlying stream.
     */
    public void flush() {
        verifyNotDisposed();

        baseStream.flush();
    }

    /**
     * Writes bytes from the byte array to the current stream and advances the current position within the stream by the number of bytes written.
     *
     * @param array An array of bytes.
     *              This method copies all bytes from {@code array} to the current stream.
     */
    public void write(byte[] array) {
        verifyNotDisposed();

        if (array == null)
            throw new ArgumentNullException("bytes");
        baseStream.write(array, 0, array.length);
    }

    /**
     * Writes a byte to the current position in the stream and advances the position within the stream by one byte.
     *
     * @param value The byte to write to the stream.
     */
    public void writeByte(byte value) {
        verifyNotDisposed();

        baseStream.writeByte(value);
    }

    /**
     * Reads data from the stream.
     *
     * @param array The array into which to read data.
     * @return Returns the number of bytes read from the stream.
     */
    public int read(byte[] array) {
        verifyNotDisposed();

        if (array == null)
            throw new ArgumentNullException("bytes");
        return baseStream.read(array, 0, array.length);
    }

    /**
     * Reads all data from the stream and returns it as an array of bytes.
     *
     * @return Returns an array of bytes.
     */
    public byte[] toBytes() {
        verifyNotDisposed();

        return toBytes(0, getLength());
    }

    /**
     * Reads the specified number of bytes from the stream starting at the specified position.
     *
     * @param position   The start position.
     * @param bytesCount The bytes count.
     * @return Returns an array of bytes.
     */
    public byte[] toBytes(long position, long bytesCount) {
        verifyNotDisposed();

        // The position must lie in [0, length), so an empty stream fails here even for the
        // no-argument toBytes().
        if (position >= this.getLength() || position < 0) {
            throw new ArgumentOutOfRangeException("position",
                    "The starting position is out of stream bounds.");
        }

        if (bytesCount > this.getLength()) {
            throw new ArgumentOutOfRangeException("bytesCount",
                    "The stream does not contain so many bytes.");
        }

        // A count of 0 passes this check at any valid position.
        if (bytesCount + position > this.getLength() && bytesCount > 0) {
            throw new ArgumentException(
                    "Reading so many bytes will cause passing the stream end.");
        }

        // A non-seekable stream can only be read from where it already stands. Any other position
        // is rejected with an exception rather than skipped to.
        if (baseStream.canSeek()) {
            setPosition(position);
        } else {
            if (getPosition() != position) {
                throw new BufferSizeException(
                        "Cannot seek to the desired position. The stream does not support seeking.");
            }
        }

        byte[] bytes = new byte[(int) bytesCount];

        int bytesRead = 0;

        byte[] buffer = new byte[READ_WRITE_BYTES_COUNT];

        // Reads in chunks of at most READ_WRITE_BYTES_COUNT: 20000 bytes take 8192, 8192 and 3616.
        // Any short read fails the whole call rather than retrying. The position is left just
        // after the bytes read.
        while (bytesCount > 0) {
            int count = (int) MathUtils.min(buffer.length, bytesCount);
            if (baseStream.read(buffer, 0, count) != count) {
                throw new BufferSizeException(StringUtils.concat(new String[]{
                        "Copy operation cannot complete. Cannot read ",
                        IntFormatter.format(count), " bytes."}));
            }

            System.arraycopy(buffer, 0, bytes, bytesRead, count);

            bytesRead += count;
            bytesCount -= count;
        }

        return bytes;
    }

    /**
     * Reads a sequence of bytes from the current stream.
     *
     * @param buffer A byte array.
     * @param offset The zero-based byte offset in array at which to begin.
     * @param count  The maximum number of bytes to be read from the current stream.
     * @return The number of bytes read.
     */
    public int read(byte[] buffer, int offset, int count) {
        verifyNotDisposed();

        return baseStream.read(buffer, offset, count);
    }

    /**
     * Reads a byte from the stream and advances the position within the stream by one byte,
     * or returns -1 if at the end of the stream.
     *
     * @return The unsigned byte cast to an Integer, or -1 if at the end of the stream.
     */
    public int readByte() {
        verifyNotDisposed();

        return baseStream.readByte();
    }

    /**
     * Sets the position within the current stream.
     *
     * @param offset The offset.
     * @param origin The seek origin.
     * @return Returns the new position.
     */
    public long seek(long offset, int origin) {
        verifyNotDisposed();

        switch (origin) {
            case 0:
                // Only origin 0 is shifted by startPosition; origins 1 and 2 pass the offset
                // through unchanged. Any other origin leaves the position as it is. The returned
                // position is always relative.
                baseStream.seek(offset + startPosition, 0);
                break;
            case 1:
                baseStream.seek(offset, 1);
                break;
            case 2:
                baseStream.seek(offset, 2);
                break;
            default:
                break;
        }
        return getPosition();
    }

    /**
     * Sets the position within the current stream to the start position.
     */
    public void seekBegin() {
        verifyNotDisposed();

        baseStream.seek(startPosition, 0);
    }

    /**
     * Writes a sequence of bytes to the current stream
     * and advances the current position within this stream by the number of bytes written.
     *
     * @param buffer byte array
     * @param offset Stream offset.
     * @param count  Count of bytes.
     */
    public void write(byte[] buffer, int offset, int count) {
        verifyNotDisposed();

        baseStream.write(buffer, offset, count);
    }

    /**
     * Saves the data from the current instance to a specified stream.
     *
     * @param destinationStream The stream to save the data to.
     */
    public void save(java.io.OutputStream destinationStream) {
        // A StreamWrapper exposes its BaseStream, which is written directly. Any other
        // OutputStream is adapted through StreamSaver.
        if (destinationStream instanceof StreamWrapper) {
            saveInternal(((StreamWrapper) destinationStream).getBaseStream());
        } else {
            StreamSaver.run(
                    new StreamWriter2(destinationStream) {
                        @Override
                        public void execute(BaseStream innerStream) {
                            saveInternal(innerStream);
                        }
                    });
        }
    }

    void saveInternal(BaseStream destinationStream) {
        // Copies from the base stream's current position, not from the start. The count defaults
        // to the relative length.
        saveInternal(destinationStream, READ_WRITE_BYTES_COUNT, getLength());
    }

    /**
     * Saves the data from the current instance to a specified stream.
     *
     * @param destinationStream The stream to save the data to.
     * @param bufferSize        The size of the buffer.
     */
    public void save(java.io.OutputStream destinationStream, int bufferSize) {
        if (destinationStream instanceof StreamWrapper) {
            saveInternal(((StreamWrapper) destinationStream).getBaseStream(), bufferSize);
        } else {
            StreamSaver.run(
                    new StreamWriter2(destinationStream) {
                        @Override
                        public void execute(BaseStream innerStream) {
                            saveInternal(innerStream, bufferSize);
                        }
                    });
        }
    }

    void saveInternal(BaseStream destinationStream, int bufferSize) {
        saveInternal(destinationStream, bufferSize, getLength());
    }

    /**
     * Saves the data from the current instance to a specified stream.
     *
     * @param destinationStream The stream to save the data to.
     * @param bufferSize        The size of the buffer.
     * @param bytesCount        Numbers of bytes to write.
     */
    public void save(java.io.OutputStream destinationStream, int bufferSize, long bytesCount) {
        if (destinationStream instanceof StreamWrapper) {
            saveInternal(((StreamWrapper) destinationStream).getBaseStream(), bufferSize, bytesCount);
        } else {
            StreamSaver.run(
                    new StreamWriter2(destinationStream) {
                        @Override
                        public void execute(BaseStream innerStream) {
                            saveInternal(innerStream, bufferSize, bytesCount);
                        }
                    });
        }
    }

    void saveInternal(BaseStream destinationStream, int bufferSize, long bytesCount) {
        verifyNotDisposed();

        if (destinationStream == null) {
            throw new ArgumentNullException("destinationStream");
        }

        // Reading from and writing to one stream would move a single shared position under both
        // sides.
        if (destinationStream == baseStream) {
            throw new BufferSizeException("Saving to the same stream is not allowed.");
        }

        if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
        }

        // This hook runs before any bytes reach the destination.
        beforeSave(destinationStream.toOutputStream());

        // The buffer is never larger than the bytes to copy. A count of 0 yields an empty buffer
        // and no writes.
        byte[] buffer = new byte[(int) MathUtils.min(bufferSize, bytesCount)];
        int bytesRead;
        // Stops as soon as the source returns 0 or less, so a short source ends the copy without
        // an error, unlike toBytes().
        while (bytesCount > 0 && (bytesRead = baseStream.read(buffer, 0, (int) MathUtils.min(buffer.length, bytesCount))) > 0) {
            destinationStream.write(buffer, 0, bytesRead);
            bytesCount -= bytesRead;
        }
    }

    /**
     * Saves the data from the current instance to a file with the specified name.
     *
     * @param filePath The name of the file.
     */
    public void save(String filePath) {
        save(filePath, READ_WRITE_BYTES_COUNT, getLength());
    }

    /**
     * Saves the data from the current instance to a file with the specified name.
     *
     * @param filePath   The name of the file.
     * @param bufferSize The size of the buffer.
     */
    public void save(String filePath, int bufferSize) {
        save(filePath, bufferSize, getLength());
    }

    /**
     * Saves the data from the current instance to a file with the specified name.
     *
     * @param filePath   The name of the file.
     * @param bufferSize The size of the buffer.
     * @param bytesCount Numbers of bytes to write.
     */
    public void save(String filePath, int bufferSize, long bytesCount) {
        verifyNotDisposed();

        if (filePath == null) {
            throw new ArgumentNullException("filePath");
        }

        // Rewinds to startPosition of the base stream (relative 0) before copying.
        setPosition(0);

        // The file stream is disposed even when the copy throws.
        FileStream2 fs = FileHelper.openFileStream(filePath);
        try {
            saveInternal(fs, bufferSize, bytesCount);
        } finally {
            fs.dispose();
        }
    }

    /**
     * Reads all of the data from the current instance to the specified image stream.
     *
     * @param destinationStream The {@link ImageStream} to save the data to.
     */
    public void writeTo(ImageStream destinationStream) {
        // The count is the number of bytes remaining after the current position. The bytes
        // themselves are copied from the current position.
        writeTo(destinationStream, getLength() - getPosition());
    }

    /**
     * Reads the specified amount of data from the current instance to the specified image stream.
     *
     * @param destinationStream The {@link ImageStream} to save the data to.
     * @param bytesCount        The amount of data in bytes that  must be saved.
     */
    public void writeTo(ImageStream destinationStream, long bytesCount) {
        // Buffers the requested bytes from the current position in memory first. This leaves the
        // position just after the bytes read.
        BaseStream inputStream = new MemoryStream2(bytesCount > 0 ? toBytes(getPosition(), bytesCount) : new byte[0]);
        try {
            byte[] buffer = new byte[READ_WRITE_BYTES_COUNT];

            while (bytesCount > 0) {
                int bytesRead = (int) MathUtils.min(buffer.length, bytesCount);
                int readCount = inputStream.read(buffer, 0, bytesRead);
                // Any short read aborts the copy with an exception.
                if (readCount != bytesRead) {
                    throw new BufferSizeException(StringUtils.concat(new String[]{
                            "Copy operation cannot complete. Cannot read ",
                            IntFormatter.format(bytesRead), " bytes."}));
                }

                bytesCount -= readCount;
                destinationStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.dispose();
        }
    }

    /**
     * This method is called after {@link ImageStream#disposeStream()} call complete.
     */
    protected void afterStreamDisposed() {
    }

    /**
     * This method is called before {@link ImageStream#disposeStream()} starts.
     */
    protected void beforeStreamDisposed() {
    }

    /**
     * This method calls before save input streams to the destinationStream.
     */
    void beforeSaveInternal(BaseStream destinationStream) {
    }

    /**
     * Unwraps or adapts the destination the same way save() does, then passes it to
     * beforeSaveInternal, which does nothing in this class.
     */
    protected void beforeSave(java.io.OutputStream destinationStream) {
        if (destinationStream instanceof StreamWrapper) {
            beforeSaveInternal(((StreamWrapper) destinationStream).getBaseStream());
        } else {
            StreamSaver.run(
                    new StreamWriter2(destinationStream) {
                        @Override
                        public void execute(BaseStream innerStream) {
                            beforeSaveInternal(innerStream);
                        }
                    });
        }
    }

    @Override
    protected void releaseManagedResources() {
        try {
            // The finally block makes the base class release its resources even if disposing the
            // stream throws.
            disposeStream();
        } finally {
            super.releaseManagedResources();
        }
    }

    /**
     * Disposes the related stream.
     */
    protected void disposeStream() {
        // For an owned stream, the two hooks bracket disposal. afterStreamDisposed also runs on
        // the early return for an already disposed SafeStream, since it sits in finally.
        if (disposeStreamOnClose) {
            beforeStreamDisposed();
            try {
                final SafeStream safeStream = TypeHelper.<SafeStream>tryCast(baseStream, SafeStream.class);
                if (safeStream != null) {
                    if (safeStream.isDisposed()) {
                        return;
                    }
                }
                baseStream.dispose();
            } finally {
                afterStreamDisposed();
            }
        } else if (wrapped) {
            final SafeStream[] safeStream = new SafeStream[]{null};
            if (SafeStream.tryUnwrap(this, safeStream)) {
                StreamUtils.getInstance().releaseSafeStream(safeStream[0]);
            }
        }
    }
}
