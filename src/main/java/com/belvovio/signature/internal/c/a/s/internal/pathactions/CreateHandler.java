/*
 * Path action that starts a new empty path and sets the brush to the graphics state's default
 * brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathactions;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ActionHandler;

public class CreateHandler extends ActionHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 graphicsState) {
        // Only acts when there is no path, so a second create leaves the path being built and the
        // current brush untouched.
        if (graphicsState.getClipFont() == null) {
            graphicsState.setClipPath(new GraphicsPath2());
            graphicsState.setBrush(graphicsState.getGraphicsState().getDefaultBrush());
        }
    }
}
