package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.core.drawing.text.exceptions.StreamException;
import com.belvovio.signature.internal.core.drawing.text.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.drawing.text.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.drawing.text.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.core.drawing.text.io.streams.Stream2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.io.InputStream;

/**
 * Provides a reference over a part of the stream
 */
public class StreamSlice extends DisposableBase implements ByteSource {

    /**
     * Either the source itself (when it is a ByteSource) or a wrapper made by StreamSyncCache;
     * wrapsOriginal records which of the two it is.
     */
    private final Stream2 baseStream;
    private final Object syncRoot;
    /**
     * Offset in the base stream where the slice begins. Position, length and begin-seeks are all
     * shifted by it.
     */
    protected final long startPosition;
    /**
     * Not final because transferOwnership clears it on the old slice, so the base stream is
     * disposed by only one owner.
     */
    private boolean streamDisposedOnClose;
    private final boolean wrapsOriginal;

    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param stream The stream.
     */
    public StreamSlice(InputStream stream)
    {
        this(Stream2.fromStream(stream));
    }

    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param source The source.
     */
    StreamSlice(Stream2 source)
    {
        this(source, false);
    }

    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param source The source.
     * @param streamDisposedOnClose if set to <c>true</c> [stream disposed on close].
     */
    public StreamSlice(Stream2 source, boolean streamDisposedOnClose)
    {
        this(source, streamDisposedOnClose, false);
    }
    
    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param source The source.
     * @param streamDisposedOnClose if set to <c>true</c> [stream disposed on close].
     * @param useSyncCache If set to <c>true</c> [use synchronize cache].
     */
    StreamSlice(Stream2 source, boolean streamDisposedOnClose, boolean useSyncCache)
    {
        if (source == null)
            throw new ArgumentNullException2("stream");
        this.streamDisposedOnClose = streamDisposedOnClose;
        // Read from the source before any wrapping, so the slice begins at the source's current
        // position.
        startPosition = source.getPosition();
        // The dispose flag is passed to the sync cache, so a wrapper made here follows the same
        // ownership rule.
        baseStream = (source instanceof ByteSource) ? source : StreamSyncCache.getInstance().createState(source, useSyncCache, streamDisposedOnClose);
    	// Decides in disposeStream whether cache state must be released when this slice does not
    	// own the stream.
    	wrapsOriginal = baseStream != source;
        syncRoot = ReferenceCountedStream.resolveSyncRoot(baseStream, source);
    }

    public static StreamSlice createSlice(Stream2 source, long startPosition, boolean streamDisposedOnClose)
    {
        return new StreamSlice(source, startPosition, streamDisposedOnClose);
    }
    
    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param source The source.
     * @param startPosition The start position.
     */
    StreamSlice(Stream2 source, long startPosition, boolean streamDisposedOnClose)
    {
        this(source, startPosition, streamDisposedOnClose, false);
    }
        
    /**
     * Initializes a new instance of the <see cref="StreamSlice"/> class.
     *
     * @param source        The source.
     * @param startPosition The start position.
     * @param streamDisposedOnClose if set to <c>true</c> [stream disposed on close].
     * @param useSyncCache  If set to <c>true</c> [use synchronize cache].
     */
    StreamSlice(Stream2 source, long startPosition, boolean streamDisposedOnClose, boolean useSyncCache)
    {
        if (source == null)
            throw new ArgumentNullException2("stream");
        // The start must lie in [0, length), but 0 is always allowed, even on an empty stream. For
        // example, a length of 10 allows 0..9, and a length of 0 allows only 0.
        if (startPosition < 0 || (startPosition != 0 && startPosition >= source.getLength()))
            throw new ArgumentOutOfRangeException2("startPosition");
        this.streamDisposedOnClose = streamDisposedOnClose;
        this.startPosition = startPosition;
        baseStream = (source instanceof ByteSource) ? source :
                                  StreamSyncCache.getInstance().createState(source, useSyncCache, streamDisposedOnClose);
        wrapsOriginal = baseStream != source;
        syncRoot = ReferenceCountedStream.resolveSyncRoot(baseStream, source);
    }
    
    /**
     * Gets an object that can be used to synchronize access to the Stream.
     *
     * @return An object that can be used to synchronize access to the Stream
     */
    @Override
    public Object getSyncRoot()
    {
        verifyNotDisposed();
        return ReferenceCountedStream.resolveSyncRoot(getBaseStream(), syncRoot);
    }

    public long getPosition()
    {
        verifyNotDisposed();
        // Relative to the slice start. With a start of 100 and the base at 130 this returns 30,
        // and it goes negative if the base sits before the start.
        return baseStream.getPosition() - startPosition;
    }
    
    public void setPosition(long value)
    {
        verifyNotDisposed();
        // A value of 0 maps to startPosition in the base stream.
        baseStream.setPosition(value + startPosition);
    }

    /**
     * Return the base stream of the slice.
     *
     * @return The base stream of the slice.
     */
    public Stream2 getBaseStream()
    {
    	verifyNotDisposed();
        return baseStream;
    }
    
    /**
     * Hands the duty to dispose the base stream to a new slice; afterwards the old slice never
     * disposes it. A null input gives null. The new slice starts at the base stream's current
     * position, not at the old startPosition.
     */
    public static StreamSlice transferOwnership(StreamSlice slice)
    {
        if (slice == null)
            return null;
        boolean streamDisposedOnClose = slice.streamDisposedOnClose;
        slice.streamDisposedOnClose = false;
        return new StreamSlice(slice.baseStream, streamDisposedOnClose);
    }         

    /**
     * Indicates if the stream will be disposed when this StreamSlice will be disposed.
     *
     * @return If the stream will be disposed when this StreamSlice will be disposed.
     */
    public boolean isStreamDisposedOnClose()
    {
    	verifyNotDisposed();
        return streamDisposedOnClose;
    }
    
    public long getLength()
    {
        verifyNotDisposed();
        // Bytes before the start are excluded: a base of 500 bytes with a start of 100 gives 400.
        return baseStream.getLength() - startPosition;
    }
    
    public void setLength(long value)
    {
        verifyNotDisposed();
        // The value is slice-relative, so the base is set to value + startPosition.
        baseStream.setLength(value + startPosition);
    }
    
    public boolean canRead()
    {
        verifyNotDisposed();
        return baseStream.canRead();
    }
    
    public boolean canSeek()
    {
        verifyNotDisposed();
        return baseStream.canSeek();
    }
    
    public boolean canWrite()
    {
        verifyNotDisposed();
        return baseStream.canWrite();
    }
    
    public void flush()
    {
        verifyNotDisposed();
        baseStream.flush();
    }
    
    public void write(byte[] buffer)
    {
        verifyNotDisposed();
        if (buffer == null)
            throw new ArgumentNullException2("bytes");
        baseStream.write(buffer, 0, buffer.length);
    }

    public void writeByte(byte value) {
        verifyNotDisposed();
        baseStream.writeByte(value);
    }

    public int read(byte[] buffer)
    {
        verifyNotDisposed();
        if (buffer == null)
            throw new ArgumentNullException2("bytes");
        // May return fewer bytes than buffer.length. The count comes straight from the base
        // stream.
        return baseStream.read(buffer, 0, buffer.length);
    }

    public byte[] toBytes()
    {
        verifyNotDisposed();
        return toBytes(0, getLength());
    }

    public byte[] toBytes(long offset, long bytesCount)
    {
        verifyNotDisposed();
        
        // The offset must lie in [0, length). An empty slice therefore throws here, even from
        // toBytes().
        if (offset >= getLength() || offset < 0)
            throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
        
        if (bytesCount > getLength())
            throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
        // Rejects a range that runs past the end. With a length of 10, offset 4 and count 7
        // throws.
        if (bytesCount + offset > getLength() && bytesCount > 0)
            throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");

        // A stream that cannot seek is accepted only when it already sits at the requested offset.
        if (baseStream.canSeek())
            setPosition(offset);
        else if (getPosition() != offset)
            throw new StreamException("Cannot seek to the desired position. The stream does not support seeking.");
        
        // The whole result is allocated up front.
        byte[] bytes = new byte[(int)bytesCount];
        int byteOffset = 0;
        int bytesToRead = 0;
        // Copies in chunks of at most 8192 bytes. 20000 bytes are read as 8192, 8192 and 3616. A
        // short read throws and is not retried.
        byte[] buffer = new byte[8192];
        while (bytesCount > 0)
        {
            bytesToRead = (int)MathHelper.min(buffer.length, bytesCount);
            if (baseStream.read(buffer, 0, bytesToRead) != bytesToRead)
                throw new StreamException(StringUtils.concat(new String[]{"Copy operation cannot complete. Cannot read ", NumberFormatter.format(bytesToRead), " bytes."}));
            System.arraycopy(buffer, 0, bytes, byteOffset, bytesToRead);
            bytesCount -= bytesToRead;
            byteOffset += bytesToRead;
        }
        return bytes;
    }
    
    public int read(byte[] buffer, int offset, int count)
    {
        verifyNotDisposed();
        return baseStream.read(buffer, offset, count);
    }
    
    public int readByte()
    {
        verifyNotDisposed();
        return baseStream.readByte();
    }
    
    public long seek(long offset, int seekOrigin)
    {
        verifyNotDisposed();
        // Only origin 0 (begin) is shifted by startPosition. Origins 1 and 2 pass straight
        // through, and any other value moves nothing. The result is always slice-relative.
        switch(seekOrigin)
        {
            case 0:
                baseStream.seek(offset + startPosition, 0);
                break;
            case 1:
                baseStream.seek(offset, 1);
                break;
            case 2:
                baseStream.seek(offset, 2);
                break;
        }
        return this.getPosition();
    }
    
    public void seekBegin()
    {
        verifyNotDisposed();
        // Moves to the start of the slice, not to the start of the base stream.
        baseStream.seek(startPosition, 0);
    }
    
    public void write(byte[] buffer, int offset, int count)
    {
        verifyNotDisposed();
        baseStream.write(buffer, offset, count);
    }

    public void copyTo(StreamSlice destination, long bytesCount)
    {
        // The requested bytes from the current position are buffered in memory first, which
        // leaves this stream just after them. A bytesCount past the slice end throws in toBytes.
        Stream2 stream = new MemoryStream2(bytesCount > 0 ? toBytes(getPosition(), bytesCount) : new byte[0]);
        try
        {
            int bytesToRead = 0;
            byte buffer[] = new byte[8192];
            while (bytesCount > 0)
            {
                bytesToRead = (int)MathHelper.min(buffer.length, bytesCount);
                if (stream.read(buffer, 0, bytesToRead) != bytesToRead)
                    throw new StreamException(StringUtils.concat(new String[]{"Copy operation cannot complete. Cannot read ", NumberFormatter.format(bytesToRead), " bytes."}));
                bytesCount -= bytesToRead;
                destination.write(buffer, 0, bytesToRead);
            }

        }
        finally
        {
            // In finally, so the memory copy is released even when a read or write throws.
            stream.dispose();
        }
    }

    /// <summary>
    /// Performs after the stream disposed.
    /// </summary>
    protected void afterStreamDisposed()
    {
    }
    
    /// <summary>
    /// Performs before the stream disposed.
    /// </summary>
    protected void beforeStreamDisposed()
    {
    }

    /// <summary>
    /// Releases the managed resources used by this instance.
    /// </summary>
    @Override
    protected void releaseManagedResources()
    {
        try
        {
            // In try, so the base-class release still runs if disposing the stream throws.
            disposeStream();
        }
        finally
        {
            super.releaseManagedResources();
        }
    }

    /**
     * When this slice owns the stream, it disposes it between the before/after hooks, and
     * afterStreamDisposed runs even if dispose throws. When it does not own the stream but wrapped
     * it, only the cache state is released.
     */
    protected void disposeStream()
    {
        if (streamDisposedOnClose)
        {
            beforeStreamDisposed();
            try
            {
                // A reference-counted stream that is already disposed is not disposed a second
                // time.
                ReferenceCountedStream stream = TypeUtils.tryCast(baseStream, ReferenceCountedStream.class);
                if (stream == null || !stream.isDisposed())
                	baseStream.dispose();
            }
            finally
            {
                afterStreamDisposed();
            }
        }
        else if	(wrapsOriginal)
	    {
        	// One-element arrays act as out parameters for findStream.
        	boolean[] found = new boolean[]{ false };
        	ReferenceCountedStream[] syncStream = new ReferenceCountedStream[]{ null };
        	found[0] = ReferenceCountedStream.findStream(this, syncStream);
        	ReferenceCountedStream stream = syncStream[0];
        	if (found[0])
            {   
            	StreamSyncCache.getInstance().releaseState(stream);
            }
	    }
    }
}
