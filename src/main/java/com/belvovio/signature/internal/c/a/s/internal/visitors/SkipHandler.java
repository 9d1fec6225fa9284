/*
 * Handler whose handle does nothing by default. Unlike a final override, it is left open so
 * subclasses may replace it.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public abstract class SkipHandler extends NodeHandler {
    @Override
    protected void handle(RecordHeader node, RenderContext2 context) {
    }
}
