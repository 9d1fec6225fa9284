/*
 * Writes a Face3D entity's trailing data onto the bit stream. It writes two flag bits, then the
 * first corner's X and Y, and its Z only when that Z is present. Each later corner is written
 * together with the corner before it. The edge flags come last, and only when they are nonzero.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.Face3D;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class AxisRecord extends BaseEntryWriter {
    public AxisRecord(BitBuffer stream, Face3D entity, Document2 owner) {
        super(stream, entity, owner);

    }

    @Override
    protected void writeTrailer() {
        // xType is true when the edge flags are 0, which skips the final int. xData is true when
        // the first corner has no Z, which skips that corner's Z value.
        boolean xType = encoding.getEdgeFlags() == 0;
        boolean xData = null == encoding.getFirstCorner().getZOrNull();

        writeBit(xType);
        writeBit(xData);

        writeFloat(encoding.getFirstCorner().getX());
        writeFloat(encoding.getFirstCorner().getY());

        if (!xData) {
            writeFloat(encoding.getFirstCorner().getZ());
        }

        // The order is fixed because each corner is passed with the one before it as the second
        // argument: the second corner with the first, the third with the second, the fourth with
        // the third.
        writePoints(encoding.getSecondCorner(), encoding.getFirstCorner());
        writePoints(encoding.getThirdCorner(), encoding.getSecondCorner());
        writePoints(encoding.getFourthCorner(), encoding.getThirdCorner());

        if (!xType) {
            writeInt(encoding.getEdgeFlags());
        }
    }

    /**
     * Emits three pairs in X, Y, Z order. Each pair holds one coordinate of pointA and the same
     * coordinate of pointB.
     */
    private void writePoints(Point3D pointA, Point3D pointB) {
        writeDoublePair(pointA.getX(), pointB.getX());
        writeDoublePair(pointA.getY(), pointB.getY());
        writeDoublePair(pointA.getZ(), pointB.getZ());
    }
}
