/*
 * Overrides the fill hook of FillOperation. It resolves a brush through the context from the
 * record's origin Y value and queries the record's font validity. It keeps neither result and
 * appends no element.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.operators.FillOperation;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ClipRegionHandler extends FillOperation {
    public ClipRegionHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyFill(ObjectRecord record, RenderContext2 context) {
        context.resolveBrush(record.getOriginY());
        record.getFont().isValid();
    }
}
