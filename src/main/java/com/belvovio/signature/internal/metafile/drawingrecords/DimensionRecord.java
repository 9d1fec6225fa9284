/*
 * Abstract base for records whose 8-byte body is a Dimension, decoded by ByteUtils.readDimension
 * into the protected size field and written back by writeDimension; subclasses such as SizeRecord
 * and Op11Record pass size to the recorder when rendered.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Dimension;
import java.io.IOException;

public abstract class DimensionRecord extends Record {
    protected Dimension size;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        size = ByteUtils.readDimension(buffer, offset);
    }

    @Override
    public int getBodySize() {
        return 8;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeDimension(buffer, offset, size);
        // writeTo returns the offset just past the body, e.g. 100 becomes 108.
        offset += 8;
        return offset;
    }
}
