/*
 * Fills a closed curve through the stored points with the PixelEffect paint. The integer
 * kernelSize and the float strength are forwarded as the two trailing arguments of
 * fillClosedCurve.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PointMapper;

public class KernelScaleEffect extends PixelEffect
{
    /**
     * An int here, forwarded as fillClosedCurve's integer argument just before strength.
     */
    private int kernelSize;
    private PointF2[] kernel;
    private float strength;

    public int getKernelSize()
    {
        return this.kernelSize;
    }

    public void setKernelSize(int value)
    {
        this.kernelSize = value;
    }
    
    public PointF2[] getKernel()
    {
        return this.kernel;
    }

    public void setKernel(PointF2[] value)
    {
        this.kernel = value;
    }
    
    public float getStrength()
    {
        return this.strength;
    }

    public void setStrength(float value)
    {
        this.strength = value;
    }
    
    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // The points come through getKernel, while kernelSize and strength are read directly from
        // the fields. All three go to fillClosedCurve unchanged.
        dc.fillClosedCurve(paint, PointMapper.toPoints(getKernel()), kernelSize, strength);
    }
}
