/*
 * A Segment whose decode reads no bits. It appends an FNC1 marker to the shared decode buffer and
 * flags in the decode state that one was seen.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;

class Fnc1Encoder extends Segment {

    public Fnc1Encoder(int[] sections) {
        super(sections);
    }

    @Override
    public int decode(BitStream bitStream, DecodeState decodeState) {
        // Записываем маркер FNC1 и отмечаем, что он встретился
        decodeState.buffer.append("<FNC1>");
        decodeState.hasFnc1 = true;
        // Returns 0 on every call, whatever the stream contains.
        return 0;
    }
}
