/*
 * Applies a translation record to the render state's world transform, using the record's offsets
 * and a flag that selects the order.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.MatrixOffsetRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class PolyTextRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        // The cast fails with ClassCastException for any other record type.
        MatrixOffsetRecord rec = (MatrixOffsetRecord)record;
        state.getWorldTransform().translate(
                rec.getDx(),
                rec.getDy(),
                rec.isFlag13Set() ? 1 : 0
        );
    }
}
