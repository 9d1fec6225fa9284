package com.belvovio.signature.internal.c.a.e.system.io;

import com.belvovio.signature.internal.c.a.e.internal.io.FileHandle;
import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Enum;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.IOException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;

import java.io.File;

/**
 * Exposes a Stream around a file.
 */
public class FileStream extends Stream {
    /**
     * Capability flags are set once in the constructor from the access value and cleared on
     * dispose; every read, write and seek check goes through them.
     */
    private boolean readable;
    private boolean writable;
    private boolean seekable;
    private FileHandle fileHandle;
    private final String path;
    /**
     * Set at the end of dispose; most operations check it before touching the handle.
     */
    private boolean closed = false;

    /**
     * Initializes a new instance of the {@link FileStream} class with the specified path and creation mode.
     *
     * @param path A relative or absolute path for the file that the current {@link FileStream} object will
     *             encapsulate.
     * @param mode A constant (FileMode) that determines how to open or create the file.
     */
    public FileStream(String path, int mode) {
        // Append (6) defaults to Write (2) access, all other modes to ReadWrite (3)
        this(path, mode, mode == 6 ? 2 : 3);
    }

    // Mode values: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append.
    // Access values: 1 Read, 2 Write, 3 ReadWrite. A buffer size of -2 means "not specified".
    private FileStream(int bufferSize, String path, int mode, int access) {
        // Accepts the sentinel -2 or any positive size; 0, -1 and other negatives reach the else
        // branch and throw.
        if (bufferSize == -2 || !(bufferSize <= 0)) {
            // With -2 the handle is opened through its constructor that takes no buffer size.
            boolean useBufferSize = bufferSize > 0;
            this.path = path;

            if (path == null) {
                throw new ArgumentNullException("path", "Path cannot be null.");
            }

            // Whitespace-only paths count as empty and are rejected.
            if (StringHelper.trim(path).length() == 0) {
                throw new ArgumentException("Empty path name is not legal.");
            }

            // The ranges match the FileMode (1 to 6) and FileAccess (1 to 3) constant values.
            if (mode < 1 || mode > 6) {
                throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
            }

            if (access < 1 || access > 3) {
                throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
            }

            // Write-only access still opens the handle with "rw"; reads are refused by the
            // readable flag, not by the handle mode.
            String sfileMode;
            if (access == 1) {
                this.writable = false;
                this.readable = true;
                sfileMode = "r";
            } else if (access == 2) {
                this.writable = true;
                this.readable = false;
                sfileMode = "rw";
            } else {
                this.writable = true;
                this.readable = true;
                sfileMode = "rw";
            }

            File file = new File(path);

            // Append needs write-only access; ReadWrite and Read both throw, each with its own
            // message.
            if (mode == 6) {
                if (access == 3) {
                    throw new ArgumentException(
                            "Append access can be requested only in write-only mode.");
                }

                if (access == 1) {
                    throw new ArgumentException(
                            StringHelper.format(
                                    "Combining FileMode: {0} with FileAccess: {1} is invalid.",
                                    new Object[]{
                                            Enum.getName(FileMode.class, mode),
                                            Enum.getName(FileAccess.class, access)
                                    }
                            )
                    );
                }
            }

            // Create, CreateNew and Truncate modify the file, so read-only access is rejected for
            // them; OpenOrCreate with Read is allowed and handled below.
            if (((mode == 2 || mode == 1
                    || mode == 5) && access == 1)) {
                throw new ArgumentException(
                        StringHelper
                                .format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                                        new Object[]{
                                                Enum.getName(FileMode.class, mode),
                                                Enum.getName(FileAccess.class, access)
                                        }
                                )
                );
            }

            if (file.exists()) {
                // CreateNew fails whenever the file already exists.
                if (mode == 1) {
                    throw new IOException("Can't create new file. File '" + path + "' already exist.");
                }

                // Create and Truncate delete an existing file first so the handle opens it empty.
                if (mode == 2 || mode == 5) {
                    file.delete();
                }

                this.fileHandle = useBufferSize ? new FileHandle(file, sfileMode, bufferSize)
                        : new FileHandle(file, sfileMode);

                // Append starts at the end so writes extend the file; e.g. a 100-byte file starts
                // at position 100.
                if (mode == 6) {
                    this.fileHandle.setPosition(this.fileHandle.getLength());
                }
            } else {
                // Open and Truncate need an existing file; CreateNew, Create, OpenOrCreate and
                // Append create it.
                if (mode == 3 || mode == 5) {
                    throw new FileNotFoundException("Can't find file: " + path + ".", path);
                }

                if (useBufferSize) {
                    if (sfileMode.equals("r") && mode == 4) {
                        this.fileHandle = new FileHandle(file, "rw", bufferSize);
                        this.fileHandle.setReadOnly(true);
                    } else {
                        this.fileHandle = new FileHandle(file, sfileMode, bufferSize);
                    }
                } else {
                    if (sfileMode.equals("r") && mode == 4) {
                        // The file has to be created, so it is opened for writing but marked read-only
                        this.fileHandle = new FileHandle(file, "rw");
                        this.fileHandle.setReadOnly(true);
                    } else {
                        this.fileHandle = new FileHandle(file, sfileMode);
                    }
                }
            }

            // Every successfully opened stream is seekable; only dispose clears this.
            this.seekable = true;
        } else {
            // Reached for 0 and for any negative size other than -2.
            throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
        }
    }

    /**
     * Initializes a new instance of the {@link FileStream} class with the specified path, creation mode, and access.
     *
     * @param path   A relative or absolute path for the file that the current {@link FileStream} object will
     *               encapsulate.
     * @param mode   A constant (FileMode) that determines how to open or create the file.
     * @param access A constant (FileAccess) that determines how the file can be accessed by the {@link FileStream}
     *               object.
     */
    public FileStream(String path, int mode, int access) {
        // -2 marks the buffer size as unspecified.
        this(-2, path, mode, access);
    }

    /**
     * Initializes a new instance of the {@link FileStream} class with the specified path, creation mode, access and
     * sharing permission.
     *
     * @param path   A relative or absolute path for the file that the current {@link FileStream} object will
     *               encapsulate.
     * @param mode   A constant (FileMode) that determines how to open or create the file.
     * @param access A constant (FileAccess) that determines how the file can be accessed by the
     *               {@link FileStream} object.
     * @param share  Sharing mode; not used.
     */
    public FileStream(String path, int mode, int access, int share) {
        // The share argument is ignored.
        this(path, mode, access);
    }

    /**
     * Initializes a new instance of the {@link FileStream} class with the specified path, creation mode, read/write and
     * sharing permission, and buffer size.
     *
     * @param path       A relative or absolute path for the file that the current {@link FileStream} object
     *                   will encapsulate.
     * @param mode       A constant (FileMode) that determines how to open or create the file.
     * @param access     A constant (FileAccess) that determines how the file can be accessed by the
     *                   {@link FileStream} object.
     * @param share      Sharing mode; not used.
     * @param bufferSize An integer that specifies the buffer size.
     */
    public FileStream(String path, int mode, int access, int share, int bufferSize) {
        // bufferSize must be positive; 0 and negatives other than -2 throw
        // ArgumentOutOfRangeException.
        this(bufferSize, path, mode, access);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canRead() {
        return readable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canSeek() {
        return seekable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canWrite() {
        return writable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLength() {
        // The closed check comes first because dispose also clears seekable; swapped, a disposed
        // stream would report NotSupportedException instead.
        if (this.closed) {
            // The text is passed as the object name, so getMessage yields the default text plus
            // "Object name: 'Cannot access a closed file.'".
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        return this.fileHandle.getLength();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getPosition() {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        return this.fileHandle.getPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPosition(long position) {
        // The argument is checked before the closed state, so a negative position throws
        // ArgumentOutOfRangeException even after dispose.
        if (position < 0L) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        this.fileHandle.setPosition(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        // Rejected after dispose like every other handle access.
        this.fileHandle.flushBuffers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long seek(long offset, int origin) {
        // Origin 0 is begin, 1 is current, 2 is end; any other value is rejected before the state
        // checks.
        if (origin < 0 || origin > 2) {
            throw new ArgumentException("Invalid seek origin.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Target is the base plus offset: with a 100-byte file, seek(-10, 2) moves to 90, and
        // seek(5, 1) from 20 moves to 25.
        switch (origin) {
            case 0: // begin
                this.fileHandle.setPosition(offset);
                break;
            case 1: // current
                this.fileHandle.setPosition(this.fileHandle.getPosition() + offset);
                break;
            case 2: // end
                this.fileHandle.setPosition(this.fileHandle.getLength() + offset);
                break;
        }

        // Reports the position as read back from the handle after the move.
        return this.fileHandle.getPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispose(boolean disposing) {
        // The finally block clears the flags and marks the stream closed even if release throws,
        // so later calls fail with ObjectDisposedException.
        try {
            // Guarded so that a second dispose, or a handle never opened, does not release again.
            if (this.fileHandle != null && !this.fileHandle.isReleased()) {
                this.fileHandle.release();
            }
        } finally {
            this.readable = false;
            this.writable = false;
            this.seekable = false;
            super.dispose(disposing);
            this.closed = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLength(long value) {
        if (value < 0L) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        // Long.MAX_VALUE is rejected on its own, apart from negative lengths.
        if (value == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Changing the length needs write access; a read-only stream throws NotSupportedException.
        if (!this.writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }

        this.fileHandle.changeLength(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Argument checks run before the closed check: null, then offset, then count, then bounds.
        if (buffer == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        // Written as a subtraction so offset plus count cannot overflow; e.g. length 10 and offset
        // 4 allow a count of up to 6.
        if (buffer.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the"
                    + " array or count is greater than the number of"
                    + " elements from index to the end of the source collection.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (this.readable) {
            int read = this.fileHandle.readInto(buffer, offset, count);
            // End of file (-1 from the handle) is reported as 0 bytes read.
            return read == -1 ? 0 : read;
        }

        throw new NotSupportedException("Stream does not support reading.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int readByte() {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (this.readable) {
            // The handle's value is returned as is, with no mapping of end of file.
            return this.fileHandle.readNextByte();
        }

        throw new NotSupportedException("Stream does not support reading.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(byte[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }

        // count is checked before offset, the reverse of read, so with both negative the exception
        // names count.
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }

        // Same overflow-free bounds check as read: length 10 and offset 4 allow at most 6 bytes.
        if (array.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the"
                    + " array or count is greater than the number of"
                    + " elements from index to the end of the source collection.");
        }

        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (this.writable) {
            this.fileHandle.write(array, offset, count);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeByte(byte value) {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (this.writable) {
            // Only the writable flag gates this; a stream opened with Read access throws
            // NotSupportedException.
            this.fileHandle.write(value);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }
}
