/*
 * Abstract handler whose final handle does nothing, so records routed to any subclass are ignored
 * and subclasses cannot change that.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class NoOpHandler extends NodeHandler {
    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {

    }
}
