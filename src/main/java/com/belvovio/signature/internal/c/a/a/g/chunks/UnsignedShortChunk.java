/*
 * Builds a bKGD chunk body holding one two-byte sample, the grayscale form of that chunk, taken
 * from value.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class UnsignedShortChunk extends IntPngChunk {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x624B4744; //bKGD

        // Four tag bytes plus two for the sample.
        byte[] body = new byte[6];
        ByteConverter.writeLong(type, body, 0);
        ByteConverter.writeUnsignedShort(this.value, body, 4);

        return body;
    }
}
