/*
 * Fills the canvas with the operation's image, rasterized from its vector form, at the integer
 * rectangle obtained by rounding the inherited source rectangle.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.engine.core.imaging.internal.graphics.RasterImage2;

/**
 * Filled rectangle drawing operation.
 */
public class DrawImageRectOperation extends DrawImageOperation
{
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
        // The raster is disposed in the finally block, so it is released even when fillAt throws.
        RasterImage2 raster = ImageHelper.rasterizeVector(this.getImage());
        try
        {
            // Rectangle.round turns the float source rectangle into whole pixels before it is
            // converted to the canvas rectangle type.
            graphics.fillAt(raster, RectangleConverter.toInternalRectangle(Rectangle.round(getSrcRect())));
        }
        finally
        {
            raster.dispose();
        }
    }
}
