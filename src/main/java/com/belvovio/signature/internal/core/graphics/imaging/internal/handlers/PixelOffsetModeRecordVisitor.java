package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.PixelOffsetModeRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

/// <summary>
/// Base for operators that handle pixel offset mode records
/// </summary>
public abstract class PixelOffsetModeRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handlePixelOffsetMode() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only pixel offset mode records may be dispatched to this operator. Any
        // other RecordBase3 subtype throws ClassCastException here, before handlePixelOffsetMode
        // runs.
        handlePixelOffsetMode((PixelOffsetModeRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handlePixelOffsetMode(PixelOffsetModeRecord record, MetafileRenderState renderState);
}
