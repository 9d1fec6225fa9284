/*
 * Handler that routes records through a NodeDispatcher and registers itself with that dispatcher
 * when constructed. Its final handle forwards each record to dispatch, and onEvent does nothing
 * unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.dispatch.NodeDispatcher;
import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class ContainerHandler extends NodeHandler {
    protected final NodeDispatcher handler;

    public ContainerHandler(NodeDispatcher handler) {
        this.handler = handler;
        // attach runs inside the constructor, before any subclass constructor body has run.
        this.handler.attach(this);
    }

    public final NodeDispatcher getHandler() {
        return this.handler;
    }

    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        this.handler.dispatch(node, context);
    }

    public void onEvent(CommentRecord3 commentEvent, RenderContext2 context) {
    }
}
