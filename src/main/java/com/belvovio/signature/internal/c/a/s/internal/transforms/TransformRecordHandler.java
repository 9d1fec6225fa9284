/*
 * Replaces the render context's current transform with the record's operand; the header must be a
 * RecordWrapper, or the cast throws ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.transforms;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordWrapper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.TransformHandler;

public class TransformRecordHandler extends TransformHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 context) {
        context.setCurrentTransform(((RecordWrapper) recordHeader).getOperand().getValue());
    }
}
