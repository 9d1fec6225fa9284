/*
 * Path action that strokes the context's current path with its current pen; when getClipFont
 * returns null, the record does nothing instead of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathactions;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ActionHandler;

public class ApplyValueHandler extends ActionHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 graphicsState) {
        if (graphicsState.getClipFont() != null) {
            graphicsState.getClipFont().strokePath(graphicsState.getPen());
        }
    }
}
