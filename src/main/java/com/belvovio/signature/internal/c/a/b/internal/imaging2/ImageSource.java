/*
 * Wraps an AsyncStream together with a copy flag and hands both to each StreamContainer it
 * creates. Every createStreamContainer call builds a new container over the same source stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.imaging2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DataSource;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.StreamContainer;

public class ImageSource extends DataSource
{
    private final AsyncStream source;
    private final boolean copy;

    /**
     * Without an explicit flag, copy is false.
     */
    public ImageSource(AsyncStream source) {
        this(source, false);
    }

    public ImageSource(AsyncStream source, boolean copy) {
        this.source = source;
        this.copy = copy;
    }

    public AsyncStream getSource() {
        return this.source;
    }

    public boolean isCopy() {
        return this.copy;
    }

    @Override
    public StreamContainer createStreamContainer() {
        return new StreamContainer(this.source, this.copy);
    }
}
