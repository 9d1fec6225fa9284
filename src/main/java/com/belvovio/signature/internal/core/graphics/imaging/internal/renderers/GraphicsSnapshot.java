/*
 * Captures the parts of a Graphics2D, of the drawing context and of a brush that a render pass may
 * change, and puts them back on request. ShapeRenderer.execute takes a snapshot before it rewrites
 * transforms and restores it in finally, using the same context, graphics and brush. Both matrices
 * are restored only when invertible, so a singular saved matrix leaves the current one in place.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class GraphicsSnapshot {
    /// <summary>
    /// Store graphics elements that may be changed during rendering
    /// </summary>
    public GraphicsSnapshot(GraphicsContext context, Graphics2D g, Brush2 element) {
        this.savedTransform = g.getTransform();
        this.savedPaint = g.getPaint();
        this.savedClip = g.getClip();
        this.savedStroke = g.getStroke();
        // Cloning gives the snapshot its own hint map, separate from the object the graphics
        // returned.
        this.savedHints = (RenderingHints) g.getRenderingHints().clone();
        this.savedPrimary = context.getTransformMatrix();
        // This is the brush transform from before applyTransform combines it with the base matrix.
        this.savedSecondary = element.getTransform();
    }

    /// <summary>
    /// Restore graphics elements saved by ctor
    /// </summary>
    public void restore(GraphicsContext context, Graphics2D g, Brush2 element) {
        g.setTransform(this.savedTransform);
        g.setPaint(this.savedPaint);
        g.setClip(this.savedClip);
        g.setStroke(this.savedStroke);
        g.setRenderingHints(this.savedHints);
        // A non-invertible saved matrix is skipped, so the transform set during rendering stays in
        // effect.
        if (this.savedPrimary.isInvertible())
            context.setTransformMatrix(this.savedPrimary);
        if (this.savedSecondary.isInvertible())
            element.setTransform20(this.savedSecondary);
    }

    /// <summary>
    /// Saved graphics elements
    /// </summary>
    private final AffineTransform savedTransform;
    private final Paint savedPaint;
    private final Shape savedClip;
    private final Stroke savedStroke;
    private final RenderingHints savedHints;
    private final Matrix2 savedPrimary;
    private final Matrix2 savedSecondary;
}
