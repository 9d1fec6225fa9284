package com.belvovio.signature.internal.c.a.s.internal.mp;

import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord3;
import com.belvovio.signature.internal.c.a.s.internal.yn.StackIndexRecord3Handler;

/**
 * Handles stack index record. 
 */
public class StackIndexHandler extends StackIndexRecord3Handler
{
    /**
        Ignores the record.

        @param record        Record to apply.
        @param graphState    Graphics state.
        @param state         State to use.
     */
    @Override
    protected void apply(StackIndexRecord3 record, GraphicsState graphState, MetafileRenderState state)
    {
        // noop
    }
}
