/*
 * Base for raster images that hold a bitmap, a color converter, a width and height, a scale and an
 * opaque flag, and hand them out through the RasterImage2 getters. Constructors either take the
 * size as given or read it from the bitmap. dispose releases the bitmap once and clears it, so the
 * bitmap getters return null afterwards.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public abstract class ImageResource implements RasterImage2 {

    /**
     * Defaults to 1; only the constructor taking a scale and setScale change it.
     */
    private double scale = 1;
    private boolean opaque;
    protected int width;
    protected int height;
    private Bitmap2 bitmap;
    private ColorConverter colorSpace;

    public ImageResource() {
    }

    /**
     * Height comes before width here, and both are stored unchecked against the bitmap's own size;
     * opaque stays false.
     */
    public ImageResource(Bitmap2 imageBitmap, ColorConverter colorSpace, int height, int width) {
        if (imageBitmap == null) {
            throw new ArgumentNullException2("imageBitmap");
        }
        this.bitmap = imageBitmap;
        this.colorSpace = colorSpace;
        this.width = width;
        this.height = height;
    }


    public ImageResource(Bitmap2 imageBitmap, ColorConverter colorSpace, boolean isOpaque, double scale) {
        // Chaining runs the null check and reads the size from the bitmap before the default scale
        // is replaced.
        this(imageBitmap, colorSpace, isOpaque);
        this.scale = scale;
    }


    public ImageResource(Bitmap2 imageBitmap, ColorConverter colorSpace, boolean isOpaque) {

        if (imageBitmap == null) {
            throw new ArgumentNullException2("imageBitmap");
        }

        this.bitmap = imageBitmap;
        this.colorSpace = colorSpace;
        // Size is read from the bitmap instead of being passed in.
        this.width = imageBitmap.getWidth29();
        this.height = imageBitmap.getHeight27();
        this.opaque = isOpaque;
    }

    /**
     * No bitmap is set, so getBitmap returns null and dispose does nothing.
     */
    public ImageResource(int height, int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public void setScale(double value) {
        this.scale = value;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isOpaque() {
        return opaque;
    }

    @Override
    public Bitmap2 getBitmap() {
        return bitmap;
    }


    @Override
    public ColorConverter getColorSpace() {
        return colorSpace;
    }

    protected Bitmap2 getBitmapData() {
        return bitmap;
    }

    @Override
    public void dispose() {
        // The null check lets dispose run more than once; clearing the field makes both bitmap
        // getters return null afterwards.
        if (bitmap != null) {
            bitmap.dispose();
            bitmap = null;
        }
    }
}
