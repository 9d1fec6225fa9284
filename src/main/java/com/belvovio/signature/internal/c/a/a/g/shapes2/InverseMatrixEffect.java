/*
 * Fills the ellipse bounded by the stored rectangle, using the paint supplied by PixelEffect.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.RectangleF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class InverseMatrixEffect extends PixelEffect
{
    private RectangleF2 matrix;

    public InverseMatrixEffect()
    {
        // The rectangle is created up front, so render always has one to convert.
        this.matrix = new RectangleF2();
    }

    public RectangleF2 getMatrix()
    {
        return this.matrix;
    }

    /**
     * Copies the argument into the owned rectangle through copyTo. The field reference itself
     * never changes, so a reference obtained from getMatrix stays current.
     */
    public void copyMatrixInto(RectangleF2 value)
    {
        value.copyTo(this.matrix);
    }

    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        dc.fillEllipse(paint, StreamHelper.toRectangle(this.matrix));
    }

}
