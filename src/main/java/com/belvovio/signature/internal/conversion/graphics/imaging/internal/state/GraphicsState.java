/*
 * Captures the drawing attributes of a Graphics2D (transform, clip, stroke, paint, font, composite
 * and rendering hints) so they can be put back after drawing changes them. The constructor takes
 * the snapshot at once, save replaces it, and restore writes the held values back onto whichever
 * Graphics2D is passed.
 */
package com.belvovio.signature.internal.conversion.graphics.imaging.internal.state;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class GraphicsState {
    public Stroke stroke;
    public Paint paint;
    public Font font;
    public Composite composite;
    public AffineTransform transform;
    public Shape clip;
    public RenderingHints renderingHints;

    public void save(Graphics2D graphics) {
        transform = graphics.getTransform();
        clip = graphics.getClip();
        stroke = graphics.getStroke();
        paint = graphics.getPaint();
        font = graphics.getFont();
        composite = graphics.getComposite();
        renderingHints = graphics.getRenderingHints();
    }

    public void restore(Graphics2D graphics) {
        // The transform goes back before the clip because Graphics2D reads a clip in the current
        // user space, and the clip was captured under the saved transform.
        graphics.setTransform(transform);
        graphics.setClip(clip);
        graphics.setStroke(stroke);
        graphics.setPaint(paint);
        graphics.setFont(font);
        graphics.setComposite(composite);
        graphics.setRenderingHints(renderingHints);
    }

    public GraphicsState(Graphics2D graphics) {
        save(graphics);
    }

}
