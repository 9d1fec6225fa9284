/*
 * Base for metafile records. Subclasses parse a body with read, report its length with
 * getBodySize, and serialize it with writeTo. getSize adds the fixed 6-byte header to that length.
 * playRecord is empty here, so a record that does not override it has no effect when played.
 */
package com.belvovio.signature.internal.external.graphics.imaging.vector.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.io.IOException;

public abstract class Record implements MetafileRecord {
    protected Record() {}

    /**
     * size is the body length in bytes starting at offset, as RawRecord uses it.
     */
    public abstract void read(byte[] data, int offset, int size) throws RenderException, IOException;

    @Override
    public abstract int getType();

    // 6 bytes of record header plus the body
    @Override
    public int getSize() {
        return 6 + getBodySize();
    }

    public abstract int getBodySize();

    @Override
    public void playRecord(RenderingContext context, Metafile emf, int index) throws RenderException {
    }
}
