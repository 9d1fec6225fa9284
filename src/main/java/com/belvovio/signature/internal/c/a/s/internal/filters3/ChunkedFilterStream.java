/*
 * Write-only filter whose write passes the requested slice straight to
 * StreamHelper.writeCompressed together with target and a final argument of 1; all other stream
 * behaviour comes from FilterStreamBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters3;

import com.belvovio.signature.internal.graphics.support.StreamHelper;
import com.belvovio.signature.internal.io4.Stream2;

public class ChunkedFilterStream extends FilterStreamBase {
    public ChunkedFilterStream(Stream2 stream) {
        super(stream);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        StreamHelper.writeCompressed(buffer, offset, count, target, 1);
    }
}
