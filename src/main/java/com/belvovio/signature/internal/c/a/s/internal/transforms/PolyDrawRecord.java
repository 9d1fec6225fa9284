/*
 * Applies a scale record to the render state's world transform, passing both factors and the
 * record's multiply-order flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord2;

public class PolyDrawRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        // Any record that is not a ScaleRecord2 fails this cast with ClassCastException.
        ScaleRecord2 rec = (ScaleRecord2)record;
        // The post-multiply flag becomes 1 or 0 for scale's order argument.
        state.getWorldTransform().scale(rec.getSx(), rec.getSy(), rec.isPostMultipliedMatrix() ? 1 : 0);
    }
}
