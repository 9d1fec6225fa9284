package com.belvovio.signature.internal.rendering6;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * This class is used to save a state of the graphics
 * renderer which can later be restored when needed.
 */
class SavedGraphicsState {

    private AffineTransform transform;
    private AffineTransform baseTransform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private Font font;
    private Composite composite;
    private RenderingHints renderingHints;

    /**
     * Saves the state of graphics renderer.
     *
     * @param renderer - graphics whose state is saved.
     * @param baseTransform - transform under which the clip and the other attributes are read.
     */
    public SavedGraphicsState(Graphics2D renderer, AffineTransform baseTransform ) {
        // The renderer's own transform is kept and put back in finally, so reading under
        // baseTransform leaves the renderer unchanged even if a getter throws.
        transform = renderer.getTransform();
        this.baseTransform = baseTransform;
        try {
            renderer.setTransform(baseTransform);
            // getClip reports the clip in the coordinates of the transform set just above, that
            // is, baseTransform.
            clip = renderer.getClip();
            stroke = renderer.getStroke();
            paint = renderer.getPaint();
            font = renderer.getFont();
            composite = renderer.getComposite();
            renderingHints = renderer.getRenderingHints();
        } finally {
            renderer.setTransform(transform);
        }
    }

    /**
     * Restores the state of graphics renderer.
     *
     * @param renderer - graphics to restore the state into.
     */
    public void restore(Graphics2D renderer) {
        // setClip interprets its shape under whatever transform is current, so the clip goes back
        // under baseTransform, where it was read, and the renderer's own transform after it.
        renderer.setTransform(baseTransform);
        renderer.setClip(clip);
        renderer.setTransform(transform);
        renderer.setStroke(stroke);
        renderer.setPaint(paint);
        renderer.setFont(font);
        renderer.setComposite(composite);
        // setRenderingHints replaces all hints, so hints added after the save are dropped.
        renderer.setRenderingHints(renderingHints);
    }

    public Shape getClip() {
        return clip;
    }
}
