package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.TextContrastRecord;

/// <summary>
/// Base for operators that handle text contrast records
/// </summary>
public abstract class TextContrastRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handleTextContrast() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only text contrast records may be dispatched to this operator. Any other
        // RecordBase3 subtype throws ClassCastException here, before handleTextContrast runs.
        handleTextContrast((TextContrastRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handleTextContrast(TextContrastRecord record, MetafileRenderState renderState);
}
