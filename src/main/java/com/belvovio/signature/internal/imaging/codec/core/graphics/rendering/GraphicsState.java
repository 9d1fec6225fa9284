/*
 * Snapshots a Graphics2D's transform, clip, stroke, paint, font, composite and rendering hints,
 * and writes them back in restore. The clip is captured and reapplied while a caller-given base
 * transform is active, so it is expressed in that coordinate space rather than in the current one.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.rendering;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Captures the transform, clip, stroke, paint, font, composite and rendering
 * hints of a canvas so that they can be restored later.
 *
 */
class GraphicsState
{
    private AffineTransform transform;
    private AffineTransform baseTransform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private Font font;
    private Composite composite;
    private RenderingHints renderingHints;

    public GraphicsState(Graphics2D canvas, AffineTransform baseTransform)
    {
        transform = canvas.getTransform();
        this.baseTransform = baseTransform;
        try
        {
            // the clip is read relative to the given transform
            canvas.setTransform(baseTransform);
            clip = canvas.getClip();
            stroke = canvas.getStroke();
            paint = canvas.getPaint();
            font = canvas.getFont();
            composite = canvas.getComposite();
            renderingHints = canvas.getRenderingHints();
        }
        finally
        {
            // Put back in finally so the canvas keeps its transform even if one of the getters
            // throws.
            canvas.setTransform(transform);
        }
    }

    public void restore(Graphics2D g)
    {
        // The clip must be set while the base transform is active and before the saved transform
        // returns, matching the way it was read.
        g.setTransform(baseTransform);
        g.setClip(clip);
        g.setTransform(transform);
        g.setStroke(stroke);
        g.setPaint(paint);
        g.setFont(font);
        g.setComposite(composite);
        g.setRenderingHints(renderingHints);
    }

    public Shape getClip()
    {
        return clip;
    }
}
