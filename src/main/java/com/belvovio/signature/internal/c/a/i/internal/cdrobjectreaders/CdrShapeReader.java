/*
 * Reads a graphic shape header whose layout depends on the document version. Below 600 only an
 * origin and flags are read, and the points and point types are not set. From 600 on, the header
 * adds a size, then a point count with coordinate pairs, followed by one type byte per point. Both
 * paths end by setting the flags, origin and size.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.graphics.CdrGraphicData;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrShapeReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        short pointCount;
        CdrGraphicData shape = TypeHelper.tryCast(cur, CdrGraphicData.class);
        if (shape == null) {
            return;
        }
        Stream streamSource = reader.getBaseStream();
        double num = 0;
        double num2 = 0.0;
        double num3 = 0.0;
        double num4 = 0.0;
        int num5 = 0;
        // In this path num3 and num4 stay 0.0, so the size set at the end is (0, 0).
        if (cdrReader.getVersion() < 600) {
            num = reader.readCoordinate(cdrReader.getIndexSize());
            num2 = reader.readCoordinate(cdrReader.getIndexSize());
            // Versions below 400 carry two extra bytes before the flags.
            if (cdrReader.getVersion() < 400) {
                streamSource.seek(2L, 1);
            }
            streamSource.seek(8L, 1);
            num5 = reader.readInt(cdrReader.getIndexSize());
            streamSource.seek(20L, 1);
        } else {
            num = reader.readCoordinate(cdrReader.getIndexSize());
            num2 = reader.readCoordinate(cdrReader.getIndexSize());
            num3 = reader.readCoordinate(cdrReader.getIndexSize());
            num4 = reader.readCoordinate(cdrReader.getIndexSize());
            streamSource.seek(16L, 1);
            streamSource.seek(16L, 1);
            num5 = reader.readInt(cdrReader.getIndexSize());
            // The bytes skipped before the point count grow with the version: 8 below 800, 12
            // below 900 and 20 otherwise.
            if (cdrReader.getVersion() < 800) {
                streamSource.seek(8L, 1);
            } else if (cdrReader.getVersion() < 900) {
                streamSource.seek(12L, 1);
            } else {
                streamSource.seek(20L, 1);
            }
            pointCount = reader.readInt16();
            streamSource.seek(2L, 1);
            // Bytes per point: two coordinates and one type byte.
            short blockSize = (short) (1 + 2 * ((cdrReader.getIndexSize() == 16) ? 2 : 4));
            // Caps pointCount at the number of points the remaining bytes can hold, in the same
            // way as CdrCurveReader.
            if (pointCount > reader.getRemainingLength() / blockSize) {
                pointCount = (short) (reader.getRemainingLength() / blockSize);
            }
            PointD[] pointArray = new PointD[pointCount];
            byte[] pointTypes = new byte[pointCount];
            for (int i = 0; i < pointArray.length; i++) {
                pointArray[i] = new PointD(reader.readCoordinate(cdrReader.getIndexSize()), reader.readCoordinate(cdrReader.getIndexSize()));
            }
            // The type bytes follow all coordinates and are read one at a time.
            for (int i = 0; i < pointTypes.length; i++) {
                pointTypes[i] = reader.readByte();
            }
            shape.setPoints(pointArray);
            shape.setData(pointTypes);
        }
        shape.setFlags(num5);
        shape.setOrigin(new PointD(num, num2));
        shape.setSize(new PointD(num3, num4));
    }
}
