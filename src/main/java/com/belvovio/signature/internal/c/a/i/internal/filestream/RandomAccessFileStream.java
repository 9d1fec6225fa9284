/*
 * Adapts a java.io.RandomAccessFile to the library's Stream contract and converts checked
 * java.io.IOException into the library's unchecked IOException and argument exceptions. Positions
 * and lengths are reported relative to basePointer, the file pointer captured at construction. It
 * is zero when the stream opens a path itself, and the file's current pointer when an existing
 * RandomAccessFile is passed in. The closed flag and ownsFile together decide what dispose does:
 * wrap builds a non-owning stream whose dispose leaves the file open, while both constructors
 * build owning streams. After dispose, read, write, seek and setPosition reject further calls with
 * ObjectDisposedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.filestream;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class RandomAccessFileStream extends Stream {
    private static final String NON_NEGATIVE_MESSAGE = "Non-negative number required.";
    private static final String CLOSED_MESSAGE = "Cannot access a closed file.";

    /**
     * Underlying file; dispose sets it to null whether or not it was closed.
     */
    private RandomAccessFile file;
    protected String fileName = StringFormatter.EMPTY;

    /**
     * File offset that counts as position zero; getPosition, getLength and seek subtract it, and
     * setPosition and origin-0 seeks add it.
     */
    private final long basePointer;

    private boolean closed = false;
    /**
     * When false, dispose leaves the file open for its caller to close; only wrap clears it.
     */
    private boolean ownsFile = true;

    /**
     * Opens the named file with a RandomAccessFile mode string such as "r" or "rw"; a file that
     * cannot be opened surfaces as the library IOException wrapping the FileNotFoundException.
     */
    public RandomAccessFileStream(String fileName, String mode) {
        super();

        try {
            this.file = new RandomAccessFile(fileName, mode);
            this.basePointer = 0;
            this.fileName = fileName;
        } catch (FileNotFoundException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Uses an already open file and takes its current pointer as position zero, so a file whose
     * pointer is at 100 reports getPosition 0 right after construction. The stream still owns the
     * file, so dispose closes it.
     */
    public RandomAccessFileStream(RandomAccessFile file) {
        super();
        this.file = file;
        try {
            this.basePointer = file.getFilePointer();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Wraps RandomAccessFileStream around initialized instance of
     * RandomAccessFile.
     */
    public static RandomAccessFileStream wrap(RandomAccessFile file) {
        RandomAccessFileStream stream = new RandomAccessFileStream(file);
        // Without ownership, dispose drops the reference but leaves the caller's file open.
        stream.ownsFile = false;
        return stream;
    }

    public String getFileName() {
        return this.fileName;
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
        return true;
    }
    
    @Override
    public long getLength() {
        try {
            // Example: a 500-byte file wrapped at pointer 100 reports a length of 400.
            return file.length() - this.basePointer;
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void setLength(long newLength) {
        // Negative lengths and Long.MAX_VALUE are rejected; any other value goes unchanged to
        // RandomAccessFile.setLength as an absolute file length, which truncates or extends the
        // file.
        if (newLength < 0L) {
            throw new ArgumentOutOfRangeException("length", NON_NEGATIVE_MESSAGE);
        } else if (newLength == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        }
        try {
            this.file.setLength(newLength);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return file.getFilePointer() - this.basePointer;
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void setPosition(long newLength) {
        if (this.basePointer < 0L) {
            throw new ArgumentOutOfRangeException("newLength", NON_NEGATIVE_MESSAGE);
        }
        if (closed) {
            throw new ObjectDisposedException(CLOSED_MESSAGE);
        }
        try {
            // The position is taken relative to basePointer, so with basePointer 100 a position of
            // 10 seeks to byte 110.
            file.seek(this.basePointer + newLength);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Nothing is buffered here, because each write goes straight to the RandomAccessFile.
     */
    @Override
    public void flush() {
    }

    @Override
    public int read(byte[] buffer, int index, int count) {
        int read;
        
        if (closed) {
            throw new ObjectDisposedException(CLOSED_MESSAGE);
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("offset", NON_NEGATIVE_MESSAGE);
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", NON_NEGATIVE_MESSAGE);
        }
        // Subtracting keeps the check free of int overflow: for a 10-byte buffer, index 8 with
        // count 3 fails because 2 < 3.
        if (buffer.length - index < count) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or" +
                    " count is greater than the number of elements from index to the end of the source collection.");
        }

        try {
            read = this.file.read(buffer, index, count);
            // RandomAccessFile returns -1 at end of file; this stream reports that as 0 bytes
            // read.
            if (read == -1) {
                read = 0;
            }
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }

        return read;
    }

    @Override
    public long seek(long offset, int origin) {
        long position;
        try {
            // Origins 0, 1 and 2 mean begin, current and end; any other value is rejected before
            // the closed check.
            if (origin < 0 || origin > 2) {
                throw new ArgumentException("Invalid seek origin.");
            }
            if (closed) {
                throw new ObjectDisposedException(CLOSED_MESSAGE);
            }
            switch (origin) {
                case 0:
                    file.seek(this.basePointer + offset);
                    break;
                case 1:
                    file.seek(file.getFilePointer() + offset);
                    break;
                case 2:
                    // End-relative seeks use the full file length, not the length minus
                    // basePointer.
                    file.seek(file.length() + offset);
                    break;
            }
            position = file.getFilePointer();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }

        // The result is relative to basePointer: with basePointer 100, seek(10, 0) moves the
        // pointer to 110 and returns 10.
        return position - this.basePointer;
    }
    
    @Override
    public void write(byte[] buffer, int index, int count) {
        if (closed) {
            throw new ObjectDisposedException(CLOSED_MESSAGE);
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", NON_NEGATIVE_MESSAGE);
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("offset", NON_NEGATIVE_MESSAGE);
        }
        if (buffer.length - index < count) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or" +
                    " count is greater than the number of elements from index to the end of the source collection.");
        }
        try {
            file.write(buffer, index, count);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
    
    @Override
    protected void dispose(boolean disposing) {
        try {
            // Only an open, still-referenced, owned file is closed. A close failure is logged
            // rather than thrown, and the finally block still nulls the file, runs the base
            // dispose and sets closed, so a second dispose does not close again.
            if ((!closed) && (file != null) && ownsFile) {
                file.close();
            }
        } catch (java.io.IOException e) {
            Debug2.writeException(e);
        } finally {
            file = null;
            super.dispose(disposing);
            closed = true;
        }
    }
}
