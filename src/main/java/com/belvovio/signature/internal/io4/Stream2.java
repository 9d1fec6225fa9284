package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.c.a.s.internal.streams.InputStreamAdapter2;
import com.belvovio.signature.internal.c.a.s.internal.streams.RandomAccessInputStream;
import com.belvovio.signature.internal.c.a.s.internal.streams.RandomAccessOutputStream;
import com.belvovio.signature.internal.threading.ManualResetEvent2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract byte stream. Subclasses supply read, write, seek and length; this base adds single-byte
 * helpers, begin/end async pairs and java.io adapters.
 */
@Serializable2
public abstract class Stream2 implements IDisposable
{
    /**
     * Incremented by each beginRead or beginWrite and decremented by each matching end call. It is
     * also decremented by dispose(true) once the event exists. When it reaches 0, the event is
     * closed; for example, begin then end goes 1 then 0.
     */
    private AtomicInteger refCount = new AtomicInteger(0);
    /**
     * Created lazily on the first begin call. It is reset while an operation runs and set again
     * when that operation ends.
     */
    private ManualResetEvent2 asyncEvent;
    /**
     * Holds the read begun last. endRead clears it, so a second endRead for the same result
     * throws.
     */
    private AsyncRead readOp;
    private AsyncWrite writeOp;

    /**
     * Specifies an instance of a stream with no backing store.
     */
    public static Stream2 Null = new NullStream();

    protected Stream2()
    {
    }

    public abstract boolean canRead();

    public abstract boolean canSeek();

    public abstract boolean canWrite();

    /**
     * Gets a value that determines whether the current stream can time out.
     */
    public boolean canTimeout()
    {
        // Base streams report no timeout support, and the timeout getters and setters below throw
        // InvalidOperationException to match.
        return false;
    }

    public abstract long getLength();

    /**
     * Gets or sets the current position within the stream.
     */
    public abstract long getPosition();

    public abstract void setPosition(long value);

    /**
     * Releases the resources used by this stream.
     */
    @Override
    public void dispose()
    {
        // dispose and close both end in dispose(true), so subclasses release resources by
        // overriding dispose(boolean).
        close();
    }

    /**
     * Releases the unmanaged resources used by this stream and optionally
     * releases the managed resources.
     *
     * @param disposing A value of {@code true} to release both managed and unmanaged resources; a
     *                  value of {@code false} to release only unmanaged resources.
     */
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            // The event exists only after a begin call, so a stream never used asynchronously
            // leaves the count untouched.
            if (this.asyncEvent != null)
            {
                this.releaseEvent(this.refCount.decrementAndGet());
            }
        }
    }

    /**
     * Closes the current stream and releases any resources (such as sockets and
     * file handles) associated with the current stream. Instead of calling this
     * method, ensure that the stream is properly disposed.
     */
    public void close()
    {
        this.dispose(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Determines whether the current stream can time out.
     *
     * @return A value that determines whether the current stream can time out.
     */
    public int getReadTimeout()
    {
        throw new InvalidOperationException("Timeouts are not supported on this stream.");
    }

    /**
     * Determines whether the current stream can time out
     *
     * @param value A value that determines whether the current stream can time out.
     */
    public void setReadTimeout(int value)
    {
        throw new InvalidOperationException("Timeouts are not supported on this stream.");
    }

    /**
     * Gets a value that determines whether the current stream can time out.
     *
     * @return A value that determines whether the current stream can time out.
     */
    public int getWriteTimeout()
    {
        throw new InvalidOperationException("Timeouts are not supported on this stream.");
    }

    /**
     * Sets a value that determines whether the current stream can time out.
     */
    public void setWriteTimeout(int value)
    {
        throw new InvalidOperationException("Timeouts are not supported on this stream.");
    }

    /**
     * Creates a thread-safe (synchronized) wrapper around the specified
     * {@link Stream2} object.
     *
     * @param stream A {@link Stream2} object.
     * @return An object that wraps the {@code stream} parameter.
     */
    public static Stream2 _synchronized(Stream2 stream)
    {
        // The lock belongs to each wrapper, so two wrappers around the same stream do not exclude
        // each other.
        return new SynchronizedStream(stream);
    }

    /**
     * When overridden in a derived class, clears all buffers for this stream and
     * causes any buffered data to be written to the underlying device.
     */
    public abstract void flush();

    /**
     * When overridden in a derived class, reads a sequence of bytes from the
     * current stream and advances the position within the stream by the number
     * of bytes read.
     *
     * @param buffer The buffer to read the data into.
     * @param offset The byte offset in buffer at which to begin writing data read from the stream.
     * @param count  The maximum number of bytes to read.
     * @return The total number of bytes read into the buffer.
     */
    public abstract int read(byte[] buffer, int offset, int count);

    /**
     * Begins an asynchronous read operation.
     *
     * @return The async result to pass to {@link #endRead(Enumerator)}.
     */
    public Enumerator beginRead(final byte[] buffer, final int offset, final int count, AsyncAction callback, Object state)
    {
        // Capability is checked before the count is incremented, so a rejected call leaves
        // refCount unchanged.
        if (!canRead())
        {
            throw new NotSupportedException("Stream does not support reading.");
        }

        refCount.incrementAndGet();

        AsyncRead reader = new AsyncRead()
        {
            @Override
            public int readChunk(byte[] buffer, int offset, int count)
            {
                return Stream2.this.read(buffer, offset, count);
            }
        };

        // Double-checked creation under the stream's monitor, so two first calls racing here do
        // not create two events.
        if (this.asyncEvent == null)
        {
            synchronized (this)
            {
                if (this.asyncEvent == null)
                {
                    this.asyncEvent = new ManualResetEvent2(true);
                }
            }
        }
        // Reset marks an operation as in progress; the matching end call sets the event again.
        this.asyncEvent.waitOne();
        this.asyncEvent.reset();
        this.readOp = reader;

        // The read runs through AsyncHelper, and its byte count is later returned by endRead.
        return reader.begin(buffer, offset, count, callback, state);
    }

    /**
     * Waits for the pending asynchronous read to complete.
     *
     * @return The number of bytes read from the stream, between zero (0) and
     * the number of bytes you requested. Streams return zero (0) only at
     * the end of the stream; otherwise, they should block until at least one
     * byte is available.
     */
    public int endRead(Enumerator asyncResult)
    {
        if (asyncResult == null)
        {
            throw new ArgumentNullException("asyncResult");
        }
        // readOp is null if beginRead was never called or endRead already consumed it.
        if (this.readOp == null)
        {
            throw new ArgumentException(
                    "Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
        }

        int result = -1;
        try
        {
            // The finally block runs even if the read threw, so readOp is cleared, the event set
            // and the count dropped either way.
            return this.readOp.end(asyncResult);
        }
        finally
        {
            this.readOp = null;
            this.asyncEvent.set();

            // Reaching 0 closes and drops the event; the next begin call creates a new one.
            this.releaseEvent(this.refCount.decrementAndGet());
        }
    }

    /**
     * Reads a byte from the stream and advances the position within the stream
     * by one byte, or returns -1 if at the end of the stream.
     *
     * @return The unsigned byte cast to an Int32, or -1 if at the end of the
     * stream.
     */
    public int readByte()
    {
        byte[] buffer = new byte[1];
        // Any result other than 1, including 0 at end of stream, yields -1.
        if (read(buffer, 0, 1) == 1)
        {
            // Masking gives 0 to 255; for example, byte value -1 (0xFF) returns 255, which keeps
            // -1 free for end of stream.
            return ((int) buffer[0]) & 0xff;
        }
        else
        {
            return -1;
        }
    }

    /**
     * When overridden in a derived class, sets the position within the current
     * stream.
     *
     * @param offset A byte offset relative to the origin parameter.
     * @param origin A value indicating the reference point used to obtain the new position.
     * @return The new position within the current stream.
     */
    public abstract long seek(long offset, int origin);

    /**
     * When overridden in a derived class, sets the length of the current stream.
     *
     * @param value The desired length of the current stream in bytes.
     */
    public abstract void setLength(long value);

    /**
     * When overridden in a derived class, writes a sequence of bytes to the
     * current stream and advances the current position within this stream by the
     * number of bytes written.
     *
     * @param buffer The buffer to take the data from.
     * @param offset The byte offset in buffer at which to begin copying bytes to the stream.
     * @param count  The number of bytes to write.
     */
    public abstract void write(byte[] buffer, int offset, int count);

    /**
     * Writes a byte to the current position in the stream and advances the
     * position within the stream by one byte.
     *
     * @param value The byte to write to the stream.
     */
    public void writeByte(byte value)
    {
        byte[] buffer = new byte[1];
        buffer[0] = value;
        // Goes through write, so subclasses need only override write.
        write(buffer, 0, 1);
    }

    /**
     * Begins an asynchronous write operation.
     *
     * @return The async result to pass to {@link #endWrite(Enumerator)}.
     */
    public Enumerator beginWrite(final byte[] buffer, final int offset, final int count, AsyncAction callback, Object state)
    {
        // As with reads, the check comes before the increment, so a refused write leaves refCount
        // unchanged.
        if (!canWrite())
        {
            throw new NotSupportedException("Stream does not support writing.");
        }

        refCount.incrementAndGet();

        AsyncWrite writer = new AsyncWrite()
        {
            @Override
            public void writeChunk(final byte[] buffer, final int offset, final int count)
            {
                Stream2.this.write(buffer, offset, count);
            }
        };

        if (this.asyncEvent == null)
        {
            synchronized (this)
            {
                if (this.asyncEvent == null)
                {
                    this.asyncEvent = new ManualResetEvent2(true);
                }
            }
        }
        this.asyncEvent.waitOne();
        this.asyncEvent.reset();
        this.writeOp = writer;

        return writer.begin(buffer, offset, count, callback, state);
    }

    /**
     * Ends an asynchronous write operation.
     */
    public void endWrite(Enumerator asyncResult)
    {
        if (asyncResult == null)
        {
            throw new ArgumentNullException("asyncResult");
        }
        if (this.writeOp == null)
        {
            throw new ArgumentException(
                    "Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
        }

        try
        {
            this.writeOp.end(asyncResult);
        }
        finally
        {
            this.writeOp = null;
            this.asyncEvent.set();

            // Same release rule as endRead: the event is closed only when no begun operation
            // remains.
            releaseEvent(this.refCount.decrementAndGet());
        }
    }

    private void releaseEvent(int refCount)
    {
        // Closes only at zero, so an event still needed by another pending operation stays open.
        if (this.asyncEvent != null && (refCount == 0))
        {
            this.asyncEvent.close();
            this.asyncEvent = null;
        }
    }


    /// <summary>
    ///      Returns output stream wraps this stream
    /// </summary>
     public java.io.OutputStream toOutputStream()
     {
         return new RandomAccessOutputStream(this);
     }

    /// <summary>
    ///      Returns input stream wraps this stream
    /// </summary>
     public java.io.InputStream toInputStream()
     {
         return new RandomAccessInputStream(this);
     }

    /// <summary>
    ///      Gets representaion of java.io.InputStream as Stream2
    /// </summary>
    /// <param name="stream">Abstract representaion of java.io.InputStream</param>
    /// <returns>Stream2 instance that wraps java.io.InputStream</returns>
    public static Stream2 fromJava(java.io.InputStream stream)
    {
        if (stream == null)
        {
            return null;
        }
        // Unwraps a RandomAccessInputStream back to its source instead of stacking another
        // adapter. Null input returns null.
        if (stream instanceof RandomAccessInputStream)
        {
            return ((RandomAccessInputStream) stream).getSource();
        }
        return new InputStreamAdapter2(stream);
    }

    /// <summary>
    ///      Gets representaion of Stream2 as java.io.InputStream
    /// </summary>
    /// <param name="stream">Abstract representation of Stream2</param>
    /// <returns>java.io.InputStream instance that wraps Stream2</returns>
    public static java.io.InputStream toJava(com.belvovio.signature.internal.io4.Stream2 stream)
    {
         if (stream == null)
         {
             return null;
         }
         // The mirror of fromJava: an InputStreamAdapter2 yields its original java.io stream
         // rather than a new wrapper.
         if (stream instanceof InputStreamAdapter2)
         {
             return ((InputStreamAdapter2) stream).getStream();
         }
         return stream.toInputStream();
    }

    /**
     * Delegate whose begin runs writeChunk through AsyncHelper with the caller's callback and
     * state.
     */
    private abstract class AsyncWrite extends MulticastDelegate2
    {
        public abstract void writeChunk(byte[] buffer, int offset, int count);

        public final Enumerator begin(final byte[] buffer, final int offset, final int count, AsyncAction callback, Object state)
        {
            return AsyncHelper.begin(new AsyncStateSource(this, callback, state)
            {
                @Override
                public void beginInvoke()
                {
                    AsyncWrite.this.writeChunk(buffer, offset, count);
                }
            });
        }

        public final void end(Enumerator asyncResult)
        {
            AsyncHelper.end(this, asyncResult);
        }
    }

    private abstract class AsyncRead extends MulticastDelegate2
    {
        public abstract int readChunk(byte[] buffer, int offset, int count);

        public final Enumerator begin(final byte[] buffer, final int offset, final int count, AsyncAction callback, Object state)
        {
            return AsyncHelper.begin(new AsyncStateSource(this, callback, state)
            {
                @Override
                public void beginInvoke()
                {
                    // The byte count is stored with pushResult so that end can fetch it with
                    // peekResult.
                    AsyncRead.this.pushResult(AsyncRead.this.readChunk(buffer, offset, count));
                }
            });
        }

        public final int end(Enumerator asyncResult)
        {
            AsyncHelper.end(this, asyncResult);
            // The stored result comes back as an Object and is converted to int here.
            return TypeHelper.castTo(peekResult(), int.class).intValue();
        }
    }
}
