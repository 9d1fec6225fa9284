/*
 * Presents an underlying Stream as if it began at the position it had when the container was
 * created: positions, lengths and origin-0 seeks are all shifted by that start offset. Streams
 * that are not already a ContainerStream are wrapped through StreamReleaser. A
 * disposeStreamOnClose flag records ownership, and detach moves that ownership to a new container.
 * Most members check disposal first. Saving copies bytes from the current position into another
 * stream, and disposal flushes and closes the stream only when it is owned and not borrowed.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.actions.StreamActionRunner;
import com.belvovio.signature.internal.c.a.cd.internal.streams.StreamWrapper;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamContainer extends com.belvovio.signature.internal.c.a.cd.DisposableObject implements com.belvovio.signature.internal.c.a.cd.internal.contracts.ContainerStream
{
    /**
     * Position of the stream at construction; getPosition, setPosition, getLength, origin-0 seek
     * and seekBegin all work relative to it.
     */
    protected final long startPosition;
    /**
     * Ownership flag: when true, disposing the container disposes the stream. detach clears it on
     * the old container.
     */
    private boolean disposeStreamOnClose;
    private com.belvovio.signature.internal.c.a.cd.system.io.Stream stream;
    private final Object syncRoot;

    public StreamContainer(InputStream stream)
    {
        this(com.belvovio.signature.internal.c.a.cd.system.io.Stream.fromJava(stream));
    }

    StreamContainer(com.belvovio.signature.internal.c.a.cd.system.io.Stream stream)
    {
        this(stream, false);
    }

    public StreamContainer(com.belvovio.signature.internal.c.a.cd.system.io.Stream stream, boolean disposeStreamOnClose)
    {
        this(stream, disposeStreamOnClose, false);
    }

    /**
     * The shorter constructors default disposeStreamOnClose and ignoreOptimization to false. A
     * null stream throws ArgumentNullException before any field is set.
     */
    StreamContainer(com.belvovio.signature.internal.c.a.cd.system.io.Stream stream, boolean disposeStreamOnClose, boolean ignoreOptimization)
    {
        if (stream == null) {
            throw new com.belvovio.signature.internal.c.a.cd.internal.Exceptions.ArgumentNullException("stream");
        }

        this.disposeStreamOnClose = disposeStreamOnClose;
        // Read from the caller's stream before any wrapping. Example: for a stream at position
        // 100, getPosition returns 0 here, and setPosition(10) moves the stream to 110.
        this.startPosition = stream.getPosition();

        // A ContainerStream is used as given; any other stream is wrapped, with ignoreOptimization
        // and the ownership flag passed along.
        this.stream = stream instanceof com.belvovio.signature.internal.c.a.cd.internal.contracts.ContainerStream ? stream : com.belvovio.signature.internal.c.a.cd.internal.streams.StreamReleaser.getInstance().wrap(stream, ignoreOptimization, disposeStreamOnClose);
        this.syncRoot = StreamWrapper.resolveSyncRoot(this.stream, stream);
    }

    @Override
    public Object getSyncRoot() {
        verifyNotDisposed();
        return StreamWrapper.resolveSyncRoot(this.getBaseStream(), this.syncRoot);
    }

    public long getPosition()
    {
        verifyNotDisposed();
        return this.stream.getPosition() - this.startPosition;
    }

    public void setPosition(long value)
    {
        verifyNotDisposed();
        this.stream.setPosition(value + this.startPosition);
    }

    public InputStream getStream()
    {
        return com.belvovio.signature.internal.c.a.cd.system.io.Stream.toJava(this.getBaseStream());
    }

    public com.belvovio.signature.internal.c.a.cd.system.io.Stream getBaseStream()
    {
        verifyNotDisposed();
        return this.stream;
    }

    /**
     * Moves ownership: the new container takes the old flag, the old one stops disposing the
     * stream, and the new start position is the stream's current position. A null container
     * returns null, and the old container's disposal state is not checked.
     */
    public static StreamContainer detach(StreamContainer container)
    {
        if (container == null) {
            return null;
        }

        boolean disposeStreamOnClose = container.disposeStreamOnClose;
        container.disposeStreamOnClose = false;
        return new StreamContainer(container.stream, disposeStreamOnClose);
    }

    public boolean isStreamDisposedOnClose()
    {
        verifyNotDisposed();
        return this.disposeStreamOnClose;
    }

    /**
     * Example: a 500-byte stream wrapped at position 100 reports a length of 400.
     */
    public long getLength()
    {
        verifyNotDisposed();
        return this.stream.getLength() - this.startPosition;
    }

    public int read(byte[] bytes)
    {
        verifyNotDisposed();

        if (bytes == null) {
            throw new com.belvovio.signature.internal.c.a.cd.internal.Exceptions.ArgumentNullException("bytes");
        }

        return this.stream.read(bytes, 0, bytes.length);
    }

    public int read(byte[] buffer, int offset, int length)
    {
        verifyNotDisposed();
        return this.stream.read(buffer, offset, length);
    }

    public int readByte()
    {
        verifyNotDisposed();
        return this.stream.readByte();
    }

    /**
     * Origin 0 is shifted by the start offset, origins 1 and 2 pass straight through, and any
     * other value moves nothing. Example: with a start of 100, seek(20, 0) moves the stream to 120
     * and returns 20.
     */
    public long seek(long offset, int seekOrigin)
    {
        verifyNotDisposed();
        switch (seekOrigin)
        {
            case 0:
                this.stream.seek(offset + this.startPosition, 0);
                break;

            case 1:
                this.stream.seek(offset, 1);
                break;

            case 2:
                this.stream.seek(offset, 2);
                break;
        }

        return this.getPosition();
    }

    /**
     * Returns to the start offset, not to absolute 0.
     */
    public void seekBegin()
    {
        verifyNotDisposed();
        this.stream.seek(this.startPosition, 0);
    }

    /**
     * An OutputStreamWrapper is unwrapped to its base stream; any other OutputStream goes through
     * StreamActionRunner, whose action receives a Stream to write to.
     */
    public void save(final OutputStream stream)
    {
        if (stream instanceof com.belvovio.signature.internal.c.a.cd.internal.adapters.OutputStreamWrapper)
        {
            this.saveInternal(((com.belvovio.signature.internal.c.a.cd.internal.adapters.OutputStreamWrapper)stream).getBaseStream());
        }
        else
        {
            StreamActionRunner.execute(new com.belvovio.signature.internal.c.a.cd.internal.actions.StreamAction(stream)
            {
                @Override
                public void perform(com.belvovio.signature.internal.c.a.cd.system.io.Stream outStream)
                {
                    saveInternal(outStream);
                }
            });
        }
    }

    /**
     * Copies from the current position, not from the start, so call seekBegin first to copy
     * everything. It requests getLength() bytes in chunks of 4096.
     */
    void saveInternal(com.belvovio.signature.internal.c.a.cd.system.io.Stream outStream)
    {
        this.writeTo(outStream, 4096, this.getLength());
    }

    protected void writeTo(com.belvovio.signature.internal.c.a.cd.system.io.Stream destinationStream, int bufferSize, long length)
    {
        verifyNotDisposed();
        if (destinationStream == null)
        {
            throw new com.belvovio.signature.internal.c.a.cd.internal.Exceptions.ArgumentNullException("destinationStream");
        }

        // Compares references only, so it rejects reading from and writing to the very same
        // object.
        if (destinationStream == this.stream)
        {
            throw new com.belvovio.signature.internal.c.a.cd.cadexceptions.FrameworkException("Saving to the same stream is not allowed.");
        }

        if (bufferSize <= 0)
        {
            throw new com.belvovio.signature.internal.c.a.cd.internal.Exceptions.ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
        }

        beforeSave(destinationStream.toOutputStream());
        // The buffer is never larger than needed: a length of 100 with a bufferSize of 4096 gives
        // a 100-byte buffer, and a length of 0 gives an empty buffer so the loop never runs.
        byte[] buffer = new byte[(int)com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.min(bufferSize, length)];
        int read;

        // Stops when the length is used up or a read returns nothing. Example: 10000 bytes with a
        // 4096-byte buffer are copied as 4096, 4096 and 1808.
        while (length > 0 && (read = this.stream.read(buffer, 0, (int)com.belvovio.signature.internal.c.a.cd.internal.common.MathHelper.min(buffer.length, length))) > 0)
        {
            destinationStream.write(buffer, 0, read);
            length -= read;
        }
    }

    protected void afterStreamDisposed()
    {
    }
    protected void beforeStreamDisposed()
    {
        // Flushes only writable streams, so buffered writes reach the stream before it is
        // disposed.
        if (this.stream.canWrite())
        {
            this.stream.flush();
        }
    }
    /**
     * Empty hook that save and beforeSave route the output to, so a subclass in this package can
     * override it to act before copying starts.
     */
    void beforeSaveInternal(com.belvovio.signature.internal.c.a.cd.system.io.Stream outStream) {
    }
    protected void beforeSave(OutputStream stream)
    {
        if (stream instanceof com.belvovio.signature.internal.c.a.cd.internal.adapters.OutputStreamWrapper)
        {
            beforeSaveInternal(((com.belvovio.signature.internal.c.a.cd.internal.adapters.OutputStreamWrapper)stream).getBaseStream());
        }
        else
        {
            StreamActionRunner.execute(new com.belvovio.signature.internal.c.a.cd.internal.actions.StreamAction(stream)
            {
                @Override
                public void perform(com.belvovio.signature.internal.c.a.cd.system.io.Stream outStream)
                {
                    beforeSaveInternal(outStream);
                }
            });
        }
    }

    @Override
    protected void releaseManagedResources()
    {
        // The finally makes the base class release its resources even when disposing the stream
        // throws.
        try
        {
            disposeStream();
        }
        finally
        {
            super.releaseManagedResources();
        }
    }

    protected void disposeStream()
    {
        if (this.disposeStreamOnClose)
        {
            // A borrowed wrapper is not ours to dispose.
            StreamWrapper sourceStream = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.asType(this.stream, StreamWrapper.class);
            if (sourceStream != null && sourceStream.isBorrowed())
            {
                return;
            }

            // Order: flush hook, then dispose, then afterStreamDisposed, which runs even if
            // dispose throws.
            beforeStreamDisposed();
            try
            {
                this.stream.dispose();
            }
            finally
            {
                afterStreamDisposed();
            }
        }
    }
}
