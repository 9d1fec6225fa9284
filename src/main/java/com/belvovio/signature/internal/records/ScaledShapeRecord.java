/*
 * Shape writer that encodes the scale factors after the insertion point as a short code followed
 * by only the floats that code needs.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ScaledShapeRecord extends ShapeRecord4 {
    public ScaledShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2) {
        this(bitBuffer, tableEntity, document2, 7);
    }

    public ScaledShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2, int objectType) {
        super(bitBuffer, tableEntity, document2, objectType);
    }

    @Override
    protected void writeTransform() {
        // Scales are compared exactly. (1,1,1) writes code 3 alone, (2,2,2) writes 2 and one float
        // 2.0, and (1,2,1) writes 0 then 1.0, 2.0 and 1.0. A value such as 1.0000001 falls into
        // the non-unit branches.
        if (this.shape.getScaleX() == 1.0d && this.shape.getScaleY() == 1.0d && this.shape.getScaleZ() == 1.0d) {
            writeUShort((short) 3);
        } else if (this.shape.getScaleY() == this.shape.getScaleX() && this.shape.getScaleZ() == this.shape.getScaleX()) {
            writeUShort((short) 2);
            writeFloat(this.shape.getScaleX());
        } else {
            writeUShort((short) 0);
            writeFloat(this.shape.getScaleX());
            writeFloat(this.shape.getScaleY());
            writeFloat(this.shape.getScaleZ());
        }
    }
}
