package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.PointRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

/// <summary>
/// Base for operators that handle point records
/// </summary>
public abstract class PointRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handlePoint() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only point records may be dispatched to this operator. Any other
        // RecordBase3 subtype throws ClassCastException here, before handlePoint runs.
        handlePoint((PointRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handlePoint(PointRecord record, MetafileRenderState renderState);
}
