/*
 * Fills the stored rectangle with the PixelEffect paint.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.RectangleF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class MatrixEffect extends PixelEffect
{
    private RectangleF2 matrix;

    public MatrixEffect()
    {
        // The rectangle is created up front, so render and copyMatrixInto always have a target.
        this.matrix = new RectangleF2();
    }
    
    public RectangleF2 getMatrix()
    {
        return this.matrix;
    }

    public void copyMatrixInto(RectangleF2 value)
    {
        value.copyTo(this.matrix);
    }

    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // StreamHelper converts the stored rectangle on every render, so updates made through
        // copyMatrixInto are picked up on the next call.
        dc.fillRectangle(paint, StreamHelper.toRectangle(this.matrix));
    }

}
