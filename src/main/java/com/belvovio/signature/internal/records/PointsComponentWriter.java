/*
 * Serializes a SolidEntity as entity type 31. The fields it adds are written inside needsTail,
 * which then returns true.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.entities.SolidEntity;

public class PointsComponentWriter extends DwgEntityWriter {
    protected final SolidEntity source5;

    public PointsComponentWriter(BitBuffer bitBuffer1,
            SolidEntity source5, Document2 document2)
    {
        super(bitBuffer1, source5, 31, document2);
        this.source5 = source5;
    }

    @Override
    protected boolean needsTail() {
        writeThickness(source5.getThickness());
        // Only the first corner's Z is written, once, before the corners. writePoint sends X and Y
        // alone, so the Z values of the other corners are not stored.
        writeDouble(source5.getFirstCorner().getZ());
        writePoint(source5.getFirstCorner());
        writePoint(source5.getSecondCorner());
        writePoint(source5.getThirdCorner());
        writePoint(source5.getFourthCorner());
        writePoint3DRecord(source5.getExtrusionDirection());
        return true;
    }

    @Override
    public void writeText(String value)
    {
        writeStringValue(value);
    }

    /**
     * Both coordinates go through writeFloat, X first and then Y.
     */
    private void writePoint(Point3D value)
    {
        writeFloat(value.getX());
        writeFloat(value.getY());
    }
}
