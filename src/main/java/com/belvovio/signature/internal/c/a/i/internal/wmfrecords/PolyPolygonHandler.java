/*
 * Converts a poly-polygon record to and from a WmfPolyPolygon: a polygon count, then one point
 * count per polygon, then every polygon's points back to back. readRecord reads the counts first
 * and uses them to size an array of point arrays. writeRecord rebuilds both levels of counts from
 * the arrays it holds. A wrong object type, or a null point array on write, raises an
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PolyPolygonHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfPolyPolygon o = TypeHelper.tryCast(wmfObject, WmfPolyPolygon.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        o.setNumberOfPolygons(reader.readUInt16());
        // The per-polygon counts are read as one block before any point, so every count is known
        // before its points are read.
        o.setAPointsPerPolygon(reader.readUInt16Array((long) o.getNumberOfPolygons()));
        o.setAPoints(new Point[o.getNumberOfPolygons()][]);
        // Polygons are read in order, each sized by its own count. With counts [4, 3], four points
        // fill slot 0 and three points fill slot 1.
        for (int i = 0; i < o.getAPoints().length; i++) {
            o.getAPoints()[i] = reader.readPoints(o.getAPointsPerPolygon()[i]);
        }
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPolyPolygon o = TypeHelper.tryCast(wmfObject, WmfPolyPolygon.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        } else if (o.getAPoints() != null) {
            // The counts come from the array lengths, so the header matches the points written
            // after it.
            writer.writeWord(o.getAPoints().length);
            for (int i = 0; i < o.getAPoints().length; i++) {
                writer.writeWord(o.getAPoints()[i].length);
            }
            for (int i2 = 0; i2 < o.getAPoints().length; i2++) {
                writer.writePoints(o.getAPoints()[i2]);
            }
        } else {
            throw new ArgumentException("wmfPolyPolygon APoints can not be null");
        }
    }
}
