/*
 * Applies a rotation record to the render state's world transform, using the record's angle and
 * its multiply-order flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RotateRecord;

public class FillRectRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        // The cast throws ClassCastException if any other record type is passed.
        RotateRecord rec = (RotateRecord)record;
        // The boolean flag is passed to rotate as 1 when set and 0 otherwise.
        state.getWorldTransform().rotate(rec.getAngle(), rec.isPostMultipliedMatrix() ? 1 : 0);
    }
}
