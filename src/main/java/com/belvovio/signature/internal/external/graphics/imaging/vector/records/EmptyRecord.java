/*
 * Base for records with no body: reading consumes nothing, the body size is zero so getSize gives
 * just the 6-byte header, and writing leaves the offset where it was.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.io.IOException;

public abstract class EmptyRecord extends Record {
    @Override
    public void read(byte[] data, int offset, int size) throws RenderException, IOException {
    }

    @Override
    public int getBodySize() {
        return 0;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        return offset;
    }
}
