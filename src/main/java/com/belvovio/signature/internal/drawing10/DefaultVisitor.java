/*
 * Decides for each record whether the handler's default processing runs. The enter and leave hooks
 * do nothing.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public class DefaultVisitor extends ElementVisitor {

    @Override
    public void enter(RecordHeader head, RenderContext2 context) {
    }

    @Override
    public void leave(RecordHeader head, RenderContext2 context) {
    }

    @Override
    public void visit(RecordHeader head, VisitorHandler handler, RenderContext2 context) {
        // A context state of 11 skips the record completely, so neither accept nor process is
        // called.
        if (context.getState() == 11) {
            return;
        }
        // default processing runs when the handler does not take the record itself
        if (context.getState() == 13
                || context.getPen() == null && context.getBrush() == null
                || !handler.accept(head, context)) {
            handler.process(head, context);
        }
    }
}
