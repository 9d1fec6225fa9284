/*
 * Base for records whose payload is a single 16-bit value, decoded from startIndex by read; play
 * methods in subclasses pass it to the renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import java.io.IOException;

abstract class ShortValueRecord extends PayloadBase {
    /**
     * 0 until read or a subclass constructor sets it.
     */
    short value;

    @Override
    public void read(byte[] templateBytes, int startIndex, int snd) throws ChainedException, IOException {
        value = ByteReader.readShort(templateBytes, startIndex);
    }
}
