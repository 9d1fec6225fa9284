/*
 * Applies a page-transform record to the render state, storing its unit and scale and then
 * recomputing the page transform from them.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.PageTransformRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class SetWindowRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        PageTransformRecord rec = (PageTransformRecord)record;
        // The page unit is stored as the state's depth, and the same value is passed again to
        // applyPageTransform below.
        state.setDepth(rec.getPageUnit());
        state.setPageScale(rec.getPageScale());
        // This call comes after both setters, so the state holds the new unit and scale by the
        // time the transform is applied.
        state.applyPageTransform(rec.getPageUnit(), rec.getPageScale());
    }
}
