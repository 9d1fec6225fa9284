package com.belvovio.signature.internal.c.a.s.internal.mp;

import com.belvovio.signature.internal.metafile6.GraphicsState;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.BeginContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.yn.BeginContainerRecordHandler;

/**
 * Handles the begin container record.
 */
public class BeginContainerHandler extends BeginContainerRecordHandler
{
    /**
        Handles begin container.

        @param record     The record.
        @param graphState Graphics state.
        @param state      The state.
     */
    @Override
    protected void apply(BeginContainerRecord record, GraphicsState graphState, MetafileRenderState state)
    {
        // noop
    }
}
