/*
 * Wraps a stream that must already report canSeek, rejecting any other at construction. Every
 * read, write, seek, length and position call is forwarded unchanged to the source. The only state
 * it adds is a disposed flag, set when dispose runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Stream2;

public class SeekableStream extends Stream2
{
    private final Stream2 source;
    private boolean disposed;
    
    public SeekableStream(Stream2 sourceStream)
    {
        if(sourceStream == null)
            throw new ArgumentNullException("sourceStream");

        // A source that reports canSeek false fails here with ArgumentException, so every
        // constructed instance starts from a seekable source.
        if(!sourceStream.canSeek())
            throw new ArgumentException("Stream should be seekable", "sourceStream");

        this.source = sourceStream;
    }

    @Override
    public void flush()
    {
        this.source.flush();
    }

    @Override
    public long seek(long offset, int origin)
    {
        return this.source.seek(offset, origin);
    }

    @Override
    public void setLength(long value)
    {
        this.source.setLength(value);
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        return this.source.read(buffer, offset, count);
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        this.source.write(buffer, offset, count);
    }

    @Override
    public boolean canRead() { return this.source.canRead(); }

    @Override
    public boolean canSeek() { return this.source.canSeek(); }

    @Override
    public boolean canWrite() { return this.source.canWrite(); }

    @Override
    public long getLength() { return this.source.getLength(); }

    @Override
    public long getPosition() { return this.source.getPosition(); }

    @Override
    public void setPosition(long value) { this.source.setPosition(value); }

    public final Stream2 getSource(){ return this.source; }

    public final boolean getDisposed(){return this.disposed;}

    /**
     * disposed becomes true only after super.dispose returns. If that call throws, getDisposed
     * keeps reporting false.
     */
    @Override
    protected void dispose(boolean disposing)
    {
        super.dispose(disposing);
        this.disposed = true;
    }
}
