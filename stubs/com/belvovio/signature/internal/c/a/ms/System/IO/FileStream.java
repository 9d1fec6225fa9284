// Stand-in for the embedded .NET-style runtime's System.IO.FileStream, on java.io.RandomAccessFile.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable stream over a file. Modes are the runtime's FileMode ints: 1 = CreateNew, 2 = Create,
 * 3 = Open, 4 = OpenOrCreate, 5 = Truncate, 6 = Append.
 */
public class FileStream extends Stream {
    private RandomAccessFile file;

    public FileStream(String path, int mode) {
        if (path == null) {
            throw new NullPointerException("path");
        }
        java.io.File f = new java.io.File(path);
        try {
            switch (mode) {
                case 1:
                    if (f.exists()) {
                        throw new IOException("The file '" + path + "' already exists.");
                    }
                    break;
                case 3:
                case 5:
                    if (!f.isFile()) {
                        throw new FileNotFoundException("Could not find file '" + path + "'.");
                    }
                    break;
                case 2:
                case 4:
                case 6:
                    break;
                default:
                    throw new IllegalArgumentException("Invalid file mode: " + mode);
            }
            // An existing file that cannot be written is opened for reading only.
            boolean writable = !f.exists() || f.canWrite();
            // Where the file cannot be written, .NET's FileStream(path, mode) throws
            // UnauthorizedAccessException instead, as it always asks for write access.
            file = new RandomAccessFile(f, writable ? "rw" : "r");
            if (mode == 2 || mode == 5) {
                file.setLength(0);
            } else if (mode == 6) {
                // In Append mode .NET's FileStream throws IOException on a seek before this end
                // and NotSupportedException on a read; this stub allows both.
                file.seek(file.length());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private RandomAccessFile open() {
        if (file == null) {
            throw new IllegalStateException("Cannot access a closed file.");
        }
        return file;
    }

    @Override
    public boolean canRead() {
        return file != null;
    }

    @Override
    public boolean canSeek() {
        return file != null;
    }

    @Override
    public long getLength() {
        try {
            return open().length();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return open().getFilePointer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setPosition(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Position must not be negative.");
        }
        try {
            open().seek(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long seek(long offset, int origin) {
        setPosition(target(offset, origin, getPosition(), getLength()));
        return getPosition();
    }

    @Override
    public void setLength(long value) {
        try {
            open().setLength(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int n = open().read(buffer, offset, count);
            return Math.max(n, 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            open().write(buffer, offset, count);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void dispose(boolean disposing) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                file = null;
            }
        }
    }
}
