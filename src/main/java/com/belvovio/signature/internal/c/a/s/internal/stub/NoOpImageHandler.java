/*
 * An Operator2 whose render override ignores both the record and the render state, so a record
 * routed here produces no output.
 */
package com.belvovio.signature.internal.c.a.s.internal.stub;

import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class NoOpImageHandler extends Operator2
{
    @Override
    protected void render(RecordBase3 record, MetafileRenderState state)
    {
        /* Do nothing */
    }
}
