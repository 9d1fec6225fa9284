/*
 * Exposes a file as a Stream by wrapping a RandomAccessFile2, with constructors that turn mode and
 * access codes into an "r" or "rw" open mode and decide whether to require, delete, create or
 * append to the file. The readable, writable and seekable flags are set once in the constructor,
 * and every later read, write, seek or length call checks them together with isClosed. Disposing
 * closes the wrapped file, clears the flags and sets isClosed, after which every accessor except
 * canRead, canSeek, canWrite and getPath throws ObjectDisposedException2. The asynchronous begin
 * and end methods check their arguments and then hand the work to the base Stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO;

import com.belvovio.signature.internal.c.a.pd.internal.stream3.RandomAccessFile2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

import java.io.File;

// FileMode values: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append.
// FileAccess values: 1 Read, 2 Write, 3 ReadWrite.
public class FileStream2 extends Stream
{
	/**
	 * Set from the access code (or writeAccess) in the constructor and cleared by dispose; read
	 * and write methods throw NotSupportedException2 when the matching flag is false.
	 */
	private boolean readable;
	private boolean writable;
	/**
	 * True after any constructor finishes and false after dispose, so seeking and length calls on
	 * a disposed stream fail on the isClosed check first.
	 */
	private boolean seekable;
	/**
	 * Set as the last step of dispose and checked at the start of nearly every operation.
	 */
	private boolean isClosed = false;
	private RandomAccessFile2 file;
	private final String path;

	/**
	 * With writeAccess and overwrite, an existing file is deleted so the stream starts empty; with
	 * neither, the file must already exist; the mixed cases open the path without an existence
	 * check.
	 */
	public FileStream2(String filePath, boolean writeAccess, boolean overwrite)
	{
		super();
		path = filePath;
		if (writeAccess && overwrite)
		{
			File f = new File(filePath);
			if (f.exists())
			{
				f.delete();
			}
		}
		else if (!writeAccess && !overwrite)
		{
			if (!new File(filePath).exists())
				throw new ArgumentException2("Can't find read-only file: " + filePath);
		}

		file = new RandomAccessFile2(filePath, (writeAccess ? "rw" : "r"));

		this.writable = writeAccess;
		// The stream reports itself readable even when it was opened "rw" for writing.
		this.readable = true;
		this.seekable = true;
	}

    /**
     * Append (6) defaults to write-only access (2), because the core constructor rejects Append
     * with ReadWrite; every other mode defaults to ReadWrite (3).
     */
    public FileStream2(String path, int mode)
    {
        this(path, mode, mode == 6 ? 2 : 3);
    }

	public FileStream2(String path, int mode, int access)
	{
        // -2 selects the default buffering
        this(-2, path, mode, access);
	}

	public FileStream2(String path, int mode, int access, int share)
	{
        // Delegates to the three-argument constructor, so default buffering applies here.
        this(path, mode, access);
	}

	public FileStream2(String path, int mode, int access, int share, int bufferSize)
	{
		// A bufferSize of -2 passes through as the default-buffering value; any other value of
		// zero or below is rejected by the core constructor.
		this(bufferSize, path, mode, access);
	}

    /**
     * Checks run in a fixed order: buffer size, path, mode range and access range, then access
     * mapping, then invalid mode/access pairs, and only then any file-system change, so a bad
     * argument never deletes or creates a file.
     */
    private FileStream2(int bufferSize, String path, int mode, int access)
    {
        super();
        boolean useBuffer;

        // Example: -2 gives useBuffer false, 0 or -1 throws, and 4096 opens a buffered file.
        if (bufferSize != -2 && bufferSize <= 0)
            throw new ArgumentOutOfRangeException2("bufferSize", "Positive number required.");
        useBuffer = bufferSize > 0;

        this.path = path;

        if (path == null)
            throw new ArgumentNullException2("path", "Path cannot be null.");
        // A path made only of whitespace is rejected the same way as an empty one.
        if (StringHelper.trim(path).length() == 0)
            throw new ArgumentException3("Empty path name is not legal.");
        if (mode < 1 || mode > 6)
            throw new ArgumentOutOfRangeException2("mode", "Enum value was out of legal range.");
        if (access < 1 || access > 3)
            throw new ArgumentOutOfRangeException2("access", "Enum value was out of legal range.");

        // Only "r" and "rw" are used as open modes, so write-only access still opens "rw" and
        // relies on readable being false to block reads.
        String m;
        if (access == 1)
        {
            this.writable = false;
            this.readable = true;
            m = "r";
        }
        else if (access == 2)
        {
            this.writable = true;
            this.readable = false;
            m = "rw";
        }
        else
        {
            this.writable = true;
            this.readable = true;
            m = "rw";
        }

        File f = new File(path);

        // Append accepts only write-only access; for example, mode 6 with access 3 or access 1
        // throws, each with its own message.
        if (mode == 6)
        {
            if (access == 3)
                throw new ArgumentException3("Append access can be requested only in write-only mode.");
            else if (access == 1)
                throw new ArgumentException3(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", new Object[]{EnumBase.getName(FileMode.class, mode), EnumBase.getName(FileAccess.class, access)}));
        }
        else if ((mode == 2 || mode == 1 || mode == 5) && access == 1)
            throw new ArgumentException3(StringHelper.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", new Object[]{EnumBase.getName(FileMode.class, mode), EnumBase.getName(FileAccess.class, access)}));

        if (f.exists())
        {
            // CreateNew refuses an existing file, and it fails here before anything is deleted.
            if (mode == 1)
                throw new IOException2("Can't create new file. File '" + path + "' already exist.");

            // Create and Truncate delete the existing file so that the reopen below starts with an
            // empty file.
            if (mode == 2 || mode == 5)
            {
                f.delete();
            }

            if (useBuffer)
            {
                file = new RandomAccessFile2(f, m, bufferSize);
            }
            else
            {
                file = new RandomAccessFile2(f, m);
            }
            if (mode == 6)
            {
                // Append moves to the end of the existing contents so that writes land after them;
                // a newly created file already starts at position 0.
                file.setPosition(file.getLength());
            }
        }
        else
        {
            // Open and Truncate need an existing file; CreateNew, Create, OpenOrCreate and Append
            // go on to open a new one.
            if (mode == 3 || mode == 5)
            {
                throw new ArgumentException2("Can't find file: " + path + ".", path);
            }

            if (useBuffer)
            {
                // The buffered branch handles OpenOrCreate with read-only access on a missing file
                // the same way as the unbuffered branch below.
                if (m.equals("r") && mode == 4)
                {
                    file = new RandomAccessFile2(f, "rw", bufferSize);
                    file.setReadOnly(true);
                }
                else
                {
                    file = new RandomAccessFile2(f, m, bufferSize);
                }
            }
            else
            {
                if (m.equals("r") && mode == 4)
                {
                    // a missing file cannot be opened in "r" mode, so it is
                    // opened read-write and flagged instead
                    file = new RandomAccessFile2(f, "rw");
                    file.setReadOnly(true);
                }
                else
                {
                    file = new RandomAccessFile2(f, m);
                }
            }
        }


        // Seeking is enabled for every successfully opened file; the flag only turns false in
        // dispose.
        seekable = true;
    }
	
	@Override
	public boolean canRead()
	{
		return this.readable;
	}

	@Override
	public boolean canSeek()
	{
		return this.seekable;
	}

	@Override
	public boolean canWrite()
	{
		return this.writable;
	}

	@Override
	public long getLength()
	{
		// The closed check comes before the seekable check, so a disposed stream reports
		// ObjectDisposedException2 rather than NotSupportedException2.
		if (this.isClosed)
			throw new ObjectDisposedException2("Cannot access a closed file.");
		if (!this.canSeek())
			throw new NotSupportedException2("Stream does not support seeking.");
		return this.file.getLength();
	}

	@Override
	public long getPosition()
	{
		if (this.isClosed)
		{
			throw new ObjectDisposedException2("Cannot access a closed file.");
		}
		if (!this.canSeek())
			throw new NotSupportedException2("Stream does not support seeking.");
		return this.file.getPosition();
	}

	@Override
	public void setPosition(long value)
	{
        // The value is checked before the stream state, so a negative position on a closed stream
        // gives ArgumentOutOfRangeException2.
        if (value < 0)
            throw new ArgumentOutOfRangeException2("value", "Non-negative number required.");
		if (this.isClosed)
			throw new ObjectDisposedException2("Cannot access a closed file.");
		if (!this.canSeek())
			throw new NotSupportedException2("Stream does not support seeking.");
		this.file.setPosition(value);
	}

	@Override
	public void flush()
	{
		// Only the closed state is checked; flushing is allowed whatever the access flags are.
		if (this.isClosed)
			throw new ObjectDisposedException2("Cannot access a closed file.");		
		this.file.flush();
	}

	@Override
	public long seek(long offset, int origin)
	{
		// the origin is validated before the stream state
		// origin values: 0 begin, 1 current, 2 end
		if (origin < 0 || origin > 2)
			throw new ArgumentException3("Invalid seek origin.");

		if (this.isClosed)
			throw new ObjectDisposedException2("Cannot access a closed file.");
		if (!this.canSeek())
			throw new NotSupportedException2("Stream does not support seeking.");

		// Example: at position 10, seek(-4, 1) moves to 6; on a 100-byte file, seek(-4, 2) moves
		// to 96.
		switch (origin)
		{
			case 0:
				this.file.setPosition(offset);
				break;

			case 1:
				this.file.setPosition(this.file.getPosition() + offset);
				break;

			case 2:
				this.file.setPosition(this.file.getLength() + offset);
				break;
		}

		// Returns the position as reported by the file after the move, not the computed target.
		return this.file.getPosition();
	}

	@Override
	protected void dispose(boolean disposing)
	{
		// The isClosed test on the file keeps a second dispose from closing it again.
		try
		{
			if (this.file != null && !this.file.isClosed())
			{
				this.file.closeFile();
			}
		}
		finally
		{
			this.readable = false;
			this.writable = false;
			this.seekable = false;
			super.dispose(disposing);
			this.isClosed = true;
		}

	}

    @Override
    public void setLength(long value){
        
        if (value < 0)
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        // Long.MAX_VALUE is refused separately from negative values, before the stream state is
        // checked.
        if (value == Long.MAX_VALUE)
            throw new ArgumentOutOfRangeException2("length", "file length too big");

        if (this.isClosed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        if (!this.canSeek())
            throw new NotSupportedException2("Stream does not support seeking.");
        // The length can only be changed on a writable stream, after the closed and seekable
        // checks pass.
        if (!this.writable)
        {
            throw new NotSupportedException2("Stream does not support writing.");
        }

        this.file.setFileLength(value);
    }

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
        if (buffer == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        // Example: with a 10-byte buffer, offset 8 and count 3 gives 2 < 3 and throws; an offset
        // past the end gives a negative difference and throws for any count.
        if (buffer.length - offset < count)
            throw new ArgumentException3("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

		if (this.isClosed)
		{
			throw new ObjectDisposedException2("Cannot access a closed file.");
		}
		if (this.readable)
		{
			int r = this.file.readBlock(buffer, offset, count);
			// readBlock's -1 at end of file is turned into 0, so callers see 0 bytes read instead
			// of a negative count.
			return r == -1? 0 : r;
		}
		throw new NotSupportedException2("Stream does not support reading.");
	}

	@Override
	public int readByte()
	{
		if (this.isClosed)
		{
			throw new ObjectDisposedException2("Cannot access a closed file.");
		}
		if (this.readable)
		{
			// The result of readNextByte is returned as it is, with no mapping of its end-of-file
			// value.
			return this.file.readNextByte();
		}
		throw new NotSupportedException2("Stream does not support reading.");
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
        if (buffer == null)
            throw new ArgumentNullException2("array", "Buffer cannot be null.");
        // Unlike read, count is checked before offset, so when both are negative the exception
        // names count.
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (buffer.length - offset < count)
            throw new ArgumentException3("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");


		if (this.isClosed)
		{
			throw new ObjectDisposedException2("Cannot access a closed file.");
		}
		if (this.writable)
		{
			// The whole range goes to the file in one call, and this method returns nothing about
			// how many bytes were written.
			this.file.write(buffer, offset, count);
		}
		else
			throw new NotSupportedException2("Stream does not support writing.");
	}

	@Override
	public void writeByte(byte value)
	{
		if (this.isClosed)
		{
			throw new ObjectDisposedException2("Cannot access a closed file.");
		}
		if (this.writable)
		{
			// Goes through the same writable and closed checks as write, but takes a single byte
			// and no range.
			this.file.write(value);
		}
		else
			throw new NotSupportedException2("Stream does not support writing.");
	}

	public String getPath()
	{
		// Returns the path exactly as the caller passed it.
		return this.path;
	}

    @Override
    public AsyncResult beginRead(byte[] array, int offset, int numBytes, AsyncCallback userCallback, Object stateObject)
    {
        // Checks the same arguments and closed state as read, but not readable; the base beginRead
        // handles the rest.
        if (array == null)
            throw new ArgumentNullException2("buffer");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (numBytes < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (array.length - offset < numBytes)
            throw new ArgumentException3("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if(isClosed)
           throw new ObjectDisposedException2("Cannot access a closed file.");
        return super.beginRead(array, offset, numBytes, userCallback, stateObject);
    }

    @Override
    public int endRead(AsyncResult asyncResult)
    {
        // Only null is rejected here; checking that the result belongs to this stream is left to
        // the base class.
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        return super.endRead(asyncResult);
    }

    @Override
    public AsyncResult beginWrite(byte[] array, int offset, int numBytes, AsyncCallback userCallback, Object stateObject)
    {
        // Checks the same arguments and closed state as write, but not writable, before the base
        // beginWrite runs.
        if (array == null)
            throw new ArgumentNullException2("array");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
        if (numBytes < 0)
            throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
        if (array.length - offset < numBytes)
            throw new ArgumentException3("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (isClosed)
            throw new ObjectDisposedException2("Cannot access a closed file.");
        return super.beginWrite(array, offset, numBytes, userCallback, stateObject);
    }

    @Override
    public void endWrite(AsyncResult asyncResult)
    {
        // A null result is rejected here, and the base endWrite does the remaining work.
        if (asyncResult == null)
            throw new ArgumentNullException2("asyncResult");
        super.endWrite(asyncResult);
    }
}
