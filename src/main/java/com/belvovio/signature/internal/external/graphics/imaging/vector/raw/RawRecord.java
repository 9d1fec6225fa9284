/*
 * Holds an unparsed record body as a byte copy under a type given by the caller, so the record can
 * be written back out unchanged; playing it does nothing beyond what the base record does.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.raw;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.metafile.Metafile;

import java.io.IOException;

public final class RawRecord extends Record {
    public RawRecord(short type) {
        this.type = type;
        this.data = null;
    }

    @Override
    public void read(byte[] data, int offset, int size) throws RenderException, IOException {
        // The body is copied into a new array, so later changes to the caller's buffer do not
        // reach it. The buffer must hold size bytes past offset.
        this.data = new byte[size];
        for (int i = 0; i < size; i++) this.data[i] = data[offset + i];
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getBodySize() {
        // read must run before this and writeTo, because the constructor leaves data null.
        return this.data.length;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        for (int i = 0; i < this.data.length; i++) data[offset + i] = this.data[i];
        return offset + this.data.length;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile emf, int index) throws RenderException {
        // The base implementation is empty, so playing a raw record has no effect on rendering.
        super.playRecord(context, emf, index);
    }

    private short type;
    private byte[] data;
}
