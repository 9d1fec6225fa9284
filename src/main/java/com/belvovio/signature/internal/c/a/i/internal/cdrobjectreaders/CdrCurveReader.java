/*
 * Reads a curve object: a 32-bit point count, then all points as coordinate pairs, then one type
 * byte per point. Both arrays are stored on the curve.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrCurveReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        CdrCurve curve = TypeHelper.tryCast(cur, CdrCurve.class);
        if (curve == null) {
            return;
        }
        PointD[] points;
        byte[] pointTypes;
        int num = 0;
        int indexSize = cdrReader.getIndexSize();
        num = reader.readInt32();
        // Bytes per point: two coordinates and one type byte.
        short blockSize = (short) (1 + 2 * ((indexSize == 16) ? 2 : 4));
        // Caps the count at what the remaining bytes can hold. For example, 45 bytes left at 5
        // bytes per point allow at most 9 points.
        if (num > reader.getRemainingLength() / blockSize) {
            num = (short) (reader.getRemainingLength() / blockSize);
        }
        points = new PointD[num];
        pointTypes = new byte[num];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointD(reader.readCoordinate(indexSize), reader.readCoordinate(indexSize));
        }

        // The type bytes are read as one block after all coordinates, not interleaved with them. A
        // zero count skips the read and leaves both arrays empty.
        if (num > 0) {
            reader.read(pointTypes, 0, num);
        }
        curve.setPoints(points);
        curve.setPointTypes(pointTypes);
    }
}
