/*
 * Adapts a RandomAccessFile to the BaseStream contract, treating the file pointer at construction
 * time as logical position 0. Position, length and seek results subtract startPosition, and
 * begin-relative seeks add it back, so callers normally never see the bytes before it. Checked
 * IOExceptions from the file are rewrapped as the library's unchecked IOException. After dispose
 * the file is closed and nulled, and read, write, seek and setPosition reject further calls with
 * ObjectDisposedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileStream extends BaseStream {
    private static final String NON_NEGATIVE_MESSAGE = "Non-negative number required.";
    private RandomAccessFile file;
    /**
     * Absolute file offset captured once in the constructor and used as the origin for all logical
     * positions; if the pointer was 100 at construction, logical position 0 is absolute byte 100.
     */
    private final long startPosition;
    /**
     * Set only at the end of dispose; read, write, seek and setPosition check it before touching
     * the file.
     */
    private boolean disposed = false;

    public RandomAccessFileStream(RandomAccessFile file) {
        this.file = file;
        try {
            // Reading the pointer here fixes the stream origin for the lifetime of this object.
            this.startPosition = file.getFilePointer();
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public long getLength() {
        try {
            // Bytes before the start offset are excluded: a 1000-byte file wrapped at offset 100
            // reports 900.
            return file.length() - startPosition;
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public void setLength(long value) {
        try {
            // The value is applied as the absolute length of the underlying file; startPosition is
            // not added to it.
            file.setLength(value);
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public long getPosition() {
        try {
            // Converts the absolute pointer to a logical position, e.g. pointer 150 with start 100
            // gives 50.
            return file.getFilePointer() - startPosition;
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public void setPosition(long value) {
        if (startPosition < 0) {
            throw new ArgumentOutOfRangeException("value", NON_NEGATIVE_MESSAGE);
        }
        if (disposed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        try {
            // Logical value 20 with start 100 seeks to absolute byte 120.
            file.seek(startPosition + value);
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (disposed)
            throw new ObjectDisposedException("Cannot access a closed file.");
        if (buffer == null)
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException("offset", NON_NEGATIVE_MESSAGE);
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", NON_NEGATIVE_MESSAGE);
        // Checks that offset..offset+count fits in buffer; writing it as a subtraction keeps a
        // large offset+count from overflowing int.
        if (buffer.length - offset < count)
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        try {
            int len = file.read(buffer, offset, count);
            // RandomAccessFile reports end of file as -1; this stream returns 0 instead, so a 0
            // result means no data was available or count was 0.
            return len == -1 ? 0 : len;
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public long seek(long offset, int origin) {
        try {

            // Origins are 0 for begin, 1 for current and 2 for end; anything else is rejected
            // before the disposed check.
            if (origin < 0 || origin > 2)
                throw new ArgumentException("Invalid seek origin.");
            if (disposed) {
                throw new ObjectDisposedException("Cannot access a closed file.");
            }

            switch (origin) {
                case 0:
                    // Begin-relative offsets are measured from startPosition, not from absolute
                    // byte 0.
                    this.file.seek(startPosition + offset);
                    break;
                case 1:
                    // Current-relative seeks move from the absolute pointer, which already
                    // includes the start offset.
                    this.file.seek(file.getFilePointer() + offset);
                    break;
                case 2:
                    // End-relative seeks use the full file length, so seek(-4, 2) on a 1000-byte
                    // file moves to absolute byte 996.
                    this.file.seek(file.length() + offset);
                    break;
            }

            // Returns the new logical position; for the previous example with start 100 that is
            // 896.
            return file.getFilePointer() - startPosition;
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (disposed)
            throw new ObjectDisposedException("Cannot access a closed file.");
        if (buffer == null)
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", NON_NEGATIVE_MESSAGE);
        if (offset < 0)
            throw new ArgumentOutOfRangeException("offset", NON_NEGATIVE_MESSAGE);
        if (buffer.length - offset < count)
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        try {
            // Writes at the current pointer, overwriting existing bytes and growing the file when
            // the write runs past its end.
            file.write(buffer, offset, count);
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
        }
    }

    @Override
    protected void dispose(boolean releaseSystemResources) {
        try {
            // A second dispose returns here, but the finally block still runs, nulling the file
            // and calling super.dispose again.
            if (this.disposed) {
                return;
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            // A failing close is only logged, so dispose never throws for it.
            Logger2.logException(e);
        } finally {
            // Runs whether close succeeds or fails, so the object is marked disposed in both
            // cases.
            file = null;
            super.dispose(releaseSystemResources);
            disposed = true;
        }
    }
}
