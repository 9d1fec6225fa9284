/*
 * Path action that keeps the current path as the saved one, clears the current path, and gives the
 * context a fresh default brush; with no path, nothing changes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathactions;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ActionHandler;

public class ResetHandler extends ActionHandler {
    @Override
    public void process(RecordHeader recordHeader, RenderContext2 graphicsState) {
        if (graphicsState.getClipFont() != null) {
            // The path is saved before null is written, so the reference kept is the one just
            // read.
            graphicsState.setSavedClipFont(graphicsState.getClipFont());
            graphicsState.setClipPath((GraphicsPath2) null);
            graphicsState.setBrush(Point3.DEFAULT.createBrush());
        }
    }
}
