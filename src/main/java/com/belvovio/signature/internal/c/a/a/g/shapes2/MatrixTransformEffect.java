/*
 * Fills a pie shape with the PixelEffect paint. The stored rectangle, converted to integer bounds,
 * frames the shape, and x and y are passed as fillPie's two float arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.RectangleF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class MatrixTransformEffect extends PixelEffect
{
    private RectangleF2 matrix;
    private float x;
    private float y;

    public MatrixTransformEffect()
    {
        this.matrix = new RectangleF2();
    }

    public RectangleF2 getMatrix()
    {
        return this.matrix;
    }

    public void copyMatrixInto(RectangleF2 value)
    {
        // Copies into the owned rectangle; the field reference is never replaced.
        value.copyTo(this.matrix);
    }

    public float getX()
    {
        return this.x;
    }

    public void setX(float value)
    {
        this.x = value;
    }

    public float getY()
    {
        return this.y;
    }

    public void setY(float value)
    {
        this.y = value;
    }

    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // The rectangle is converted twice: StreamHelper.toRectangle produces a FloatRectangle,
        // then IntRectangle.fromFloat turns it into the integer bounds handed to fillPie.
        dc.fillPie(paint, IntRectangle.fromFloat(StreamHelper.toRectangle(this.matrix)), this.x, this.y);
    }

}
