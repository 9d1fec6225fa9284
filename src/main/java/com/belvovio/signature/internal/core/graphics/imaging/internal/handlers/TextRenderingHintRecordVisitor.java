package com.belvovio.signature.internal.core.graphics.imaging.internal.handlers;

import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.TextRenderingHintRecord;

/// <summary>
/// Base for operators that handle text rendering hint records
/// </summary>
public abstract class TextRenderingHintRecordVisitor extends Operator2 {

    /// <summary>
    /// Delegate render() to handleTextRenderingHint() with the record cast to its concrete type
    /// </summary>
    @Override
    protected void render(RecordBase3 record, MetafileRenderState renderState) {
        // Unchecked cast: only text rendering hint records may be dispatched to this operator. Any
        // other RecordBase3 subtype throws ClassCastException here, before handleTextRenderingHint
        // runs.
        handleTextRenderingHint((TextRenderingHintRecord) record, renderState);
    }

    /// <summary>
    /// Operator-specific rendering
    /// </summary>
    protected abstract void handleTextRenderingHint(TextRenderingHintRecord record, MetafileRenderState renderState);
}
