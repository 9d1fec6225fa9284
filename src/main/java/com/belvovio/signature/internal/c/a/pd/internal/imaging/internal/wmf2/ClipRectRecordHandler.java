/*
 * Converts a clip-rectangle record between four 16-bit edge values in the stream and a Rectangle2
 * held as an origin plus a size. Both read() and write() first cast the generic record to
 * ClipRectRecord and reject any other record type, so this handler must be given the matching
 * record class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.ClipRectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class ClipRectRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        ClipRectRecord clipRect = TypeHelper.<ClipRectRecord>cast(record, ClipRectRecord.class);
        if (clipRect == null) {
            // A null cast result means the record is some other type. The message joins the
            // handler's type name with the record's type name, so the log shows which pairing
            // failed.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // Edges are stored in the order bottom, right, top, left.
        short bottom = reader.readInt16();
        short right = reader.readInt16();
        short top = reader.readInt16();
        short left = reader.readInt16();

        // Width and height are edge differences computed in int. For bottom 50, right 40, top 10
        // and left 5, the rectangle is (5, 10, 35, 40). If right is less than left, or bottom is
        // less than top, the size comes out negative.
        clipRect.setRectangle(new Rectangle2(left, top, right - left, bottom - top));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ClipRectRecord clipRect = TypeHelper.<ClipRectRecord>cast(record, ClipRectRecord.class);
        if (clipRect == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The rectangle goes back out through the writer's flipped-rectangle routine, not as the
        // four edges read() takes in.
        writer.writeRectangleFlipped(clipRect.getRectangle());
    }
}
