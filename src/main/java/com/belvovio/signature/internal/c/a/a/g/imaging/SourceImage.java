/*
 * Image base that owns an optional SubStream source and reads image data from a stream. setSource
 * runs the onSourceChanged hook before storing the value. write resets non-cached images when it
 * is handed the source's own base stream, then calls readFrom. Disposal disposes the source.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class SourceImage extends DisposableBase {
    private SubStream source;

    public SubStream getSource() {
        return source;
    }

    /**
     * Null is rejected. The value is stored even when onSourceChanged throws, because of the
     * finally block.
     */
    public void setSource(SubStream value) {
        if (value == null)
            throw (new ArgumentNullException("value"));

        try {
            onSourceChanged(value);
        }
        finally {
            source = value;
        }
    }

    public abstract boolean isCached();

    public abstract void reset();

    public void write(ColorSpace2 stream) {
        ensureNotDisposed();
        // Reset happens only when the stream is the same object as the source's base stream and
        // the image is not cached. Other streams go straight to readFrom.
        if (source != null && stream == source.getBaseStream()) {
            if (!isCached()) {
                // Keep the stream's read position across the reset.
                long position = stream.getPosition();

                reset();
                stream.setPosition(position);
            }
        }

        readFrom(stream);
    }

    protected abstract void readFrom(ColorSpace2 stream);

    @Override
    protected void onDispose() {
        // The source is treated as owned: it is disposed here, and the field is cleared before the
        // base cleanup.
        if (source != null) {
            source.dispose();
            source = null;
        }

        super.onDispose();
    }

    protected void onSourceChanged(SubStream value)
    {
    }
}
