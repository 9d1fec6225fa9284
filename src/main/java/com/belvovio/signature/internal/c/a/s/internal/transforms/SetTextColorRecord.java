/*
 * Combines the render state's world transform with a matrix taken from the record, in the order
 * that the record's post-multiply flag selects.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class SetTextColorRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        MatrixRecord2 rec = (MatrixRecord2)record;
        // The flag is passed to multiply as 1 when set and 0 otherwise, selecting whether the
        // record's matrix is applied before or after the current transform.
        state.getWorldTransform().multiply(rec.getMatrixData().toMatrix(), rec.isPostMultipliedMatrix() ? 1 : 0);
    }
}
