/*
 * Handler that delegates enter, handle and leave to an ElementVisitor supplied when it is built.
 * handle passes this handler into visit so the visitor can call back into process or accept.
 * Subclasses provide both of those methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class VisitorHandler extends NodeHandler {
    /**
     * Set once in the constructor and never replaced. It is used by enter, leave and handle.
     */
    public final ElementVisitor visitor;

    protected VisitorHandler(ElementVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    protected void enter(RecordHeader node, RenderContext2 context) {
        this.visitor.enter(node, context);
    }

    @Override
    protected void leave(RecordHeader node, RenderContext2 context) {
        this.visitor.leave(node, context);
    }

    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        this.visitor.visit(node, this, context);
    }

    public abstract void process(RecordHeader node, RenderContext2 context);

    public abstract boolean accept(RecordHeader node, RenderContext2 context);
}
