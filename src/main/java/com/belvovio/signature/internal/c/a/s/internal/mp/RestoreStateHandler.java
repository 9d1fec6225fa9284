package com.belvovio.signature.internal.c.a.s.internal.mp;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile.records7.RestoreStateRecord;
import com.belvovio.signature.internal.c.a.s.internal.yn.RestoreStateRecordHandler;

/**
 * Handles the state restore record.
 */
public class RestoreStateHandler extends RestoreStateRecordHandler
{
    /**
        Handles state restoring.

        @param record    The record.
        @param state     The metafile render state.
     */
    @Override
    protected void apply(RestoreStateRecord record, MetafileRenderState state)
    {
        // Nothing to do.
    }
}
