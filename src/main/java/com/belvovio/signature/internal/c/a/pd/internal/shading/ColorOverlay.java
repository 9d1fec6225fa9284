/*
 * Wraps a color value as something that can be drawn, either as a pen (Pen2) or as a graphics
 * overlay, chosen by the owner's runtime type. Image-source owners get a pen made from a shading
 * painter's paint. Function-shading owners get only a graphics overlay from a text painter, with
 * no pen. Any other owner is converted to RGB and rebuilt with the opacity as its alpha. getValue
 * returns the pen, and the alpha accessors read and write the pen's dash scale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.IRenderable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ColorOverlay implements Copyable, IRenderable
{
    private ColorValue owner;
    private Pen2 color;
    private Graphics2 overlay;

    public Graphics2 getOverlay()
    {
        return this.overlay;
    }

    public ColorOverlay(ColorValue owner, double opacity, GraphicsCanvas presenter)
    {
        this.owner = owner;
        // For image sources the pen comes from the shading paint, and the caller's opacity goes to
        // the painter.
        if(this.owner instanceof ImageSource)
        {
            this.color = new Pen2(TypeConverter.convert(PresenterFactory.createPainter(this.owner, opacity, 0), ShadingPaint.class).getPaint());
        }
        else if(this.owner instanceof FunctionShading)
        {
            // In this branch only the overlay is set, so the color field stays null.
            this.overlay = TypeConverter.convert(PresenterFactory.createTextPainter(this.owner, opacity, 0, presenter), ShadingPaint.class).getGraphics();
        }
        else
        {
            Color3 color = TypeConverter.convert(owner, RgbColor.class).getDeviceColor().toColor();
            // Opacity becomes an 8-bit alpha by truncation: 0.5 gives (int)127.5 = 127, and 1.0
            // gives 255. The RGB channels are kept as they are.
            Color3 newColor = Color3.argb((int)(opacity * 255), 
                color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).toColor();
            this.color = new Pen2(newColor.toColor());
        }
    }

    /**
     * Always takes the RGB path, whatever the owner's type, and also sets the pen width.
     */
    public ColorOverlay(ColorValue owner, double opacity, float width)
    {
        this.owner = owner;
        Color3 color = TypeConverter.convert(owner, RgbColor.class).getDeviceColor().toColor();
        Color3 newColor = Color3.argb((int)(opacity * 255), color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255).toColor();
        this.color = new Pen2(newColor.toColor(), width);
    }

    public Pen2 getColor()
    {
        return this.color;
    }

    @Override
    public ColorValue getOwner()
    {
        return this.owner;
    }

    @Override
    public float getAlpha()
    {
        // The pen's dash scale serves as the alpha store for this overlay.
        return this.color.getDashScale();
    }

    @Override
    public void setAlpha(float value)
    {
        this.color.setDashScale(value);
    }
    
    @Override
    public void drawSegment(GraphicsPath2 gp, float width, float alpha)
    {

    }    
    @Override
    public Object getValue()
    {
        return getColor();
    }

    public void setColor(Pen2 value)
    {
        color = value;
    }
}
