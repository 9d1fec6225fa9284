package com.belvovio.signature.internal.c.a.s.internal.recordhandlers;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.writers.StRenderer;

public class NodeLinker extends StRenderer {
    /**
     * The base handling runs first and still sees the old current style. A fresh style is then given
     * that style as its parent and becomes current.
     */
    @Override
    protected void process(RecordHeader record, RenderContext2 context) {
        super.process(record, context);
        DrawingStyle current = (DrawingStyle)context.getCurrentStyle();
        DrawingStyle created = new DrawingStyle();
        created.setParentStyle(current);
        context.setCurrentStyle(created);
    }
}
