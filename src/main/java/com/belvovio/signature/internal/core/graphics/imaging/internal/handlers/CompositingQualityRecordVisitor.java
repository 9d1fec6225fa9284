package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.CompositingQualityRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

/// <summary>
/// Base for operators that handle compositing quality records
/// </summary>
public abstract class CompositingQualityRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handleCompositingQuality() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only compositing quality records may be dispatched to this operator. Any
        // other RecordBase3 subtype throws ClassCastException here, before
        // handleCompositingQuality runs.
        handleCompositingQuality((CompositingQualityRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handleCompositingQuality(CompositingQualityRecord record, MetafileRenderState renderState);
}
