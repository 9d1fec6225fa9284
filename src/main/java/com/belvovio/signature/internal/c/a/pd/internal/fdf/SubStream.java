/*
 * Exposes a window of a base stream as a read-only stream. The window starts at the base's
 * position at construction, runs for length bytes and keeps its own position. Each read seeks the
 * base to start plus position, reads, and restores the base's earlier position inside a
 * synchronized block, so reads do not change where the base stands. The constructor moves the base
 * past the window. close disposes the base stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class SubStream extends Stream implements Disposable
{
    private Stream baseStream;
    private long start;
    /**
     * Can be changed through setLength; reads and toMemoryStream use the current value.
     */
    private long length;
    /**
     * Counted from start, not from the beginning of the base stream.
     */
    private long position;

    public SubStream(Stream baseStream, long length)
    {
        this.baseStream = baseStream;
        this.start = baseStream.getPosition();
        this.length = length;
        this.position = 0;
        // Moving the base past the window lets its holder go on reading whatever follows the
        // window.
        baseStream.seek(length, 1);
    }

    @Override
    public boolean canRead() {
        return this.baseStream.canRead();
    }

    @Override
    public boolean canSeek()
    {
        return this.baseStream.canSeek();
    }

    @Override
    public boolean canWrite()
    {
        return false;
    }

    @Override
    public void flush()
    {
        throw new UnsupportedOperationException("The stream does not support the operation.");
    }

    @Override
    public long getLength()
    {
        return this.length;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public void setPosition(long value)
    {
        if (position < 0)
            throw new ArgumentOutOfRangeException();

        position = value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        int bytesRead = count;

        synchronized (this)
        {
            long oldPosition = this.baseStream.getPosition();
            // Example: with start 100 and position 10, the read begins at base offset 110.
            this.baseStream.seek(this.start + this.position, 0);
            bytesRead = this.baseStream.read(buffer, offset, count);
            // If the read passed the window end, the count is cut to the bytes left in the window.
            // Example: start 100, length 50, position 40 and count 20 end at base 160, which is
            // past 150, so bytesRead becomes 10.
            if (this.baseStream.getPosition() > this.start + this.length)
                bytesRead = (int)(this.length - this.position);
            this.baseStream.seek(oldPosition, 0);
        }
        this.position += bytesRead;
        return bytesRead;
    }

    @Override
    public int readByte()
    {
        synchronized (this)
        {
            // At or past the window end it returns -1 without touching the base.
            if (position >= this.length)
                return -1;

            long oldPosition = this.baseStream.getPosition();
            this.baseStream.seek(this.start + this.position, 0);
            int retValue = this.baseStream.readByte();
            // The position advances only when a byte was actually returned.
            if (retValue != -1)
                this.position++;
            this.baseStream.seek(oldPosition, 0);
            return retValue;
        }
    }

    @Override
    public long seek(long offset, int origin)
    {
        // Origin 0 counts from the window start, 1 from the current position and 2 from the window
        // end. Any other origin leaves the position unchanged, and the result is not clamped to
        // the window.
        switch (origin)
        {
            case 0:
                this.position = offset;
                break;

            case 1:
                this.position += offset;
                break;

            case 2:
                // Example: length 50 and offset -10 put the position at 40.
                this.position = this.getLength() + offset;
                break;

        }
        return this.position;
    }

    @Override
    public void setLength(long value)
    {
        this.length = value;
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        throw new UnsupportedOperationException("The stream does not support the operation.");
    }

    @Override
    public void close()
    {
        // Disposing the base as well means the base stream must not be used after this sub-stream
        // is closed.
        super.close();
        if (this.baseStream != null)
        {
            this.baseStream.dispose();
            this.baseStream = null;
        }
    }

    /// <summary>
    /// Releases any resources related to this instance and calls <see cref="Stream.Close" />.
    /// </summary>
    public void release()
    {
        close();
    }

    /// <summary>
    /// Converts the current sub-stream to a new memory stream.
    /// </summary>
    public final Stream toMemoryStream()
    {
        // Copies the entire window regardless of the current position and restores the base's
        // position afterwards. The length must fit in an int.
        byte[] data = new byte[(int)this.length];
        long oldPosition = this.baseStream.getPosition();
        this.baseStream.seek(this.start, 0);
        this.baseStream.read(data, 0, (int)this.length);
        this.baseStream.seek(oldPosition, 0);

        MemoryStream2 memStream = new MemoryStream2(data);
        return memStream;
    }
}
