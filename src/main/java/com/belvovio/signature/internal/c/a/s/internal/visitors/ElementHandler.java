/*
 * Base handler whose final handle calls process with the same record and context. Here process is
 * protected rather than public, so only subclasses and the package can call it.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class ElementHandler extends NodeHandler {
    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        process(node, context);
    }

    protected abstract void process(RecordHeader node, RenderContext2 context);
}
