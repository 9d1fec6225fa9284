/*
 * Metafile operator whose render method has an empty body, so handling a record through it changes
 * neither the render state nor the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators3;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class NoOpStylesheetHandler extends Operator2 {
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state) {
    }
}
