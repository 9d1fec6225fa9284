/*
 * Replaces the render state's world transform with the matrix carried by a matrix record, ignoring
 * whatever transform was set before.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class SelectObjectRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        final MatrixRecord rec = (MatrixRecord)record;
        // The whole transform is swapped, not multiplied; SetTextColorRecord is the handler that
        // combines matrices.
        state.setWorldTransform(rec.getMatrixData().toMatrix());
    }
}
