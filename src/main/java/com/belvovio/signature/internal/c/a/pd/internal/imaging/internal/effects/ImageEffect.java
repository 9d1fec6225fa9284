/*
 * Base for effects that paint onto a raster image through a GraphicsContext. apply rejects null
 * and non-raster images, creates a buffer from the raster, lets applyEffect configure a context
 * from the stored offsets, paddings and owner, then calls the protected applyToGraphics hook that
 * subclasses override. The buffer's pixels are read into an int array and saved over the raster's
 * bounds, and the buffer is disposed in every case. The public applyToGraphics overload skips that
 * setup and draws straight into the caller's graphics.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.EffectContract;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ObjectCloner;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.PixelBuffers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.ClipPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;

public abstract class ImageEffect implements EffectContract {
    private int offsetX = 0;

    private int offsetY = 0;

    private int paddingLeft = 0;

    private int paddingTop = 0;

    private Region2 clipRegion;

    /**
     * Read in applyEffect, where ClipPathConverter.toMatrix turns it into the matrix given to the
     * graphics context.
     */
    private ClipPath owner;

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(int value) {
        offsetX = value;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(int value) {
        offsetY = value;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public void setPaddingLeft(int value) {
        paddingLeft = value;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public void setPaddingTop(int value) {
        paddingTop = value;
    }

    @Override
    public Region2 getClipRegion() {
        return clipRegion;
    }

    @Override
    public void setClipRegion(Region2 value) {
        clipRegion = value;
    }

    @Override
    public ClipPath getOwner() {
        return owner;
    }

    @Override
    public void setOwner(ClipPath value) {
        owner = value;
    }

    @Override
    public void apply(Image2 image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        // A null result from TypeHelper.as is rejected with EventNameSet, the same check the
        // public applyToGraphics overload makes.
        RasterImage3 raster = TypeHelper.as(image, RasterImage3.class);
        if (raster == null) {
            throw new EventNameSet("Cannot apply effect to non raster images.");
        }
        Bitmap2 targetBuffer = raster.createImageBuffer();
        try {
            applyEffect(raster, targetBuffer);
            // The array holds one int per pixel; a 100 by 50 buffer gives 5000 entries, which
            // readPixels fills and saveArgb32Pixels writes back over the raster's full bounds.
            int[] data = new int[targetBuffer.getWidth25() * targetBuffer.getHeight22()];
            PixelBuffers.readPixels(targetBuffer, data);
            raster.saveArgb32Pixels(raster.getBounds(), data);
        } finally {
            // Disposed in finally so the buffer is released even when the effect or the pixel copy
            // throws.
            targetBuffer.dispose();
        }
    }

    @Override
    public void applyToGraphics(Image2 image, Bitmap2 targetBuffer, GraphicsContext targetGraphics) {
        RasterImage3 raster = TypeHelper.as(image, RasterImage3.class);
        if (raster == null) {
            throw new EventNameSet("Cannot apply effect to non raster images.");
        }
        // Dispatches to the protected overload with the caller's buffer and graphics, without
        // creating a context or applying the offsets and paddings that applyEffect sets.
        applyToGraphics(raster, targetBuffer, targetGraphics);
    }

    @Override
    public EffectContract deepCopy() {
        // The copy comes from ObjectCloner.deepClone and is cast to EffectContract, so subclasses
        // get deepCopy without overriding it.
        return (EffectContract) ObjectCloner.deepClone(this);
    }

    /**
     * Empty by default; subclasses put their drawing here, and both apply and the public overload
     * reach it.
     */
    protected void applyToGraphics(RasterImage3 raster, Bitmap2 targetBuffer, GraphicsContext targetGraphics) {
    }

    protected void applyEffect(RasterImage3 raster, Bitmap2 targetBuffer) {
        GraphicsContext targetGraphics = GraphicsContext.create(targetBuffer);
        try {
            // The matrix is set on the context only when the converter returns non-null.
            Matrix2 matrix = ClipPathConverter.toMatrix(owner);
            if (matrix != null) {
                targetGraphics.setColor(matrix);
            }
            // The four setters take the fields in this pairing: paddingLeft to setStrokeWidth,
            // paddingTop to setJoinStyle, offsetX to setHeight and offsetY to setAlphaMode; they
            // run before the hook so its drawing sees them.
            targetGraphics.setStrokeWidth(paddingLeft);
            targetGraphics.setJoinStyle(paddingTop);
            targetGraphics.setHeight(offsetX);
            targetGraphics.setAlphaMode(offsetY);
            applyToGraphics(raster, targetBuffer, targetGraphics);
        } finally {
            targetGraphics.dispose();
        }
    }
}
