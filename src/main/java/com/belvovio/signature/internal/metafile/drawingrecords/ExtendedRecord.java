/*
 * Reads a small fixed header into a ShapeInfo and, when rendered, sets the metafile's render
 * quality according to that header's length field. read fills rows, cols, offset and length from 9
 * consecutive bytes, while getBodySize reports 40 and writeTo only advances by that amount. Its
 * type code is 104.
 */
package com.belvovio.signature.internal.metafile.drawingrecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.metafile.core.ShapeInfo;
import java.io.IOException;

public class ExtendedRecord extends Record {
    /**
     * Allocated up front so read can fill its fields in place; until read runs, the fields keep
     * whatever values a new ShapeInfo has.
     */
    private ShapeInfo header = new ShapeInfo();

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        header.rows = ByteUtils.readShort(buffer, offset);
        offset += 2;
        header.cols = ByteUtils.readShort(buffer, offset);
        offset += 2;
        header.offset = ByteUtils.readInt(buffer, offset);
        offset += 4;
        // length comes from a single unsigned byte, so it holds 0 to 255.
        header.length = ByteUtils.readUByte(buffer, offset);
        offset += 1;
    }

    @Override
    public int getType() {
        return 104;
    }

    @Override
    public int getBodySize() {
        return 38 + 2;
    }

    // The body is not serialized; its space is only skipped.
    @Override
    public int writeTo(byte[] buffer, int offset) {
        return offset + getBodySize();
    }

    @Override
    public void render(EmfPlusRecorder recorder, Metafile metafile, int state) throws RenderException {
        // Only MODE_ON and MODE_OFF change render quality; any other length leaves the metafile as
        // it was.
        if (header.length == ShapeInfo.MODE_ON)
            metafile.setRenderQuality(198659);
        else if (header.length == ShapeInfo.MODE_OFF)
            metafile.setRenderQuality(2498570);
    }
}
