package com.belvovio.signature.internal.lib.common.core.system.threading;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.lib.common.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * A thread-synchronized stream wrapper.
 * Uses whole stream locking for its synchronisation
 */
public class SynchronizedStream extends ColorSpace2 implements ByteSource, Disposable 
{
    // Lock object
    private final Object syncRoot;
    
    // Inner stream object
    private final ColorSpace2 inner;
    
    // The caching flag
    // if cache is used, stream must be released when disposing
    private boolean ownsStream;
    
    // The logical base offset for the wrapped stream
    private long baseOffset = 0;
    
    // The position value for this stream
    // Stream relative position maintained separately for each SynchronizedStream instance
    private long position;

    
    /**
     * Wrapping a SynchronizedStream unwraps to its inner stream, so layers do not stack. A
     * ByteSource supplies its own lock. Any other stream is swapped for the StreamSyncCache entry
     * and marked as owned, so dispose releases it.
     */
    public SynchronizedStream(ColorSpace2 stream) 
    {
        // To support wrapping for SynchronizedStream
        // Also supports nested wrapping on lower level
        ColorSpace2 sourceSpace = stream;
        Object lockSource = stream;
        
        SynchronizedStream synchronizedStream = TypeUtils.as(sourceSpace, SynchronizedStream.class);
        if (synchronizedStream != null) 
        {
            sourceSpace = synchronizedStream.inner;
            // Locking on the shared inner stream makes all wrappers of it use one lock. The outer
            // wrapper's position is not carried over; the new one starts at 0.
            lockSource = sourceSpace;
        }
        
        // Also to support wrapping for streams with own syncRoot
        ByteSource byteSource = TypeUtils.as(sourceSpace, ByteSource.class);
        if (byteSource != null) 
        {
            lockSource = byteSource.getSyncRoot();
        } 
        else
        {
            // Replace the source with the stream taken from the cache
            sourceSpace = StreamSyncCache.getInstance().findState(sourceSpace);
            // The cache result must be a ByteSource or null; any other type throws
            // ClassCastException here.
            byteSource = (ByteSource) sourceSpace;
            if (byteSource != null) 
            {
                lockSource = byteSource.getSyncRoot();
            }
            
            ownsStream = true;
        }
        
        syncRoot = lockSource;
        inner = sourceSpace;
    }
    
    /**
     * Gets a value indicating whether the current stream supports reading.
     *
     */
    @Override
    public boolean canRead() 
    {
        synchronized (syncRoot) 
        {
            return inner.canRead();
        }
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     *
     */
    @Override
    public boolean canSeek() 
    {
        synchronized (syncRoot) 
        {
            return inner.canSeek();
        }
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     *
     */
    @Override
    public boolean canWrite() 
    {
        synchronized (syncRoot)
        {
            return inner.canWrite();
        }
    }

    /**
     * Gets the length in bytes of the stream.
     *
     */
    @Override
    public long getLength() 
    {
    	synchronized (syncRoot)
        {
            // The length seen here excludes baseOffset, which stays 0 because nothing in this
            // class assigns it.
            return inner.getLength() - baseOffset;
        }
    }

    /**
     * Gets or sets the position within the current stream.
     *
     */
    @Override
    public long getPosition()
    {
        // position belongs to this wrapper alone and is not guarded by syncRoot; only access to
        // the shared inner stream is.
        return position;
    }

    @Override    
    public void setPosition(long value) 
    {
        position = value;
    }

    public ColorSpace2 getInner() 
    {
        return inner;
    }

    
    @Override
    public Object getSyncRoot()
    {
        // Exposes the shared lock, so a wrapper built around this one locks on the same object.
        return syncRoot;
    }

    
    @Override
    public void flush() 
    {
        synchronized (syncRoot)
        {
            inner.flush();
        }
    }

    /**
     * Sets the position within the current stream.
     *
     * @param offset
     * @param origin
     */
    @Override
    public long seek(long offset, int origin) 
    {
        switch (origin) 
        {
            // The new position is not checked, so negative or past-the-end values are accepted.
            case 0:
                position = offset;
                break;
            case 1:
                position += offset;
                break;
            case 2:
                // The end-relative offset is added: with length 100 and offset -10 the
                // position becomes 90.
                position = getLength() + offset;
                break;
            default:
                // Only origins 0 (begin), 1 (current) and 2 (end) are accepted.
                throw new ArgumentOutOfRangeException2("origin");
        }

        return position;
    }

    /**
     * Sets the length of the current stream.
     *
     * @param value The desired length of the current stream in bytes.
     */
    @Override
    public void setLength(long value) 
    {
    	synchronized (syncRoot)
        {
            inner.setLength(value);
        }
    }

    /**
     * Reads a sequence of bytes from the stream and advances the position within the stream by the number of bytes read.
     *
     * @param buffer When this method returns, the contents of this region are replaced by the bytes read from the current source. 
     * @param offset The zero-based byte offset in buffer at which to begin storing the data read from the current stream.
     * @param count The maximum number of bytes to read. 
     */
    @Override    
    public int read(byte[] buffer, int offset, int count) 
    {
    	int result;
        synchronized (syncRoot)
        {
            // The inner position is saved and restored, so other wrappers sharing the inner stream
            // find it unchanged. Each read seeks to this wrapper's own position first.
            long pos = inner.getPosition();
            inner.setPosition(position + baseOffset);
            result = inner.read(buffer, offset, count);
            inner.setPosition(pos);
        }

        // Advanced outside the lock by the bytes actually read, so a read returning 0 leaves the
        // position where it was.
        position += result;
        return result;
    }

    /**
     * Writes a sequence of bytes to the current stream and advances the current position within the stream by the number of bytes written.
     *
     * @param buffer An array of bytes. This method copies count bytes from buffer to the current stream.
     * @param offset The zero-based byte offset in buffer at which to begin copying bytes to the current stream. 
     * @param count The number of bytes to be written to the current stream.
     */
    @Override    
    public void write(byte[] buffer, int offset, int count) 
    {
        synchronized (syncRoot) 
        {
            long pos = inner.getPosition();
            inner.setPosition(position + baseOffset);
            // If the inner write throws, the restore below and the position advance are both
            // skipped.
            inner.write(buffer, offset, count);
            inner.setPosition(pos);
        }

        position += count;
    }

    /**
     * Releases the unmanaged resources used by the Stream object and optionally releases the managed resources.
     * 
     */
    @Override    
    public void dispose(boolean disposing) 
    {
        // Only streams taken from the cache are released, and only when the inner stream is a
        // ReferenceCountedStream.
        if (disposing && ownsStream) 
        {
            ReferenceCountedStream countedStream = TypeUtils.as(inner, ReferenceCountedStream.class);
            if (countedStream != null) 
            {
                StreamSyncCache.getInstance().releaseState(countedStream);
            }            
        }
        
        super.dispose(disposing);
    }
}
