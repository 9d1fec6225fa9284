/*
 * Builds a tRNS chunk body whose data is the payload, copied byte for byte after the type tag.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class PayloadChunk extends PngChunk {

    private byte[] payload;

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    protected byte[] getBody() {

        int type = 0x74524E53; //tRNS

        // setPayload must be called before this; an empty payload gives a chunk of length zero.
        byte[] body = new byte[4 + this.payload.length];
        ByteConverter.writeLong(type, body, 0);
        System.arraycopy(this.payload, 0, body, 4, this.payload.length);

        return body;
    }
}
