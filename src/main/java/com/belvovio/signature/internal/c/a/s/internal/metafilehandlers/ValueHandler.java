/*
 * Rendering casts the incoming record to RawDataRecord, which throws ClassCastException for any
 * other record type, and makes no change to the render state.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafilehandlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RawDataRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ValueHandler extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
        RawDataRecord rawRecord = (RawDataRecord) record;
    }
}
