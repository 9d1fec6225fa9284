package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.engine.core.imaging.extensions.ImageAttributesExtensions;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.engine.core.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.engine.core.imaging.internal.math.MathHelper;

/**
 * Image drawing operation.
 */
public class DrawImageOperation extends ImageEffect
{
    /**
     * The rectangles are final and only ever overwritten in place by the setters. Getters return
     * the live instance, so changing a returned rectangle changes what is drawn.
     */
    private final RectangleF destRect = new RectangleF();
    private final RectangleF srcRect = new RectangleF();
    private Image image;
    private int units;
    private ImageAttributes attributes;

    /**
     * Gets image attributes.
     *
     * @return Image attributes.
     */
    public ImageAttributes getAttributes()
    {
        return this.attributes;
    }

    /**
     * Sets image attributes.
     *
     * @param value Image attributes.
     */
    public void setAttributes(ImageAttributes value)
    {
        this.attributes = value;
    }

    /**
     * Gets units of measure.
     *
     * @return Units of measure.
     */
    public int getUnits()
    {
        return this.units;
    }

    /**
     * Sets units of measure.
     *
     * @param value Units of measure.
     */
    public void setUnits(int value)
    {
        this.units = value;
    }

    /**
     * Gets the destination rectangle.
     *
     * @return The destination rectangle.
     */
    public RectangleF getDestRect()
    {
        return this.destRect;
    }

    /**
     * Sets the destination rectangle.
     *
     * @param value The destination rectangle.
     */
    public void setDestRect(RectangleF value)
    {
        // Copies the value's contents into the field instead of keeping the caller's instance. A
        // null value throws NullPointerException.
        value.CloneTo(this.destRect);
    }

    /**
     * Gets the source rectangle.
     *
     * @return The source rectangle.
     */
    public RectangleF getSrcRect()
    {
        return this.srcRect;
    }

    /**
     * Sets the source rectangle.
     *
     * @param value The source rectangle.
     */
    public void setSrcRect(RectangleF value)
    {
        value.CloneTo(this.srcRect);
    }

    /**
     * Gets the image.
     *
     * @return The image.
     */
    public Image getImage()
    {
        return this.image;
    }

    /**
     * Set image to draw.
     *
     * @param value Image to draw.
     */
    public void setImage(Image value)
    {
        this.image = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     */
    @Override
    @SuppressWarnings("unused")
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics)
    {
        // The image parameter is not used; this operation always draws its own image. The
        // temporary raster is disposed in finally even if drawing throws.
        RasterImage2 raster = ImageHelper.rasterizeVector(this.image);
        try
        {
            // Without attributes the float rectangles are passed through unchanged. With
            // attributes, the styled call takes integer coordinates.
            if (this.attributes == null)
            {
                graphics.drawSpan(raster, RectangleConverter.toInternalRectangleF(this.srcRect), RectangleConverter.toInternalRectangleF(this.destRect), this.units);
            }
            else
            {
                // Adding 0.5 before conversion rounds to the nearest pixel for non-negative
                // values: a left of 10.6 gives 11.1 and becomes 11, while 10.4 becomes 10.
                int x0 = MathHelper.toInt(this.srcRect.getLeft() + 0.5);
                int y0 = MathHelper.toInt(this.srcRect.getTop() + 0.5);
                int sw = MathHelper.toInt(this.srcRect.getWidth() + 0.5);
                int sh = MathHelper.toInt(this.srcRect.getHeight() + 0.5);
                int dx = MathHelper.toInt(this.destRect.getLeft() + 0.5);
                int dy = MathHelper.toInt(this.destRect.getTop() + 0.5);
                int dw = MathHelper.toInt(this.destRect.getWidth() + 0.5);
                int dh = MathHelper.toInt(this.destRect.getHeight() + 0.5);

                graphics.drawRegionStyled(raster, new IntRect(x0, y0, sw, sh), dx, dy, dw, dh, this.units, ImageAttributesExtensions.toGdiImageAttributes(this.attributes));
            }
        }
        finally
        {
            raster.dispose();
        }
    }
}
