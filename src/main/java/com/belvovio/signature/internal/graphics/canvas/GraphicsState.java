package com.belvovio.signature.internal.graphics.canvas;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Graphics state
 */
class GraphicsState
{
    /**
     * Holds the device's own transform, while the other fields are read under the root transform.
     */
    private AffineTransform transform;
    private AffineTransform rootTransform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private Font font;
    private Composite composite;
    private RenderingHints renderingHints;

    public GraphicsState(Graphics2D graphics, AffineTransform rootTransform)
    {
        // save current device state
        transform = graphics.getTransform();
        this.rootTransform = rootTransform;
        // Clip and the other attributes are read with the root transform in place, since getClip
        // reports the clip in the current user space. The finally block puts the device transform
        // back even if a read fails.
        try
        {
            // set root canvas state
            graphics.setTransform(rootTransform);
            // save parameters of root canvas
            clip = graphics.getClip();
            stroke = graphics.getStroke();
            paint = graphics.getPaint();
            font = graphics.getFont();
            composite = graphics.getComposite();
            renderingHints = graphics.getRenderingHints();
        }
        finally
        {
            // restore state of target device
            graphics.setTransform(transform);
        }
    }
    
    /**
     * The root transform is set before the clip because setClip interprets its shape in the current
     * user space; the device transform is put back afterwards.
     */
    public void restore(Graphics2D graphics)
    {
        // restore parameters of root canvas
        graphics.setTransform(rootTransform);
        graphics.setClip(clip);
        graphics.setTransform(transform);
        graphics.setStroke(stroke);
        graphics.setPaint(paint);
        graphics.setFont(font);
        graphics.setComposite(composite);
        graphics.setRenderingHints(renderingHints);         
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // properties
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public AffineTransform getTransform() { return transform; }    
    
    public Shape getClip() { return clip; }
    
    public Stroke getStroke() { return stroke; }
    
    public Paint getPaint() { return paint; }
    
    public Font getFont() { return font; }
    
    public Composite getComposite() { return composite; }
    
    public RenderingHints getRenderingHints() { return renderingHints; }
}
