/*
 * encode always throws NotImplementedException2, so writeTo fails before anything reaches the
 * stream.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class UnsupportedChunk extends Chunk {
    @Override
    protected byte[] encode() {
        throw new NotImplementedException2();
    }
}
