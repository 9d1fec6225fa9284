/*
 * Write-only adapter exposing a java.io.OutputStream through AsyncStream: write, flush and finish
 * forward to the wrapped stream and turn checked IOException into unchecked IoException, while
 * reading, seeking, position and length requests all throw. Callers should check canRead, canSeek
 * and canWrite first, since only writing succeeds.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.streams;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a java.io.OutputStream and adapts it to the AsyncStream interface.
 */
public class OutputStreamAdapter extends AsyncStream
{
    private OutputStream stream;

	/**
	 * Initializes a new instance of the {@link OutputStreamAdapter} class.
	 *
	 * @param stream
	 *            the output stream to wrap.
	 */
    public OutputStreamAdapter(OutputStream stream)
    {
        this.stream = stream;
    }
    
    /**
     * Reports false so capability checks steer callers away from read, which always throws
     * NotSupportedException2.
     */
    @Override
    public boolean canRead()
    {
        return false;
    }

    @Override
    public boolean canSeek()
    {
        return false;
    }

    @Override
    public boolean canWrite()
    {
        return true;
    }

    @Override
    public void finish()
    {
        // The finally block runs the base finish even when close throws, so base cleanup is never
        // skipped.
        try
        {
            stream.close();
        }
        catch(IOException ex)
        {
            throw new IoException("An I/O error occurs on closing stream.", ex);
        }
        finally
        {
            super.finish();
        }
    }

    @Override
    public void flush()
    {
        try
        {
            stream.flush();
        }
        catch(IOException ex)
        {
            throw new IoException("An I/O error occurs on flushing stream.", ex);
        }
    }

    /**
     * Position and length getters throw NotImplementedException2, a different type from the
     * NotSupportedException2 thrown by the setters, read and seek, so a handler for one need not
     * catch the other.
     */
    @Override
    public long getPosition()
    {
        throw new NotImplementedException2();
    }

    @Override
    public void setLength(long value)
    {
        throw new NotSupportedException2("Stream does not support setLength operation.");
    }

    @Override
    public long getLength()
    {
        throw new NotImplementedException2();
    }

    @Override
    public void setPosition(long value)
    {
        throw new NotSupportedException2("Stream does not support setPosition operation.");
    }

    @Override
    public int read(final byte [] buffer, int offset, int count)
    {
        throw new NotSupportedException2("Stream does not support reading.");
    }

    @Override
    public long seek(long offset, int origin)
    {
        throw new NotSupportedException2("Stream does not support seeking.");
    }

    /**
     * Buffer, offset and count pass through unchanged, so bounds checking is left to the wrapped
     * stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        try
        {
            stream.write(buffer, offset, count);
        }
        catch(IOException ex)
        {
            throw new IoException("An I/O error occurs on writing stream.", ex);
        }
    }

    /**
     * Returns the wrapped stream itself, so writes made through it bypass this adapter's exception
     * conversion.
     */
    public OutputStream getOutputStream()
    {
        return stream;
    }
}
