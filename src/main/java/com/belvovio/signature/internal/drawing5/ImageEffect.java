/*
 * Common base for effects drawn onto raster images. apply takes a whole image and gets its
 * Bitmap2. It then builds a GraphicsCanvas on that bitmap through renderTo and lets the subclass
 * draw in renderWith. Finally it reads the bitmap pixels back and saves them into the image.
 * applyWith instead draws onto a bitmap and canvas supplied by the caller, leaves both to the
 * caller, and writes nothing back. The stored offsets, sizes, order, bounds and enabled flag take
 * part in equality and hashing, which subclasses extend by chaining super.equals and
 * super.hashCode.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.EffectCopier;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IImageEffect;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.BooleanUtils;

public abstract class ImageEffect implements IImageEffect {
    /**
     * Defaults to 0. This field and the next three ints are handed to canvas settings in renderTo
     * and are not used as geometry by this class.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Stored and compared only; nothing in this class sorts or filters by it.
     */
    private int order;
    /**
     * Final and owned: setBounds copies into it and getBounds returns the same instance. apply
     * writes pixels over the image's own getBounds, not over this rectangle.
     */
    private final Rectangle bounds = new Rectangle();
    /**
     * Defaults to false. apply and applyWith do not read it, so here it only affects equals and
     * hashCode.
     */
    private boolean enabled;

    @Override
    public int getOffsetX() {
        return this.offsetX;
    }

    @Override
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public int getOffsetY() {
        return this.offsetY;
    }

    @Override
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public final int getOrder() {
        return this.order;
    }

    @Override
    public final void setOrder(int order) {
        this.order = order;
    }

    @Override
    public final Rectangle getBounds() {
        return this.bounds;
    }

    @Override
    public final void setBounds(Rectangle bounds) {
        bounds.CloneTo(this.bounds);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void apply(Image image) {
        if (image == null) {
            // Checked before the cast, so a null image reports ArgumentNullException rather than
            // the non-raster error.
            throw new ArgumentNullException("image");
        } else {
            // A null result from castTo means the image is not a RasterImage.
            RasterImage rasterImage = TypeHelper.castTo(image, RasterImage.class);
            if (rasterImage == null) {
                throw new ImageException("Cannot apply effect to non raster images.");
            } else {
                Bitmap2 bitmap = rasterImage.getBitmap();

                try {
                    // Render into the bitmap, then write its pixels back to the image.
                    this.renderTo(rasterImage, bitmap);
                    // One int per pixel: a 4x3 bitmap gives 12 entries, which readPixels fills and
                    // which are then saved over the image's full bounds as ARGB32.
                    int[] pixels = new int[bitmap.getWidth19() * bitmap.getHeight18()];
                    BitmapRegions.readPixels(bitmap, pixels);
                    rasterImage.saveArgb32Pixels(rasterImage.getBounds(), pixels);
                } finally {
                    // The bitmap from getBitmap is disposed even if rendering or saving throws.
                    bitmap.dispose();
                }

            }
        }
    }

    @Override
    public void applyWith(Image image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        // Unlike apply, this has no separate null check, and the caller keeps ownership of bitmap
        // and canvas: nothing is disposed and no pixels are written back to the image.
        RasterImage rasterImage = TypeHelper.castTo(image, RasterImage.class);
        if (rasterImage == null) {
            throw new ImageException("Cannot apply effect to non raster images.");
        } else {
            this.renderWith(rasterImage, bitmap, canvas);
        }
    }

    @Override
    public IImageEffect toReadOnly() {
        return EffectCopier.deepCopy(this);
    }

    protected void renderTo(RasterImage image, Bitmap2 bitmap) {
        // The canvas is created per call and disposed in finally. The four int fields are applied
        // before renderWith so that subclass drawing runs with them set: width to
        // setRenderQuality, height to setCompositeRule, offsetX to setAlignment and offsetY to
        // setMargin.
        GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);
        try {
            canvas.setRenderQuality(this.width);
            canvas.setCompositeRule(this.height);
            canvas.setAlignment(this.offsetX);
            canvas.setMargin(this.offsetY);
            this.renderWith(image, bitmap, canvas);
        } finally {
            canvas.dispose();
        }
    }

    /**
     * The default does nothing, so a subclass that overrides neither renderWith nor renderTo
     * leaves the bitmap unchanged, and apply still writes those pixels back.
     */
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ImageEffect)) {
            return false;
        } else {
            ImageEffect effect = (ImageEffect) other;
            // Compares the six scalar fields first and bounds last through valueEquals; the first
            // difference returns false.
            return this.offsetX != effect.offsetX ? false : (this.offsetY != effect.offsetY ? false : (this.width != effect.width ? false : (this.height != effect.height ? false : (this.order != effect.order ? false : (this.enabled != effect.enabled ? false : TypeUtils.valueEquals(this.bounds, effect.bounds))))));
        }
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals, each step being hash*397 XOR field. For
        // example, offsetX 2 and offsetY 3 give 794 ^ 3 = 793 after two steps, and the int
        // arithmetic wraps on overflow.
        int hash = this.offsetX;
        hash = hash * 397 ^ this.offsetY;
        hash = hash * 397 ^ this.width;
        hash = hash * 397 ^ this.height;
        hash = hash * 397 ^ this.order;
        hash = hash * 397 ^ this.bounds.hashCode();
        return hash * 397 ^ BooleanUtils.toInt32(this.enabled);
    }
}
