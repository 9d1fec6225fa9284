package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.CompositingModeRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

/// <summary>
/// Base for operators that handle compositing mode records
/// </summary>
public abstract class CompositingModeRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handleCompositingMode() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only compositing mode records may be dispatched to this operator. Any
        // other RecordBase3 subtype throws ClassCastException here, before handleCompositingMode
        // runs.
        handleCompositingMode((CompositingModeRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handleCompositingMode(CompositingModeRecord record, MetafileRenderState renderState);
}
