/*
 * Base handler whose final handle forwards each record and context unchanged to the public
 * process, the only method subclasses must implement.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class LeafHandler extends NodeHandler {
    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        process(node, context);
    }

    public abstract void process(RecordHeader node, RenderContext2 context);
}
