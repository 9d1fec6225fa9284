/*
 * Records the transform, clip, stroke, paint, font, composite and rendering hints of a Graphics2D
 * and writes them back later, so drawing code can change them and then undo the changes; the
 * constructor takes the snapshot at once, save replaces it and restore applies it.
 */
package com.belvovio.signature.internal.drawing.graphics;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class GraphicsState {
    public AffineTransform transform;
    public Shape clip;
    public Stroke stroke;
    public Paint paint;
    public Font font;
    public Composite composite;
    public RenderingHints renderingHints;

    public GraphicsState(Graphics2D g) {
        save(g);
    }

    public void save(Graphics2D g) {
        this.transform = g.getTransform();
        this.clip = g.getClip();
        this.stroke = g.getStroke();
        this.paint = g.getPaint();
        this.font = g.getFont();
        this.composite = g.getComposite();
        this.renderingHints = g.getRenderingHints();
    }

    public void restore(Graphics2D g) {
        // The transform is restored before the clip because setClip reads its shape in the current
        // user space, which is the space getClip reported it in at save time.
        g.setTransform(transform);
        g.setClip(clip);
        g.setStroke(stroke);
        g.setPaint(paint);
        g.setFont(font);
        g.setComposite(composite);
        g.setRenderingHints(renderingHints);
    }
}
