/*
 * Visitor contract: enter and leave bracket a record, and visit receives the record, the
 * VisitorHandler that dispatched it, and the render context.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class ElementVisitor {
    public abstract void enter(RecordHeader node, RenderContext2 context);

    public abstract void leave(RecordHeader node, RenderContext2 context);

    public abstract void visit(RecordHeader node, VisitorHandler handler, RenderContext2 context);
}
