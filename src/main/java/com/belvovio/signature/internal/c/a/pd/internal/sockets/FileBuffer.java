/*
 * Describes a region of data for a socket operation, either as a slice of a byte array given by
 * offset and count or as a file path, with a read-only flag. Setters are private, so the state is
 * fixed once a constructor has run. The array constructors check their arguments, while the file
 * constructors only reject a null name and leave the data array null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class FileBuffer {

    private byte[] data;

    public byte[] getData() { return data; }

    private void setData(byte[] value) { data = value; }

    private int offset;

    public int getOffset() { return offset; }

    private void setOffset(int value) { offset = value; }

    private boolean readOnly;

    public boolean isReadOnly() { return readOnly; }

    private void setReadOnly(boolean value) { readOnly = value; }

    private String filePath;

    public String getFilePath() { return filePath; }

    private void setFilePath(String value) { filePath = value; }

    private int count;

    public int getCount() { return count; }

    private void setCount(int value) { count = value; }

    public FileBuffer(byte[] buffer) {
        // The ternary keeps a null buffer from throwing here, so the delegated constructor can
        // report it as ArgumentNullException2.
        this(buffer, 0, buffer != null ? ArrayHelper.wrap(buffer).getLength() : 0);
    }

    public FileBuffer(byte[] buffer, int offset, int count) {
        this(buffer, offset, count, false);
    }

    public FileBuffer(byte[] buffer, int offset, int count, boolean readOnly) {
        if (buffer == null) {
            throw new ArgumentNullException2("buffer");
        }
        int blength = ArrayHelper.wrap(buffer).getLength();
        // The offset must fall inside the array, so a zero-length array is rejected even when
        // count is 0.
        if (offset < 0 || offset >= blength) {
            throw new ArgumentOutOfRangeException2("offset");
        }
        // The slice must end within the array: for length 10 and offset 4, a count of 6 passes and
        // 7 fails.
        if (count < 0 || offset + count > blength) {
            throw new ArgumentOutOfRangeException2("count");
        }
        setData(buffer);
        setCount(count);
        setOffset(offset);
        setReadOnly(readOnly);
        setFilePath(null);
    }

    public FileBuffer(String fileName) {
        this(fileName, 0, 0);
    }

    public FileBuffer(String fileName, int offset, int count) {
        this(fileName, offset, count, false);
    }

    /**
     * Offset and count are stored without range checks, since no array exists here to check them
     * against.
     */
    public FileBuffer(String fileName, int offset, int count, boolean readOnly) {
        if (fileName == null) {
            throw new ArgumentNullException2("filepath");
        }
        // A null data array together with a non-null file path marks a file-backed buffer.
        setData( null);
        setCount(count);
        setOffset(offset);
        setReadOnly(readOnly);
        setFilePath(fileName);
    }
}
