/*
 * Builds one region from the styled paths visited under a decoration. Each nested block saves the
 * enclosing path on a stack and restores it when it ends. Each finished path has its own transform
 * applied and then starts or extends canvas, which NodeRenderer.pushState reads through getCanvas
 * to set the clip.
 */
package com.belvovio.signature.internal.c.a.i.internal.rendering;

import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.generics.StateStack;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.bundled.drawing.imaging.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

// Collects the visited paths into one region.
public class RenderLayer extends PathTracker {
    private final StateStack<GraphicsPath2> states = new StateStack<GraphicsPath2>();
    private FontData canvas;

    public FontData getCanvas() {
        return this.canvas;
    }

    @Override
    public void beginBlock(StyledPath path) {
        if (getCurrentPath() != null) {
            states.push(getCurrentPath());
        }
        super.beginBlock(path);
    }

    @Override
    public void endBlock(StyledPath path) {
        GraphicsPath2 current = getCurrentPath();
        if (path.getTransform() != null) {
            TransformMatrix ef = MatrixHelper.toMatrix(path.getTransform());
            try {
                current.transform(ef);
            } finally {
                ef.dispose();
            }
        }
        // The first finished path creates the region even when it is empty; later paths are
        // appended only if their bounds are non-empty.
        if (this.canvas == null) {
            this.canvas = new FontData(current);
        } else if (!current.getBounds().isEmpty()) {
            this.canvas.append(current);
        }
        if (states.size() != 0) {
            setCurrentPath(states.pop());
        }
    }
}
