/*
 * Disposable image that owns a SubStream and loads its data from a Stream2 through the subclass's
 * readStream. Disposing it disposes the held stream and clears it.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.Stream2;

public abstract class StreamBackedImage extends DisposableBase
{
    private SubStream dataStream;

    public SubStream getStream()
    {
        return dataStream;
    }

    public void setStream(SubStream value)
    {
        if (value == null) throw new ArgumentNullException("value");
        try
        {
            // The hook sees the new stream while the old one is still held, and the finally block
            // stores the new stream even if the hook throws.
            onStreamChanged(value);
        }
        finally
        {
            dataStream = value;
        }
    }

    public abstract boolean isSeekable();

    public abstract void loadFromStart();

    public void loadFrom(Stream2 stream)
    {
        throwIfDisposed();

        // Reading from this image's own underlying stream when it is not seekable first reloads
        // from the start. The position is then put back, so readStream continues where the caller
        // left off.
        if (dataStream != null && stream == dataStream.getBaseStream() && !isSeekable())
        {
            long position = stream.getPosition();

            loadFromStart();

            stream.setPosition(position);
        }

        readStream(stream);
    }

    protected abstract void readStream(Stream2 stream);

    protected void onStreamChanged(SubStream stream)
    {
    }

    @Override
    protected void releaseManaged()
    {
        if (dataStream != null)
        {
            dataStream.dispose();
            dataStream = null;
        }

        super.releaseManaged();
    }
}
