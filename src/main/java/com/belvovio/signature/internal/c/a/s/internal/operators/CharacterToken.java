/*
 * Adapts the generic render call to stack-index records. render casts the incoming record to
 * StackIndexRecord and passes it, with the shared render state, to the subclass's execute.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public abstract class CharacterToken extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // A record of any other type fails here with a ClassCastException.
        execute((StackIndexRecord) record, renderState);
    }

    protected abstract void execute(StackIndexRecord emfPlusDrawImage, MetafileRenderState renderState);
}
