/*
 * Holds one colour for records whose payload is a single colour. The colour comes either from the
 * one-argument constructor or from read, which decodes it with ByteReader.readColor starting at
 * startIndex. Subclasses pass it to the renderer when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import java.io.IOException;

public abstract class ColorRecordBase extends PayloadBase {
    /**
     * Package-private so subclasses in this package can use it in play; it stays null after the
     * no-argument constructor until read runs.
     */
    java.awt.Color color;

    protected ColorRecordBase() {
    }

    public ColorRecordBase(java.awt.Color color) {
        this.color = color;
    }

    @Override
    public void read(byte[] buffer, int startIndex, int templateLength) throws ChainedException, IOException {
        this.color = ByteReader.readColor(buffer, startIndex);
    }
}
