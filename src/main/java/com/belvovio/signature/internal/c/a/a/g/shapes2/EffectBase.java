/*
 * Base for effects applied to an image. It keeps four integer margins and an owning MeasureUnit
 * for the ViewRect interface. Callers enter through applyTo, which accepts only raster images and
 * then hands off to renderRaster. Subclasses do their drawing in renderRaster on the given
 * GraphicsContext. The margins and owner are only stored and returned here; no drawing code shown
 * reads them.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.engine.core.errors.PathRecorder;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ViewRect;
import com.belvovio.signature.internal.drawing.engine.core.imaging.lang.TypeCast;

public abstract class EffectBase implements ViewRect
{
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private MeasureUnit owner;

    /**
     * Sets all margins to 0, which matches the Java default for int fields.
     */
    public EffectBase()
    {
        this.leftMargin = 0;
        this.topMargin = 0;
        this.rightMargin = 0;
        this.bottomMargin = 0;
    }

    @Override
    public int getLeftMargin()
    {
        return this.leftMargin;
    }

    @Override
    public void setLeftMargin(int value)
    {
        this.leftMargin = value;
    }

    @Override
    public int getTopMargin()
    {
        return this.topMargin;
    }

    @Override
    public void setTopMargin(int value)
    {
        this.topMargin = value;
    }

    @Override
    public int getRightMargin()
    {
        return this.rightMargin;
    }

    @Override
    public void setRightMargin(int value)
    {
        this.rightMargin = value;
    }

    @Override
    public int getBottomMargin()
    {
        return this.bottomMargin;
    }

    @Override
    public void setBottomMargin(int value)
    {
        this.bottomMargin = value;
    }

    @Override
    public final MeasureUnit getOwner()
    {
        return this.owner;
    }

    @Override
    public final void setOwner(MeasureUnit value)
    {
        this.owner = value;
    }

    @Override
    public void applyTo(Image2 image, RasterBitmap bitmap, GraphicsContext dc)
    {
        // A null result from tryCast is treated as "not a raster". applyTo then throws
        // PathRecorder, so renderRaster only ever receives a non-null RasterImage3.
        RasterImage3 raster = TypeCast.tryCast(image, RasterImage3.class);
        if (raster == null) {
            throw new PathRecorder("Cannot apply effect to non raster images.");
        }
        renderRaster(raster, bitmap, dc);
    }

    /**
     * Default is a no-op, so a subclass that does not override it leaves the context untouched.
     */
    protected void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc) {}

}
