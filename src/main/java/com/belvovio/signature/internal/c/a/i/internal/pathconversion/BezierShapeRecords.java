/*
 * Converts between a BezierShape and vector path records. toShape builds a shape from one group of
 * knot records. toRecords writes a shape back as a length record followed by one knot record per
 * three points, with each point divided by the given size.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathconversion;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.LengthRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class BezierShapeRecords {
    public static Shape toShape(final List<BezierKnotRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }

        if (records.size() == 0) {
            throw new ArgumentException("records empty");
        }

        // The closed flag comes only from the first record of the group.
        return new BezierShape(BezierKnotRecords.toPointArray(records), records.get_Item(0).isClosed());
    }

    public static List<VectorPathRecord> toRecords(final BezierShape shape, final Size size) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }

        final PointF[] points = shape.getPoints();
        // The record count is kept to 16 bits.
        final int bezierRecordCount = points.length / 3 & 0xFFFF;
        final List<VectorPathRecord> result = new List<VectorPathRecord>();
        if (bezierRecordCount == 0) {
            return result;
        }

        LengthRecord lengthRecord = new LengthRecord();
        lengthRecord.setClosed(shape.isClosed());
        lengthRecord.setRecordCount(bezierRecordCount);
        result.addItem(lengthRecord);

        // Points are read in triples at pos, pos + 1 and pos + 2, and every record gets the
        // shape's closed flag.
        for (int pos = 0; pos < bezierRecordCount * 3; pos += 3) {
            final BezierKnotRecord record = new BezierKnotRecord();
            record.setClosed(shape.isClosed());
            record.setPathPoints(PointScaling.scalePoints(size.Clone(), points[pos].Clone(),
                    points[pos + 1].Clone(), points[pos + 2].Clone()));
            result.addItem(record);
        }

        return result;
    }

    private BezierShapeRecords() {
    }
}
