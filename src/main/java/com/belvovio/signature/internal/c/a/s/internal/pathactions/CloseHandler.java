/*
 * Path action that flattens the context's current path if one exists; a record that arrives before
 * any path is created does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathactions;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ActionHandler;

public class CloseHandler extends ActionHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 graphicsState) {
        if (graphicsState.getClipFont() != null) {
            graphicsState.getClipFont().flatten();
        }
    }
}
