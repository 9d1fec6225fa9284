/*
 * Finishes the context's current path when a brush is available: all figures are closed, the fill
 * rule is set from the context, and the path is passed to drawReset. Records are accepted in every
 * state.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class PathResetOperator
        extends VisitorHandler {
    protected PathResetOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        BoundsElement i = (BoundsElement) r;
        GraphicsPath2 p = c.getCurrentPath();
        // A missing path or a missing brush turns the record into a no-op.
        if (p != null && c.getBrush() != null) {
            p.closeAllFigures();
            // Fill rule mode 1 maps to rule 0, and every other mode maps to rule 1.
            p.setFillRule(c.getFillRuleMode() == 1L ? 0 : 1);
            drawReset(p, c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return true;
    }

    protected abstract void drawReset(GraphicsPath2 path, RenderContext2 context);
}
