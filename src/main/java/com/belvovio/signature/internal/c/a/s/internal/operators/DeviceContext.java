/*
 * Adapts the generic render call to restore-state records. render casts the incoming record to
 * RestoreStateRecord and passes it, with the shared render state, to the subclass's execute.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RestoreStateRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class DeviceContext extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // A record of any other type fails here with a ClassCastException.
        execute((RestoreStateRecord) record, renderState);
    }

    protected abstract void execute(RestoreStateRecord emf, MetafileRenderState renderState);
}
