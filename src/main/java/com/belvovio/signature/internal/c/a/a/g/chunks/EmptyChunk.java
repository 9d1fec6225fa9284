/*
 * Builds the IEND chunk body, which is just the four-byte type tag, so writeTo emits a data length
 * of zero.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class EmptyChunk extends PngChunk {

    @Override
    protected byte[] getBody() {
        byte[] body = new byte[4];
        ByteConverter.writeLong(0x49454e44, body, 0); //IEND
        return body;
    }
}
