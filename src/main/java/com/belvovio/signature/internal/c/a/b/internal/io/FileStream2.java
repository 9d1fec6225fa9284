/*
 * Opens a file through a FileHandle and exposes it as an AsyncStream, with most operations
 * checking arguments, then whether the stream is closed, then the capability flag before
 * delegating to the handle. The constructors set canRead, canWrite and canSeek from either a pair
 * of booleans or the mode and access codes, and dispose clears them all and marks the stream
 * closed. The int-based constructors funnel into one private constructor. It validates the codes,
 * rejects invalid mode/access pairs, deletes or requires an existing file as the mode demands, and
 * picks a buffered or unbuffered handle. The begin methods validate eagerly and then use the base
 * class's deferred read and write.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.compat.dotnet.system.internal.adapters.FileHandle;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.system.internal.lang.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.io.File;

// mode: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append
// access: 1 Read, 2 Write, 3 ReadWrite
public class FileStream2 extends AsyncStream {

    /**
     * Set once by a constructor and cleared by dispose; read and write consult these fields
     * directly.
     */
    private boolean canRead;
    private boolean canWrite;
    private boolean canSeek;
    /**
     * Absolute path when built by the int-based constructors; the path exactly as passed when
     * built by the boolean constructor; getPath returns it.
     */
    private final String path;
    /**
     * Null after dispose; operations test closed before using the handle.
     */
    private FileHandle innerStream;
    /**
     * Becomes true only at the very end of dispose.
     */
    private boolean closed = false;

    /**
     * writeMode with createNew deletes any existing file first, and read-only without createNew
     * throws FileNotFoundException2 for a missing file; the other two combinations open without
     * checks. The handle uses rw when writing and r otherwise, and reading is allowed in every
     * case.
     */
    public FileStream2(String path, boolean writeMode, boolean createNew) {
        this.path = path;
        if (writeMode && createNew) {
            File f = new File(path);
            if (f.exists())
                f.delete();
        } else if (!writeMode && !createNew && !new File(path).exists())
            throw new FileNotFoundException2("Can't find read-only file: " + path);

        innerStream = new FileHandle(path, writeMode ? "rw" : "r");
        this.canWrite = writeMode;
        this.canRead = true;
        this.canSeek = true;
    }

    /**
     * Access follows the mode: mode 6 gets access 2 and every other mode gets access 3, e.g. mode
     * 3 opens read-write.
     */
    public FileStream2(String path, int mode) {
        this(path, mode, mode == 6 ? 2 : 3);
    }

    /**
     * Passes -2 as bufferSize, which yields an unbuffered handle: -2 is not greater than 0, so
     * useBuffering becomes false.
     */
    public FileStream2(String path, int mode, int access) {
        this(-2, path, mode, access);
    }

    public FileStream2(String path, int mode, int access, int share) {
        this(path, mode, access);
    }

    /**
     * bufferSize must be positive; e.g. 4096 opens a buffered handle of that size, while 0 or -1
     * throws ArgumentOutOfRangeException2.
     */
    public FileStream2(String path, int mode, int access, int share, int bufferSize) {
        this(bufferSize, path, mode, access);
    }

    /**
     * Validation order is bufferSize, null path, blank path, mode range, then access range, so a
     * bad buffer size is reported before a null path.
     */
    private FileStream2(int bufferSize, String path, int mode, int access) {
        boolean useBuffering = true;
        // -2 means no explicit buffer size was given
        if ((bufferSize == -2) || (bufferSize > 0))
            useBuffering = (bufferSize > 0);
        else
            throw new ArgumentOutOfRangeException2("bufferSize", "Positive number required.");
        // Computed before the null check, so a null path leaves this field null just before
        // ArgumentNullException2 is thrown.
        this.path = path == null ? null : new File(path).getAbsolutePath();
        File file;
        if (path == null)
            throw new ArgumentNullException2("path", "Path cannot be null.");
        // A path made only of whitespace counts as empty once trimmed.
        if (StringHelper.trim(path).length() == 0)
            throw new ArgumentException2("Empty path name is not legal.");
        if (mode < 1 || mode > 6)
            throw new ArgumentOutOfRangeException2("mode", "Enum value was out of legal range.");
        if (access < 1 || access > 3)
            throw new ArgumentOutOfRangeException2("access", "Enum value was out of legal range.");

        String fileMode;

        // Write-only access still opens the handle with rw; reads are refused because canRead is
        // false.
        if (access == 1) {
            canWrite = false;
            canRead = true;
            fileMode = "r";
        } else if (access == 2) {
            canWrite = true;
            canRead = false;
            fileMode = "rw";
        } else {
            canWrite = true;
            canRead = true;
            fileMode = "rw";
        }

        file = new File(path);


        // Mode 6 is accepted only with access 2: access 1 gets the combination message and access
        // 3 its own message.
        if (mode == 6) {
            if (access == 1)
                throw new ArgumentException2(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", new Object[]{EnumHelper.getName(FileMode.class, mode), EnumHelper.getName(FileAccess.class, access)}));
            if (access == 3)
                throw new ArgumentException2("Append access can be requested only in write-only mode.");

        }

        // Modes 1, 2 and 5 also require write access, so with access 1 they are rejected before
        // any file is touched.
        if (((mode == 2) || (mode == 1) || (mode == 5)) && (access == 1))
            throw new ArgumentException2(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", new Object[]{EnumHelper.getName(FileMode.class, mode), EnumHelper.getName(FileAccess.class, access)}));

        // For an existing file: mode 1 fails, modes 2 and 5 delete it before the handle is opened,
        // and modes 3, 4 and 6 open it as it is.
        if (file.exists()) {
            if (mode == 1)
                throw new IoException("Can't create new file. File '" + path + "' already exist.");

            if ((mode == 2) || (mode == 5))
                file.delete();

            if (useBuffering)
                innerStream = new FileHandle(file, fileMode, bufferSize);
            else
                innerStream = new FileHandle(file, fileMode);
            // Mode 6 starts at the current end, e.g. a 120-byte file is positioned at 120 so
            // writes extend it.
            if (mode == 6)
                innerStream.setPosition(innerStream.getLength());
        } else {
            // For a missing file, modes 3 and 5 throw FileNotFoundException2 carrying the path;
            // modes 1, 2, 4 and 6 go on to open a new handle.
            if ((mode == 3) || (mode == 5))
                throw new FileNotFoundException2("Can't find file: " + path + ".", path);
            else {
                // Mode 4 with read-only access would use r on a missing file, so the handle is
                // opened with rw and put in append mode instead; canWrite stays false, so writes
                // through this stream are still refused.
                if (fileMode.equals("r") && (mode == 4)) {
                    innerStream = useBuffering ? new FileHandle(file, "rw", bufferSize) : new FileHandle(file, "rw");
                    innerStream.setAppend(true);
                } else if (useBuffering)
                    innerStream = new FileHandle(file, fileMode, bufferSize);
                else
                    innerStream = new FileHandle(file, fileMode);
            }
        }
        // Seeking is enabled whichever branch opened the handle.
        canSeek = true;
    }

    @Override
    public boolean canRead() {
        return canRead;
    }

    @Override
    public boolean canSeek() {
        return canSeek;
    }

    @Override
    public boolean canWrite() {
        return canWrite;
    }

    @Override
    public long getPosition() {
        // The closed check runs before canSeek, so after dispose, which also clears canSeek,
        // callers get ObjectDisposedException2 rather than NotSupportedException2.
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        return innerStream.getPosition();

    }

    @Override
    public void setPosition(long value) {
        // A negative value is rejected before the closed check, so it throws
        // ArgumentOutOfRangeException2 even on a closed stream.
        if (value < 0)
            throw new ArgumentOutOfRangeException2("value", "Non-negative number required.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        innerStream.setPosition(value);
    }

    @Override
    public long getLength() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        return innerStream.getLength();
    }

    @Override
    public void flush() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        innerStream.flush();
    }

    /**
     * Origin must be 0..2. Origin 1 adds the offset to the current position and 2 adds it to the
     * length. The value returned is the new position.
     */
    @Override
    public long seek(long offset, int origin) {
        // The origin is validated even before the closed check.
        if (origin < 0 || origin > 2)
            throw new ArgumentException2("Invalid seek origin.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        // Example with a 100-byte file positioned at 40: seek(5, 1) moves to 45 and seek(-10, 2)
        // moves to 90; the returned value is read back from the handle.
        switch (origin) {
            case 0:
                innerStream.setPosition(offset);
                break;
            case 1:
                innerStream.setPosition(innerStream.getPosition() + offset);
                break;
            case 2:
                innerStream.setPosition(innerStream.getLength() + offset);
                break;
        }
        return innerStream.getPosition();
    }

    @Override
    protected void dispose(boolean disposing) {
        // The finally block clears the handle and flags, runs the base dispose and sets closed
        // even when closing the handle throws. A second dispose skips the close because
        // innerStream is already null.
        try {
            if (innerStream != null && !innerStream.isClosed())
                innerStream.close();
        } finally {
            innerStream = null;
            canRead = false;
            canWrite = false;
            canSeek = false;
            super.dispose(disposing);
            closed = true;
        }

    }

    @Override
    public void setLength(long value) {
        if (value < 0)
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        // Long.MAX_VALUE is rejected outright; after that come the closed, seek-support and
        // write-support checks in that order.
        if (value == Long.MAX_VALUE)
            throw new ArgumentOutOfRangeException2("length", "file length too big");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        if (!canWrite)
            throw new NotSupportedException2("Stream does not support writing.");
        innerStream.setLength(value);
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        if (array == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        // Arguments are checked before the closed state, e.g. a 10-byte array with offset 8 and
        // count 3 fails because only 2 bytes remain.
        if (array.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (canRead) {
            int result = innerStream.read(array, offset, count);
            // A -1 end-of-file result from the handle is reported as 0 bytes read.
            return (result == -1) ? 0 : result;
        } else
            throw new NotSupportedException2("Stream does not support reading.");
    }

    /**
     * Skips the base class's one-byte buffer and returns whatever the handle's readByte yields.
     */
    @Override
    public int readByte() {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (canRead)
            return innerStream.readByte();
        else
            throw new NotSupportedException2("Stream does not support reading.");
    }

    /**
     * Same bounds rule as read, except count is checked before offset.
     */
    @Override
    public void write(byte[] array, int offset, int count) {
        if (array == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (array.length - offset < count)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (canWrite)
            innerStream.write(array, offset, count);
        else
            throw new NotSupportedException2("Stream does not support writing.");
    }

    @Override
    public void writeByte(byte value) {
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (canWrite)
            innerStream.write(value);
        else
            throw new NotSupportedException2("Stream does not support writing.");
    }

    public String getPath() {
        return path;
    }

    /**
     * Validates buffer, index, size and closed state before the base beginRead, so bad arguments
     * throw from this call before the pending count is incremented; the base then checks canRead.
     */
    @Override
    public AsyncOperation beginRead(byte[] buf, int index, int size, AsyncAction callback, Object state) {
        if (buf == null)
            throw new ArgumentNullException2("buffer");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (size < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (buf.length - index < size)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        return super.beginRead(buf, index, size, callback, state);
    }

    @Override
    public int endRead(AsyncOperation asyncResult) {
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        return super.endRead(asyncResult);
    }

    /**
     * Same early validation as beginRead, with canWrite checked afterwards by the base beginWrite.
     */
    @Override
    public AsyncOperation beginWrite(byte[] buf, int index, int size, AsyncAction callback, Object state) {
        if (buf == null)
            throw new ArgumentNullException2("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (size < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (buf.length - index < size)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (closed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        return super.beginWrite(buf, index, size, callback, state);
    }

    @Override
    public void endWrite(AsyncOperation asyncResult) {
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        super.endWrite(asyncResult);
    }
}
