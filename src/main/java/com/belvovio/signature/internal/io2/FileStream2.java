/*
 * Opens a file as a Stream with open-mode and access rules, then hands all byte I/O to a
 * NativeFileStream. Every public constructor funnels into the private bufferSize-first one, which
 * validates path, mode and access, picks a native access string, handles existing versus missing
 * files per mode, and records the readable, writable and seekable flags. The synchronous read,
 * write, seek, position, length and flush methods check the closed flag, and where relevant a
 * capability flag, before using the native stream. Dispose closes the native stream and clears
 * those flags, so later calls fail with ObjectDisposedException2. The async begin and end methods
 * only validate arguments and then defer to the base Stream.
 */
package com.belvovio.signature.internal.io2;

import com.belvovio.signature.internal.ported.dotnet.core.system.AsyncCallback;
import com.belvovio.signature.internal.ported.dotnet.core.system.IAsyncResult;
import com.belvovio.signature.internal.ported.dotnet.core.support.exceptions.ArgumentException2;
import com.belvovio.signature.internal.ported.dotnet.core.support.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.dotnet.core.support.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ported.dotnet.core.support.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.ported.dotnet.core.support.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.ported.dotnet.core.support.lang.StringExtensions;
import com.belvovio.signature.internal.ported.dotnet.core.system.EnumBase;
import com.belvovio.signature.internal.ported.dotnet.core.support.files.NativeFileStream;

import java.io.File;

public class FileStream2 extends Stream {
    /**
     * Does the actual I/O; set once by the constructor and nulled by dispose.
     */
    private NativeFileStream stream;
    /**
     * Set from the access value in the constructor and cleared by dispose; read and write consult
     * these flags rather than the native mode.
     */
    private boolean readable;
    private boolean writable;
    private boolean seekable;
    private final String path;
    /**
     * Set only at the end of dispose; most methods test it before touching the stream, which is
     * null by then.
     */
    private boolean closed = false;

    public FileStream2(String path, int mode) {
        // Append (6) defaults to Write (2), every other mode to ReadWrite (3)
        this(path, mode, mode == 6 ? 2 : 3);
    }

    // bufferSize -2 means "no explicit buffer size"
    private FileStream2(int bufferSize, String path, int mode, int access) {
        // The -2 sentinel passes as unbuffered, while 0, -1 and every other non-positive size is
        // rejected; for example 4096 passes and sets hasBuffer, and -2 passes with hasBuffer
        // false.
        if (bufferSize != -2 && bufferSize <= 0)
            throw new ArgumentOutOfRangeException2("bufferSize", "Positive number required.");

        boolean hasBuffer = bufferSize > 0;

        this.path = path;
        if (path == null)
            throw new ArgumentNullException2("path", "Path cannot be null.");
        // A whitespace-only path such as "   " trims to length 0 and is rejected like an empty
        // one.
        if (StringExtensions.trim(path).length() == 0)
            throw new ArgumentException2("Empty path name is not legal.");
        // FileMode: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append
        if (mode < 1 || mode > 6)
            throw new ArgumentOutOfRangeException2("mode", "Enum value was out of legal range.");
        // FileAccess: 1 Read, 2 Write, 3 ReadWrite
        if (access < 1 || access > 3)
            throw new ArgumentOutOfRangeException2("access", "Enum value was out of legal range.");
        // Write-only still opens natively with "rw"; write-only behaviour comes from the readable
        // flag being false, which read and readByte check.
        String javaMode = "";
        if (access == 1) {
            writable = false;
            readable = true;
            javaMode = "r";
        } else if (access == 2) {
            writable = true;
            readable = false;
            javaMode = "rw";
        } else if (access == 3) {
            writable = true;
            readable = true;
            javaMode = "rw";
        }
        File file = new File(path);
        // Append is allowed only with Write access: ReadWrite and Read are both rejected here,
        // with different messages.
        if (mode == 6) {
            if (access == 3)
                throw new ArgumentException2("Append access can be requested only in write-only mode.");
            else if (access == 1)
                throw new ArgumentException2(StringExtensions.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                        new Object[]{EnumBase.getName(FileMode.class, mode), EnumBase.getName(FileAccess.class, access)}));
        }
        // CreateNew, Create and Truncate create or empty the file, so Read access is refused;
        // after this check those modes always run with "rw".
        if ((mode == 2 || mode == 1 || mode == 5) && access == 1) {
            throw new ArgumentException2(StringExtensions.format("Combining FileMode: {0} with FileAccess: {1} is invalid.",
                    new Object[]{EnumBase.getName(FileMode.class, mode), EnumBase.getName(FileAccess.class, access)}));
        }
        // For an existing file, CreateNew fails, Create and Truncate delete it before reopening so
        // the old contents are discarded, and Open, OpenOrCreate and Append keep it.
        if (file.exists()) {
            if (mode == 1)
                throw new IOException2("Can't create new file. File '" + path + "' already exist.");
            else if (mode == 2 || mode == 5)
                file.delete();
            // The native buffer size is passed only when the caller gave one explicitly.
            if (hasBuffer)
                stream = new NativeFileStream(file, javaMode, bufferSize);
            else
                stream = new NativeFileStream(file, javaMode);
            // Append starts writing at the current end, so an existing 100-byte file is positioned
            // at 100.
            if (mode == 6) {
                stream.seek(stream.getLength());
            }
        } else {
            // A missing file is an error only for Open and Truncate; CreateNew, Create,
            // OpenOrCreate and Append go on to create it.
            if (mode == 3 || mode == 5)
                throw new FileNotFoundException2("Can't find file: " + path + ".", path);

            if (hasBuffer) {
                // OpenOrCreate with Read access opens "rw" so the file can be created, then marks
                // the native stream read-only; this class's writable flag stays false from the
                // Read access, as in the unbuffered branch below.
                if (javaMode.equals("r") && (mode == 4)) {
                    stream = new NativeFileStream(file, "rw", bufferSize);
                    stream.setReadOnly(true);
                } else
                    stream = new NativeFileStream(file, javaMode, bufferSize);
            } else {
                // a missing file has to be created even when only read access was asked for
                if (javaMode.equals("r") && (mode == 4)) {
                    stream = new NativeFileStream(file, "rw");
                    stream.setReadOnly(true);
                } else
                    stream = new NativeFileStream(file, javaMode);
            }
        }
        // Any stream that survives construction is seekable; only dispose clears this flag.
        this.seekable = true;
    }

    /**
     * Passes the -2 sentinel, so the native stream is opened without an explicit buffer size.
     */
    public FileStream2(String path, int mode, int access) {
        this(-2, path, mode, access);
    }

    /**
     * The share value is ignored and no buffer size is set.
     */
    public FileStream2(String path, int mode, int access, int share) {
        this(path, mode, access);
    }

    /**
     * The share value is ignored; bufferSize goes to the private constructor, which accepts only
     * positive values or the -2 sentinel.
     */
    public FileStream2(String path, int mode, int access, int share, int bufferSize) {
        this(bufferSize, path, mode, access);
    }

    @Override
    public boolean canRead() {
        return readable;
    }

    @Override
    public boolean canSeek() {
        return seekable;
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    @Override
    public long getLength() {
        // Closed is tested before canSeek because dispose also clears seekable, so this order
        // reports a closed file rather than a non-seekable one.
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException3("Stream does not support seeking.");

        return stream.getLength();
    }

    @Override
    public long getPosition() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException3("Stream does not support seeking.");

        return stream.getPosition();
    }

    @Override
    public void setPosition(long position) {
        // The argument is checked before the closed state, so a negative value on a disposed
        // stream still reports an argument error.
        if (position < 0)
            throw new ArgumentOutOfRangeException2("value", "Non-negative number required.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException3("Stream does not support seeking.");

        stream.seek(position);
    }

    @Override
    public void flush() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        // No writable check, so flush is accepted on a read-only stream too.
        stream.flush();
    }

    @Override
    public long seek(long offset, int origin) {
        // origin: 0 Begin, 1 Current, 2 End
        if (origin < 0 || origin > 2)
            throw new ArgumentException2("Invalid seek origin.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException3("Stream does not support seeking.");

        // The target is computed against the native stream; for example position 10 with Current
        // and offset -4 seeks to 6, and length 100 with End and offset -10 seeks to 90.
        switch (origin) {
            case 0:
                stream.seek(offset);
                break;
            case 1:
                stream.seek(stream.getPosition() + offset);
                break;
            case 2:
                stream.seek(stream.getLength() + offset);
                break;
        }
        // Returns the position as the native stream reports it after the seek.
        return stream.getPosition();
    }

    @Override
    protected void dispose(boolean disposing) {
        // The finally block clears the fields and sets closed even when close throws; a second
        // dispose skips the close because stream is already null.
        try {
            if (stream != null && !stream.isClosed())
                stream.close();
        } finally {
            stream = null;
            readable = false;
            writable = false;
            seekable = false;
            super.dispose(disposing);
            // Set after the base dispose returns, so methods see the stream as open until cleanup
            // is complete.
            closed = true;
        }
    }

    @Override
    public void setLength(long length) {
        // Checks run in a fixed order: the length argument, the closed state, seekability, then
        // writability.
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        if (length == Long.MAX_VALUE)
            throw new ArgumentOutOfRangeException2("length", "file length too big");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException3("Stream does not support seeking.");
        if (!writable)
            throw new NotSupportedException3("Stream does not support writing.");

        stream.setLength(length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (buffer == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");

        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        // Subtraction keeps the check from overflowing: with a 10-byte buffer, offset 8 and count
        // 3 gives 2 < 3 and throws, and offset 12 gives -2, which fails for any count.
        if (buffer.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!readable)
            throw new NotSupportedException3("Stream does not support reading.");
        // A -1 from the native read is returned as 0, so callers never receive a negative count.
        int result = stream.read(buffer, offset, count);
        return result == -1 ? 0 : result;
    }

    @Override
    public int readByte() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!readable)
            throw new NotSupportedException3("Stream does not support reading.");
        // The native result is returned unchanged, without the -1 mapping that read applies.
        return stream.readByte();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (buffer == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");
        // Same checks as read, except count is tested before offset, which changes which exception
        // wins when both are negative.
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (buffer.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!writable)
            throw new NotSupportedException3("Stream does not support writing.");

        stream.write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!writable)
            throw new NotSupportedException3("Stream does not support writing.");

        // Writes the single byte through the native single-value write.
        stream.write(value);
    }

    /**
     * Returns the path exactly as passed in; there is no closed check, so it still answers after
     * dispose.
     */
    public String getName() {
        return path;
    }

    @Override
    public IAsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        // Validates like read but does not test the readable flag; the read itself is left to the
        // base Stream.
        if (buffer == null)
            throw new ArgumentNullException2("buffer");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (buffer.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");

        return super.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public int endRead(IAsyncResult asyncResult) {
        // Only the null check happens here; the closed state is not tested before deferring to the
        // base Stream.
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");

        return super.endRead(asyncResult);
    }

    @Override
    public IAsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        // Validates like write but does not test the writable flag before deferring to the base
        // Stream.
        if (buffer == null)
            throw new ArgumentNullException2("array");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (buffer.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");

        return super.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public void endWrite(IAsyncResult asyncResult) {
        // Like endRead, only rejects a null result and then defers to the base Stream.
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");

        super.endWrite(asyncResult);
    }
}
