/*
 * Renders an image node. It pushes the draw state, builds a clipped box, creates a canvas through
 * the positioner, puts the image path first and then applies the layout. The state is popped in a
 * finally block, so the stack stays balanced on failure.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ImageShading;
import com.belvovio.signature.internal.c.a.pd.internal.paths.PathTransform;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

/**
 * A renderer for single image layout elements.
 */
public class PictureRenderer extends AbstractDrawingNode {

    private ImageShading painter;

    @Override
    public ApsNode render(RenderContext aRenderContext) {
        aRenderContext.getStates().push(getDrawState());
        try {
            PathTransform aBox = createShape(aRenderContext);
            // Clipping is set on the box before the canvas and image path are built from it.
            aBox.setClipped(true);
            Canvas aCanvas = getPositioner().buildCanvas(aBox);
            // Index 0 places the image before the children buildCanvas added. Because it is an
            // ApsPath, applyLayout transforms it too.
            aCanvas.insertChild(0, buildPath(aBox));
            applyLayout(aRenderContext.getStates(), aCanvas);
            return aCanvas;
        } finally {
            aRenderContext.getStates().pop();
        }
    }

    private ApsPath buildPath(PathTransform aBox) {
        ApsPath aPath = getPositioner().createPath(aBox);

        // Extend is forced on while painting and restored afterwards.
        boolean aBackupExtend = getPainter().isExtend();
        // The painter has no default, so setPainter must be called before render.
        try {
            getPainter().setExtend(true);
            aPath.setPath(getPainter().applyContext(aBox.getGraphics()));
        } finally {
            // Runs even if applyContext throws, so the painter keeps its earlier extend setting.
            getPainter().setExtend(aBackupExtend);
        }

        return aPath;
    }

    /**
     * Get the image painter.
     */
    public ImageShading getPainter() {
        return painter;
    }

    /**
     * Set the image painter.
     */
    public void setPainter(ImageShading aValue) {
        painter = aValue;
    }
}
