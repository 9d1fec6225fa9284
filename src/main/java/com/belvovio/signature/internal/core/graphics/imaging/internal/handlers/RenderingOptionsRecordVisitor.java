package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RenderingOptionsRecord;

/// <summary>
/// Base for operators that handle rendering options records
/// </summary>
public abstract class RenderingOptionsRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handleRenderingOptions() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only rendering options records may be dispatched to this operator. Any
        // other RecordBase3 subtype throws ClassCastException here, before handleRenderingOptions
        // runs.
        handleRenderingOptions((RenderingOptionsRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handleRenderingOptions(RenderingOptionsRecord record, MetafileRenderState renderState);
}
