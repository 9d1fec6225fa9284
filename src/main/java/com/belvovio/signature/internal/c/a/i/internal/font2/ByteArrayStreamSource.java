/*
 * Serves font data from a byte array in memory; each openStream call returns a new MemoryStream
 * over the same array. ownsBytes is only stored and reported.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ByteArrayStreamSource extends FontDataSource {

    private final byte[] bytes;
    private boolean ownsBytes;

    public byte[] getBytes() {
        return this.bytes;
    }

    public ByteArrayStreamSource(byte[] bytes) {
        this.bytes = bytes;
    }

    public ByteArrayStreamSource(byte[] bytes, boolean ownsBuffer) {
        this.bytes = bytes;
        this.ownsBytes = ownsBuffer;
    }

    @Override
    public Stream openStream() {
        return new MemoryStream(getBytes());
    }

    @Override
    public int getLength() {
        // A null array counts as having no bytes, so the length is 0 instead of a null
        // dereference.
        if (!hasBytes())
            return 0;
        return getBytes().length;
    }

    @Override
    public boolean hasBytes() {
        return getBytes() != null;
    }

    final boolean isOwnsBytes() {
        return this.ownsBytes;
    }
}
