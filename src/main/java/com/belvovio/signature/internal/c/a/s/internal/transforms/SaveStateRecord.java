/*
 * Replaces the render state's world transform with a freshly constructed Matrix2, discarding every
 * transform accumulated before it.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class SaveStateRecord extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        // A new object is set rather than the current one being mutated, so references held to the
        // old matrix stay unchanged.
        state.setWorldTransform(new Matrix2());
    }
}
