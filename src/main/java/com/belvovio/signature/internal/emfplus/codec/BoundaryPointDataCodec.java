/*
 * Reads and writes EMF+ boundary point data: a 32-bit point count followed by that many points.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBoundaryPointData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

public final class BoundaryPointDataCodec {
    public static EmfPlusBoundaryPointData readBoundaryPointData(BinaryReader reader) {
        EmfPlusBoundaryPointData data = new EmfPlusBoundaryPointData();
        int count = reader.readInt32();
        // A zero or negative count reads no points and leaves the point array unset on the result.
        if (count > 0) {
            data.setBoundaryPointData(PointFCodec.readPoints(count, reader));
        }

        return data;
    }

    public static void writeBoundaryPointData(EmfPlusBoundaryPointData data, BinaryWriter writer) {
        // Writing needs a non-null array; an empty one writes only a zero count.
        writer.writeInt32(data.getBoundaryPointData().length);
        if (data.getBoundaryPointData().length > 0) {
            PointFCodec.writePoints(data.getBoundaryPointData(), writer);
        }

    }

    private BoundaryPointDataCodec() {
    }
}
