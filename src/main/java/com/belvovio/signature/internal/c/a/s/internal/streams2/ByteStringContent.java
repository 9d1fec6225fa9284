/*
 * Holds one record payload as a type code and a raw byte copy: read copies the bytes, getType
 * reports the code given at construction, and play passes the record on to the base payload
 * handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams2;

import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.io.IOException;

public final class ByteStringContent extends PayloadBase {
    private short type;
    private byte[] data;

    public ByteStringContent(short type) {
        this.type = type;
        this.data = null;
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws ChainedException, IOException {
        // Each read replaces any earlier data with a new array, and data stays null until the
        // first read; buffer must hold offset + length bytes, or the copy throws
        // ArrayIndexOutOfBoundsException.
        this.data = new byte[length];
        
        for (int index = 0; index < length; ++index) {
            this.data[index] = buffer[offset + index];
        }

    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int flags) throws ChainedException {
        super.play(renderer, metafile, flags);
    }
}
