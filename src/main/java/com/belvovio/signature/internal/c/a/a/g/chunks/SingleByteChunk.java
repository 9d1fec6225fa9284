/*
 * Builds a bKGD chunk body holding one byte, the palette-index form of that chunk, taken from
 * value.
 */
package com.belvovio.signature.internal.c.a.a.g.chunks;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;

public class SingleByteChunk extends IntPngChunk {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected byte[] getBody() {
        int type = 0x624B4744; //bKGD

        // Four tag bytes plus the single value byte.
        byte[] body = new byte[5];
        ByteConverter.writeLong(type, body, 0);
        body[4] = TypeUtils.toByte(this.value, 9);

        return body;
    }
}
