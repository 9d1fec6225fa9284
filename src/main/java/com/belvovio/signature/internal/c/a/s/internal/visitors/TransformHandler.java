/*
 * Base handler that routes every record through its final handle to the public process, so
 * subclasses implement process alone and cannot change the routing.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class TransformHandler extends NodeHandler {
    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        process(node, context);
    }

    public abstract void process(RecordHeader node, RenderContext2 context);
}
