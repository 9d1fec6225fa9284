package com.belvovio.signature.internal.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.files.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.ExecutionContext;

import java.io.File;

/// Provides a stream for a file.
public class FileStream2
        extends BaseStream
{
    /// Opens the file at the specified path with the specified mode and access, without an explicit buffer size.

    /// @path - String
    /// @mode - int
    /// @access - int
    public FileStream2
    (
            String path,
            int mode,
            int access
    )
    {
        // -2: no explicit buffer size
        this(-2, path, mode, access);
    }

    /// Opens the file at the specified path with the specified mode, access and share flags.

    /// @path - String
    /// @mode - int
    /// @access - int
    /// @share - int
    public FileStream2
    (
            String path,
            int mode,
            int access,
            int share
    )
    {
        // the share flags are not applied
        this(path, mode, access);
    }

    /// Opens the file at the specified path with the specified mode, access, share flags and buffer size.

    /// @path - String
    /// @mode - int
    /// @access - int
    /// @share - int
    /// @bufferSize - int
    public FileStream2
    (
            String path,
            int mode,
            int access,
            int share,
            int bufferSize
    )
    {
        // The private constructor rejects a zero or negative bufferSize. The share flags are
        // ignored here too.
        this(bufferSize, path, mode, access);
    }

    public FileStream2
    (
            String path,
            boolean onDiskWrite,
            boolean onDiskRead
    ) {
        super();
        this.path = path;
        // When both flags are set, an existing file is deleted first so the stream starts empty.
        if (onDiskWrite && onDiskRead) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } else if (!onDiskWrite && !onDiskRead && !new File(this.path).exists()) {
            // Only the read-only combination requires the file to exist. The other combinations do
            // not check for it.
            throw new FileNotFoundException("Can't find read-only file: " + path);
        }

        String openMode = onDiskWrite ? "rw" : "r";
        this.handle = new ListUtil(path, openMode);
        this.writable = onDiskWrite;
        // Readable is always true on this path, whatever the flags are.
        this.readable = true;
        this.seekable = true;
    }

    /**
     * Append gets write-only access because the private constructor rejects Append with
     * read/write. Every other mode opens read/write.
     */
    public FileStream2
    (
            String path,
            int mode
    ) {
        // access 2: write-only, 3: read/write
        this(path, mode, mode == FileMode.Append ? 2 : 3);
    }

    private FileStream2(int bufferSize, String path, int mode, int access) {
        super();

        // -2 is the marker passed by the three-argument constructor for "no buffer size". Any
        // other value must be positive.
        if (bufferSize != -2 && bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
        }

        // Only a positive size is passed on to ListUtil. With -2, the ListUtil constructor without
        // a size is used.
        boolean needBufferSize = (bufferSize > 0);
        this.path = path;
        if (path == null) {
            throw new ArgumentNullException("path", "Path cannot be null.");
        } else if (StringUtils.trim(path).length() == 0) {
            throw new ArgumentException("Empty path name is not legal.");
        } else if (mode < 1 || mode > 6) {
            throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
        } else if (access < 1 || access > 3) {
            throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
        }

        // access 1: read-only, 2: write-only, 3: read/write
        String handleMode;
        if (access == 1) {
            this.writable = false;
            this.readable = true;
            handleMode = "r";
        } else if (access == 2) {
            this.writable = true;
            this.readable = false;
            handleMode = "rw";
        } else {
            this.writable = true;
            this.readable = true;
            handleMode = "rw";
        }

        File file = new File(path);
        // Append is allowed only with write-only access. Both read/write and read-only access
        // throw.
        if (mode == FileMode.Append) {
            if (access == 3) {
                throw new ArgumentException("Append access can be requested only in write-only mode.");
            } else if (access == 1) {
                throw new ArgumentException(StringUtils.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                        new Object[]{EnumBase.getName(FileMode.class, mode),
                        EnumBase.getName(FileAccess.class, access)}));
            }
        }

        // Modes that create or truncate need write access, so they are rejected with read-only
        // access before the file is touched.
        if ((mode == FileMode.Create || mode == FileMode.CreateNew || mode == FileMode.Truncate) && access == 1) {
            throw new ArgumentException(StringUtils.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                    new Object[]{EnumBase.getName(FileMode.class, mode),
                    EnumBase.getName(FileAccess.class, access)}));
        } else if (file.exists()) {
            // CreateNew fails on an existing file before anything is opened.
            if (mode == FileMode.CreateNew) {
                throw new IOException("Can't create new file. File '" + path + "' already exist.");
            } else {
                // Create and Truncate delete the existing file, then the handle is opened on the
                // same path, which yields an empty file.
                if (mode == FileMode.Create || mode == FileMode.Truncate) {
                    file.delete();
                }

                if (needBufferSize) {
                    this.handle = new ListUtil(file, handleMode, bufferSize);
                } else {
                    this.handle = new ListUtil(file, handleMode);
                }

                // Append starts writing at the old end of the file.
                if (mode == FileMode.Append) {
                    this.handle.setPosition(this.handle.getLength());
                }
            }
        } else if (mode == FileMode.Open || mode == FileMode.Truncate) {
            // Open and Truncate require an existing file. CreateNew, Create, OpenOrCreate and
            // Append fall through to the branch below.
            throw new FileNotFoundException("Can't find file: " + path + ".", path);
        } else {
            if (handleMode.equals("r") && mode == FileMode.OpenOrCreate) {
                // A read-only OpenOrCreate on a missing file opens the handle as "rw" and allows
                // creation. Writable stays false, so writes through this stream still throw.
                this.handle = needBufferSize ? new ListUtil(file, "rw", bufferSize) : new ListUtil(file, "rw");
                this.handle.setAllowCreate(true);
            } else if (needBufferSize) {
                this.handle = new ListUtil(file, handleMode, bufferSize);
            } else {
                this.handle = new ListUtil(file, handleMode);
            }
        }

        // Set only after a handle was opened. If any check above throws, this flag stays false.
        this.seekable = true;
    }

    /// Properties

    /// Gets a value indicating whether the current stream supports reading.
    @Override
    public boolean canRead() {
        return this.readable;
    }

    /// Gets a value indicating whether the current stream supports seeking.
    @Override
    public boolean canSeek() {
        return this.seekable;
    }

    /// Gets a value indicating whether the current stream supports writing.
    @Override
    public boolean canWrite() {
        return this.writable;
    }

    /// Gets the length of the file; requires a seekable stream.
    @Override
    public long getLength() {
        // The closed check comes first, so a disposed stream reports ObjectDisposedException
        // rather than NotSupportedException.
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");
        if (!this.canSeek())
            throw new NotSupportedException("Stream does not support seeking.");

        return this.handle.getLength();
    }

    /// Gets or sets the current position of this stream.
    @Override
    public long getPosition() {
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");
        if (!this.canSeek())
            throw new NotSupportedException("Stream does not support seeking.");

        return this.handle.getPosition();
    }

    @Override
    public void setPosition(long value) {
        // The value is checked before the closed state, so a negative value is reported even on a
        // closed stream.
        if (value < 0)
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");
        if (!this.canSeek())
            throw new NotSupportedException("Stream does not support seeking.");

        this.handle.setPosition(value);
    }



	/// Causes any buffered data to be written to the underlying file.
    @Override
    public void flush() {
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");

        this.handle.flush();
    }

    /// Sets the current position of this stream relative to the given origin.

    /// @offset - long
    /// @origin - int
    @Override
    public long seek
    (
            long offset,
            int origin
    )
    {
        // Origins are 0 for the beginning, 1 for the current position and 2 for the end. The
        // origin is validated before the closed check.
        if (origin < 0 || origin > 2)
            throw new ArgumentException("Invalid seek origin.");

        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");

        if (!this.canSeek())
            throw new NotSupportedException("Stream does not support seeking.");

        switch (origin) {
            case 0: // from the beginning
                this.handle.setPosition(offset);
                break;
            case 1: // from the current position
                this.handle.setPosition(this.handle.getPosition() + offset);
                break;
            case 2: // from the end
                // For example, with a length of 100 and an offset of -10, the position becomes 90.
                this.handle.setPosition(this.handle.getLength() + offset);
                break;
        }

        return this.handle.getPosition();
    }

    /// Closes the file handle and marks the stream as closed.

    /// @disposing - Boolean
    @Override
    protected void dispose
    (
            boolean disposing
    ) {
        // The handle is closed inside try, and the state is cleared in finally. A failing close
        // still marks the stream closed and calls super.dispose, and then its exception
        // propagates.
        try {
            if (this.handle != null && !handle.isClosed()) {
                this.handle.close();
            }
        } finally {
            this.handle = null;
            this.readable = false;
            this.writable = false;
            this.seekable = false;
            super.dispose(disposing);
            this.closed = true;
        }
    }

    /// Sets the length of this stream to the given value.

    /// @length - long
    @Override
    public void setLength
    (
            long value
    )
    {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        // Long.MAX_VALUE is rejected separately from negative lengths.
        if (value == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        }

        // Argument errors take precedence over the closed state.
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");

        if (!this.canSeek())
            throw new NotSupportedException("Stream does not support seeking.");

        if (!this.writable)
            throw new NotSupportedException("Stream does not support writing.");

        this.handle.setLength(value);
    }

    /// Reads a block of bytes from the stream into the given buffer; returns 0 at the end of the file.

    /// @array - Byte[]
    /// @offset - int
    /// @count - int
    @Override
    public int read
    (
            byte[] array,
            int offset,
            int count
    )
    {

        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        // Written as a subtraction because both values are already known to be non-negative.
        // offset + count could overflow and pass the check.
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!this.readable) {
            throw new NotSupportedException("Stream does not support reading.");
        }

        int bytesRead = this.handle.read(array, offset, count);
        // A -1 from the handle is mapped to 0, so callers see 0 at the end of the file.
        return bytesRead == -1 ? 0 : bytesRead;
    }

    /// Reads a byte from the file and advances the read position one byte.
    @Override
    public int readByte() {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (this.readable) {
            return this.handle.readByte();
        }
        throw new NotSupportedException("Stream does not support reading.");
    }

    /// Writes a block of bytes to this stream using data from a buffer.

    /// @array - Byte[]
    /// @offset - int
    /// @count - int
    @Override
    public void write
    (
            byte[] array,
            int offset,
            int count
    )
    {
        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        // Same overflow-free bounds check as in read. Here count is validated before offset.
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");

        if (!this.writable)
            throw new NotSupportedException("Stream does not support writing.");

        this.handle.write(array, offset, count);
    }

    /// Writes a byte to the current position in the file stream.

    /// @value - byte
    @Override
    public void writeByte
    (
            byte value
    ) {
        if (this.closed)
            throw new ObjectDisposedException("Cannot access a closed file.");

        if (!this.writable)
            throw new NotSupportedException("Stream does not support writing.");

        this.handle.write(value);
    }

	///	group: FileStream methods
	public String getPath() {
        return this.path;
    }


    @Override
    public AsyncResult beginRead
    (
            byte[] buffer,
            int offset,
            int numBytes,
            ExecutionContext callback,
            Object state
    )
    {
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        } else if (numBytes < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        }

        // Same overflow-free bounds check as in read, done before the closed check.
        if (buffer.length - offset < numBytes) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        return super.beginRead(buffer, offset, numBytes, callback, state);
    }

    /// Ends an asynchronous read started with beginRead.
    @Override
    public int endRead
    (
            AsyncResult asyncResult
    ) {
        if (asyncResult == null) {
            throw new ArgumentNullException("asyncResult");
        }

        return super.endRead(asyncResult);
    }

    /// Begins an asynchronous write operation with the specified data buffer, byte offset, and number of bytes to write.

    /// @array - Byte[]
    /// @offset - int
    /// @numBytes - int
    /// @callback - ExecutionContext
    /// @state - Object
    @Override
    public AsyncResult beginWrite
    (
            byte[] array,
            int offset,
            int numBytes,
            ExecutionContext callback,
            Object state
    ) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }

        if (numBytes < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        }
        if (array.length - offset < numBytes) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        return super.beginWrite(array, offset, numBytes, callback, state);
    }

    /// Ends an asynchronous write started with beginWrite.
    @Override
    public void endWrite
    (
            AsyncResult handle
    )
    {
        // The exception uses the name "asyncResult" to match endRead, not the parameter name.
        if (handle == null)
            throw new ArgumentNullException("asyncResult");

        super.endWrite(handle);
    }

    private String path;
    private ListUtil handle;
    private boolean readable;
    private boolean writable;
    private boolean seekable;
    private boolean closed = false;
}
