/*
 * Type-23 record whose whole body is one RecordHeader: read creates and fills it, and getBodySize
 * and writeTo delegate to its getSize and write, so read has to run before either of them.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.metafile.core.RecordHeader;
import java.io.IOException;

public final class Op23Record extends Record {
    /**
     * Null until read runs, which is where it is created.
     */
    RecordHeader payload;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        payload = new RecordHeader();
        offset += payload.read(buffer, offset);
    }

    @Override
    public int getType() {
        return 23;
    }

    @Override
    public int getBodySize() {
        return payload.getSize();
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        return payload.write(buffer, offset);
    }
}
