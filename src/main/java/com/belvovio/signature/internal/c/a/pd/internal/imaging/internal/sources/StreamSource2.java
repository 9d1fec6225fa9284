/*
 * Abstract byte source with block, byte and line reads plus seeking, whose subclasses can be
 * redirected to an in-memory buffer. attachBuffer installs a ByteArrayStreamSource over the given
 * bytes as the delegate, and detachBuffer removes it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources;

import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public abstract class StreamSource2 {
    // When set, the subclasses forward their calls to this source.
    protected StreamSource2 delegate = null;

    public abstract boolean hasData();

    public abstract int readBlocks(byte[][] buffer, long blockSize, long blockCount);

    public abstract int seek(long offset, long origin);

    public abstract long getPosition();

    public abstract long getLength();

    public abstract int readByte();

    public abstract String readLine(String[] buffer, int maxLength, BaseStream log);

    public abstract boolean isEndOfStream();

    public String getSourceName() {
        return null;
    }

    public long getSizeHint() {
        return -1L;
    }

    public void reset() {
    }

    /**
     * Returns 0 after attaching. If a buffer is already attached it returns 16 and keeps the
     * existing one, so attaching another buffer needs a detachBuffer call first.
     */
    public int attachBuffer(byte[] buffer, long length) {
        if (delegate != null) {
            return 16;
        }
        delegate = new ByteArrayStreamSource(buffer, length);
        return 0;
    }

    public void detachBuffer() {
        delegate = null;
    }
}
