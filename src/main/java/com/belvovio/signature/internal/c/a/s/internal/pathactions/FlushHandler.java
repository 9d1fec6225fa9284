/*
 * Path action that calls closeFigures on the context's current path; when getClipFont returns null
 * no call is made, and the record is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathactions;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ActionHandler;

public class FlushHandler extends ActionHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 graphicsState) {
        if (graphicsState.getClipFont() != null) {
            graphicsState.getClipFont().closeFigures();
        }
    }
}
