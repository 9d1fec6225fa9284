/*
 * Render handler for object records that has no implementation. It casts the record to
 * ObjectRecord, reads the object name's value without using it, and then always throws
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.objectwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class UnsupportedObjectWriter extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        ObjectRecord objRecord = (ObjectRecord) record;
        objRecord.getObjectName().getValue();
        throw new NotImplementedException();
    }
}
