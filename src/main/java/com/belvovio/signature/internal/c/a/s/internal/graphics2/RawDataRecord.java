/*
 * Copies the record's argument bytes into its own array when read. On playback it selects that
 * array as the renderer's current object before the base play; its type code is 0xF7.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.io.IOException;

/**
 * Record whose arguments are handed to the renderer as a raw byte copy.
 */
public final class RawDataRecord extends PayloadBase {
    byte[] bytes;

    @Override
    public int getType() {
        return 0xF7;
    }

    @Override
    public void read(byte[] arguments, int offset, int size)
            throws ChainedException, IOException {
        // Exactly size bytes are copied from offset onward. A size of zero gives an empty array,
        // and a range running past the end of arguments throws ArrayIndexOutOfBoundsException.
        bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = arguments[offset + i];
        }
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(bytes);
        super.play(renderer, metafile, level);
    }
}
