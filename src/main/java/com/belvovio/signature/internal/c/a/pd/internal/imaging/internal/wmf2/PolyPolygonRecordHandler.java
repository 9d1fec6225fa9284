/*
 * Reads and writes a group of polygons stored in three sections: a polygon count, then one length
 * per polygon, then each polygon's points in turn. read() builds a jagged Point2 array whose rows
 * are sized by the lengths it has just read. write() produces the same three sections from the
 * point rows, so the lengths it writes always match the rows it writes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class PolyPolygonRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        PolyPolygonRecord polyPolygon = TypeHelper.<PolyPolygonRecord>cast(record, PolyPolygonRecord.class);
        if (polyPolygon == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The count sizes both the lengths array and the outer points array, so it must be stored
        // before either of them is read.
        polyPolygon.setCount(reader.readUInt16());
        polyPolygon.setLengths(reader.readInt32ArrayByLength(polyPolygon.getCount()));
        polyPolygon.setPoints(new Point2[polyPolygon.getCount()][]);

        // Each polygon's points follow, sized by the lengths read above.
        for (int i = 0; i < polyPolygon.getPoints().length; i++) {
            // Example: a count of 2 with lengths [3, 4] reads three points into row 0 and four
            // into row 1, seven points in all, in row order.
            polyPolygon.getPoints()[i] = reader.readPoint16Array(polyPolygon.getLengths()[i]);
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        PolyPolygonRecord polyPolygon = TypeHelper.<PolyPolygonRecord>cast(record, PolyPolygonRecord.class);
        if (polyPolygon == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        if (polyPolygon.getPoints() != null) {
            // All three sections come from getPoints(). The stored count and lengths are not used,
            // so they are recomputed from the rows.
            writer.writeUInt16(polyPolygon.getPoints().length);

            for (int i = 0; i < polyPolygon.getPoints().length; i++) {
                // Every length is written before any point, because read() expects the full block
                // of lengths ahead of the point data. Writing each length next to its own points
                // would break that layout. A null row throws NullPointerException here.
                writer.writeUInt16(polyPolygon.getPoints()[i].length);
            }

            for (int i = 0; i < polyPolygon.getPoints().length; i++) {
                writer.writePoint16Array(polyPolygon.getPoints()[i]);
            }
        } else {
            // This check runs before anything is written, so a null points array leaves the stream
            // untouched.
            throw new ArgumentException("wmfPolyPolygon APoints can not be null");
        }
    }
}
