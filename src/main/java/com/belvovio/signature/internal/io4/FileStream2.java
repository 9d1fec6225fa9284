package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.s.internal.streams.BufferedRandomAccessFile;
import com.belvovio.signature.internal.core.api.shared.ms.System.AsyncAction;
import com.belvovio.signature.internal.core.api.shared.ms.System.Enum;
import com.belvovio.signature.internal.core.api.shared.ms.System.Enumerator;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

import java.io.File;

/**
 * File-backed Stream2 over a BufferedRandomAccessFile. Mode and access are plain ints, validated
 * in the constructor. Once disposed, all three capability flags are false and every guarded member
 * reports the stream as closed.
 */
public class FileStream2 extends Stream2 {

    private boolean readable;
    private boolean writable;
    private boolean seekable;
    private final String path;
    private boolean closed;
    private BufferedRandomAccessFile handle;

    /**
     * Initializes a new instance of the FileStream class.
     *
     * @param path The path to the file to read.
     * @param mode The mode to open the file.
     */
    public FileStream2(String path, int mode) {
        // Append (6) opens write-only (2), every other mode read-write (3)
        this(path, mode, (mode == 6) ? 2 : 3);
    }

    /**
     * Initializes a new instance of the FileStream class.
     *
     * @param bufferSize The buffer size, or -2 to open without an explicit buffer size.
     * @param path       The path to the file to read.
     * @param mode       The mode to open the file.
     * @param access     The access mode to assign to the file.
     */
    private FileStream2(int bufferSize, String path, int mode, int access) {
        closed = false;
        boolean useBuffer;
        // -2 is the only non-positive size allowed; it means "no explicit buffer size". Zero and
        // every other negative value are rejected. Any positive value selects the sized
        // BufferedRandomAccessFile constructor.
        if (bufferSize != -2 && bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
        }
        useBuffer = bufferSize > 0;
        // Assigned before the null check. A null path still throws below, so no instance is ever
        // built with it.
        this.path = path;
        if (path == null) {
            throw new ArgumentNullException("path", "Path cannot be null.");
        }
        if (StringHelper.trim(path).length() == 0) {
            throw new ArgumentException("Empty path name is not legal.");
        }
        String strAccess;
        // mode: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append
        if (mode < 1 || mode > 6) {
            throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
        }
        // access: 1 Read, 2 Write, 3 ReadWrite
        if (access < 1 || access > 3) {
            throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
        }
        // Write-only access still opens the file as "rw", because "r" and "rw" are the only mode
        // strings used here. Reads are blocked by the readable flag, not by the handle.
        if (access == 1) {
            writable = false;
            readable = true;
            strAccess = "r";
        } else if (access == 2) {
            writable = true;
            readable = false;
            strAccess = "rw";
        } else {
            writable = true;
            readable = true;
            strAccess = "rw";
        }

        final File file = new File(path);
        // Append requires write-only access
        if (mode == 6) {
            if (access == 1) {
                throw new ArgumentException(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                        new Object[]{
                                Enum.getName(FileMode.class, mode),
                                Enum.getName(FileAccess.class, access)
                        }));
            } else if (access == 2) {
                // Write-only is the one access allowed with Append.
            } else {
                throw new ArgumentException("Append access can be requested only in write-only mode.");
            }
        }
        // Create, CreateNew and Truncate cannot be combined with read-only access.
        if (((mode == 2) || (mode == 1) || (mode == 5))
                && (access == 1)) {
            throw new ArgumentException(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                    new Object[]{
                            Enum.getName(FileMode.class, mode),
                            Enum.getName(FileAccess.class, access)
                    }));
        }

        // For an existing file, CreateNew fails. Create and Truncate delete the file so the "rw"
        // open below recreates it empty. Open, OpenOrCreate and Append keep its contents.
        if (file.exists()) {
            if (mode == 1) {
                throw new IOException("Can't create new file. File '" + path + "' already exist.");
            } else if ((mode == 2) || (mode == 5)) {
                file.delete();
            }

            if (useBuffer) {
                this.handle = new BufferedRandomAccessFile(file, strAccess, bufferSize);
            } else {
                this.handle = new BufferedRandomAccessFile(file, strAccess);
            }
            // Append starts at the current end, so the first write extends the file. For a
            // 100-byte file the position becomes 100.
            if (mode == 6) {
                this.handle.seek(this.handle.length());
            }

        } else {
            // Open and Truncate require an existing file. CreateNew, Create, OpenOrCreate and
            // Append create it by opening with "rw".
            if ((mode == 3) || (mode == 5)) {
                throw new FileNotFoundException("Can't find file: " + path + ".", path);
            }

            if (useBuffer) {
                if (strAccess.equals("r") && (mode == 4)) {
                    this.handle = new BufferedRandomAccessFile(file, "rw", bufferSize);
                    this.handle.setReadOnly(true);
                } else {
                    this.handle = new BufferedRandomAccessFile(file, strAccess, bufferSize);
                }
            } else {
                // Opened with "rw" so the missing file gets created, then marked read-only.
                if (strAccess.equals("r") && (mode == 4)) {
                    this.handle = new BufferedRandomAccessFile(file, "rw");
                    this.handle.setReadOnly(true);
                } else {
                    this.handle = new BufferedRandomAccessFile(file, strAccess);
                }
            }
        }
        // Set only after a handle is open. It stays true until dispose clears it.
        seekable = true;
    }

    public FileStream2(String path, int mode, int access) {
        this(-2, path, mode, access);
    }

    /**
     * The share argument is accepted but has no effect.
     */
    public FileStream2(String path, int mode, int access, int share) {
        this(path, mode, access);
    }

    /**
     * The private constructor takes bufferSize first, so the arguments are reordered here.
     */
    public FileStream2(String path, int mode, int access, int share, int bufferSize) {
        this(bufferSize, path, mode, access);
    }

    /**
     * Gets a value indicating whether the current stream supports reading.
     */
    @Override
    public boolean canRead() {
        return this.readable;
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     */
    @Override
    public boolean canSeek() {
        return this.seekable;
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     */
    @Override
    public boolean canWrite() {
        return this.writable;
    }

    /**
     * Gets the length in bytes of the stream.
     */
    @Override
    public long getLength() {
        // The closed check must come first. Dispose also clears seekable, so swapping the checks
        // would report "does not support seeking" instead of a closed file.
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }
        return this.handle.length();
    }

    /**
     * Gets or sets the position within the current stream
     */
    @Override
    public long getPosition() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }
        return this.handle.getFilePointer();
    }

    @Override
    public void setPosition(long value) {
        // The argument is validated before the state, so a negative value on a closed stream
        // raises the argument error.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }
        this.handle.seek(value);
    }

    /**
     * Clears buffers for this stream and causes any buffered data to be written
     * to the underlying device.
     */
    @Override
    public void flush() {
        // Only the closed state is checked. Flushing a read-only stream still reaches the handle.
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        this.handle.flushBuffer();
    }

    /**
     * Sets the position within the current stream to the specified value.
     *
     * @param offset The new position within the stream. This is relative to the
     *               loc parameter, and can be positive or negative.
     * @param loc    The seek reference point: 0 begin, 1 current position, 2 end.
     * @return the new position
     */
    @Override
    public long seek(long offset, int loc) {
        // The origin is validated before the closed state. The target is not range-checked here.
        // With length 100, seek(-10, 2) lands at 90.
        if (loc < 0 || loc > 2) {
            throw new ArgumentException("Invalid seek origin.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        switch (loc) {
            case 0:
                this.handle.seek(offset);
                break;
            case 1:
                this.handle.seek(this.handle.getFilePointer() + offset);
                break;
            case 2:
                this.handle.seek(this.handle.length() + offset);
                break;
        }
        return this.handle.getFilePointer();
    }

    /**
     * Closes the underlying file and marks the stream as closed.
     *
     * @param disposing whether managed resources are released
     */
    @Override
    protected void dispose(boolean disposing) {
        // The flags and closed are reset in finally, so the stream counts as closed even if
        // closing the handle throws. The isClosed check makes a second dispose skip the handle.
        try {
            if (handle != null && !handle.isClosed()) {
                this.handle.close();
            }
        } finally {
            readable = false;
            writable = false;
            seekable = false;
            super.dispose(disposing);
            closed = true;
        }
    }

    @Override
    public void setLength(long length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        // Long.MAX_VALUE is refused explicitly, while any smaller non-negative length is passed to
        // the handle.
        if (length == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }
        // Resizing needs write access in addition to seek support.
        if (!writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }
        this.handle.setLength(length);
    }

    /**
     * Reads a block of bytes from the stream and writes the data in a given
     * buffer.
     *
     * @param array     When this method returns, contains the specified character
     *                  array with the values between offset and (offset + count - 1)
     *                  replaced by the bytes read from the current source.
     * @param offset    The byte offset in array at which the read bytes will be
     *                  placed.
     * @param count     The maximum number of characters to read.
     * @return the number of bytes read, 0 at the end of the file
     */
    @Override
    public int read(byte[] array, int offset, int count) {

        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        // Subtraction avoids int overflow from offset + count. With a length of 10, offset 4 and
        // count 7 gives 6 < 7, which is rejected. An offset past the end makes the left side
        // negative and is always rejected.
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        // The handle's end-of-file result of -1 is mapped to 0, matching the documented return.
        if (this.readable) {
            int n = this.handle.read(array, offset, count);
            return (n == -1) ? 0 : n;
        } else {
            throw new NotSupportedException("Stream does not support reading.");
        }
    }

    /**
     * Reads a byte from the stream and advances the position within the stream
     * by one byte, or returns -1 if at the end of the stream.
     */
    @Override
    public int readByte() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        // Unlike read, this passes -1 through at end of file.
        if (readable) {
            return this.handle.read();
        } else {
            throw new NotSupportedException("Stream does not support reading.");
        }
    }

    /**
     * Writes a block of bytes to this stream using data from a buffer.
     *
     * @param buffer A byte array buffer to write data.
     * @param offset The zero-based byte offset in array from which to begin
     *               copying bytes to the stream.
     * @param count  The maximum number of bytes to write.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (buffer == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (buffer.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        // Data goes to the handle at its current position. In Append mode that is the end only
        // until the position is moved.
        if (writable) {
            this.handle.write(buffer, offset, count);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    /**
     * Writes a byte to the current position in the stream and advances the
     * position within the stream by one byte.
     *
     * @param value The byte to write to the stream.
     */
    @Override
    public void writeByte(byte value) {

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (writable) {
            this.handle.write(value);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    /**
     * Reference to the name from the String constructor.
     *
     * @return the path the stream was opened with
     */
    public String getPath() {
        return path;
    }

    /**
     * Begins an asynchronous read operation. The current stream's position is
     * updated when you call EndRead.
     *
     * @param buffer    The buffer to read data into.
     * @param offset    The byte offset in array at which to begin reading.
     * @param count     The maximum number of bytes to read.
     * @param callback  The method to be called when the asynchronous read
     *                  operation is completed.
     * @param state     A user-provided object that distinguishes this particular
     *                  asynchronous read request from other requests
     * @return the pending asynchronous request
     */
    @Override
    public Enumerator beginRead(byte[] buffer, int offset, int count, AsyncAction callback, Object state) {
        // Arguments and the closed state are checked here. The readable flag is not checked before
        // delegating to Stream2.
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        }
        if (buffer.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        return super.beginRead(buffer, offset, count, callback, state);
    }

    /**
     * Waits for the pending asynchronous read to complete.
     *
     * @param asyncResult The reference to the pending asynchronous request to
     *                    finish.
     * @return the number of bytes read
     */
    @Override
    public int endRead(Enumerator asyncResult) {

        // Only null is rejected here. Any other request object is handed to Stream2.
        if (asyncResult == null) {
            throw new ArgumentNullException("asyncResult");
        }
        return super.endRead(asyncResult);
    }

    /**
     * Begins an asynchronous write operation.
     *
     * @param array    The buffer to write data from.
     * @param offset   The byte offset in array at which to begin writing.
     * @param numBytes The maximum number of bytes to write.
     * @param userCallback
     * The method to be called when the asynchronous write operation is
     * completed.
     * @param stateObject
     * A user-provided object that distinguishes this particular
     * asynchronous write request from other requests.
     * @return the pending asynchronous request
     */
    @Override
    public Enumerator beginWrite(byte[] array, int offset, int numBytes, AsyncAction userCallback, Object stateObject) {

        // The same argument and closed-state checks as beginRead, then delegation to Stream2. The
        // writable flag is not checked here.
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

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        return super.beginWrite(array, offset, numBytes, userCallback, stateObject);
    }

    /**
     * Ends an asynchronous write operation.
     *
     * @param asyncResult The pending asynchronous I/O request.
     */
    @Override
    public void endWrite(Enumerator asyncResult) {
        if (asyncResult == null) {
            throw new ArgumentNullException("asyncResult");
        }
        super.endWrite(asyncResult);
    }
}
