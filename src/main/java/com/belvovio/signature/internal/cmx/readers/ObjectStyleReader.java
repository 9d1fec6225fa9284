/*
 * Reads a shape record made of a header and a transform matrix, and adds it to the context's
 * objects on finish. The untagged read takes the header and then the matrix. The tagged form takes
 * the header on tag 1, the matrix on tag 2, a width and height on tag 4, and nothing on tag 3. Any
 * other tag stops reading with a NotSupportedException that carries the tag byte as text.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ShapeRecord;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;

public class ObjectStyleReader extends CmxRecordReader implements CmxElementReader<ShapeRecord> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, ShapeRecord shapeRecord) {
        readHeader(cmxReaderContext, shapeRecord);
        shapeRecord.setMatrix(cmxReaderContext.getReader().readMatrix());
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, ShapeRecord shapeRecord, byte b, int i) {
        switch (b) {
            case 1:
                readHeader(cmxReaderContext, shapeRecord);
                return;
            case 2:
                shapeRecord.setMatrix(cmxReaderContext.getReader().readMatrix());
                return;
            case 3:
                return;
            case 4:
                readSize(cmxReaderContext, shapeRecord);
                return;
            default:
                throw new NotSupportedException(ByteUtils.toString(b));
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, ShapeRecord shapeRecord, int i) {
        cmxReaderContext.getObjects().add(shapeRecord);
    }

    /**
     * Reads type, timestamp, box, order and length in that order; the layout of the box depends on
     * the reader's compact-coordinate mode.
     */
    private static void readHeader(CmxReaderContext cmxReaderContext, ShapeRecord shapeRecord) {
        PrecisionReader reader = cmxReaderContext.getReader();
        shapeRecord.setType(reader.readUInt16());
        shapeRecord.setTimestamp(reader.readInt64());
        if (reader.getCompactCoordinates()) {
            // the stored rectangle is skipped and the size is taken from the current state
            cmxReaderContext.getStream().seek(8, 1);
            // In compact mode only width and height are set, from the bounds kept in the context
            // state, so that state must hold the current bounds before this header is read. The
            // record's own bounds are set only in the other branch.
            RectangleF bounds = cmxReaderContext.getState().getBounds();
            shapeRecord.setWidth(bounds.getWidth());
            shapeRecord.setHeight(bounds.getHeight());
        } else {
            shapeRecord.setBounds(reader.readRectangle());
        }
        // Four bytes between the box and the order field are skipped in both modes.
        cmxReaderContext.getStream().seek(4, 1);
        shapeRecord.setOrder(reader.readUInt16());
        shapeRecord.setLength(reader.readInt64());
    }

    private static void readSize(CmxReaderContext cmxReaderContext, ShapeRecord shapeRecord) {
        PrecisionReader reader = cmxReaderContext.getReader();
        shapeRecord.setWidth(reader.readCoordinate());
        shapeRecord.setHeight(reader.readCoordinate());
    }
}
