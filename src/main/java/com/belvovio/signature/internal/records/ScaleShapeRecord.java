/*
 * Shape writer that fills the setup hook with the three scale factors as full doubles right after
 * the insertion point. It leaves the transform hook empty, so no compressed scale code is written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ScaleShapeRecord extends ShapeRecord4 {
    public ScaleShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2) {
        this(bitBuffer, tableEntity, document2, 7);
    }

    public ScaleShapeRecord(BitBuffer bitBuffer, TableEntity tableEntity, Document2 document2, int objectType) {
        super(bitBuffer, tableEntity, document2, objectType);
    }

    @Override
    protected void writeSetup() {
        writeDouble(this.shape.getScaleX());
        writeDouble(this.shape.getScaleY());
        writeDouble(this.shape.getScaleZ());
    }
}
