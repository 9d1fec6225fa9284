/*
 * Presents a VectorGraphics recorder as a VectorImage, built either from the elements of an
 * existing Page2 or as a blank drawing of a given width and height. Width and height come from the
 * recorder, and createImageData turns the recorded drawing into a new Page2. The recorder is owned
 * by this image and disposed with it.
 */
package com.belvovio.signature.internal.imaging.vector;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CachedVectorImage extends VectorImage {
    /**
     * Owned by this image and disposed in releaseManagedResources, so callers of getGraphics must
     * not use it after the image is disposed.
     */
    private final VectorGraphics graphics;

    public CachedVectorImage(Page2 element) {
        // Both constructors use default rasterization options.
        graphics = new VectorGraphics(element, new VectorRasterizationOptions());
    }

    public VectorGraphics getGraphics() {
        return graphics;
    }

    public CachedVectorImage(int width, int height) {
        graphics = new VectorGraphics(width, height, new VectorRasterizationOptions());
    }

    @Override
    public boolean isCached() {
        throw new NotImplementedException();
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return graphics.getWidth();
    }

    @Override
    public int getHeight() {
        return graphics.getHeight();
    }

    @Override
    public void cacheData() {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int newWidth, int newHeight, int flags) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int newWidth, int newHeight, ImageResizeSettings settings) {
        throw new NotImplementedException();
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(IColorPalette palette, boolean updateColors) {
        throw new NotImplementedException();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    @Override
    public Page2 createImageData(ImageOptionsBase exportOptions, int zoom, Rectangle bounds) {
        // The page is sized from getWidthF and getHeightF and filled from getDocument, which
        // returns a fresh copy of the recorded tree on each call, so later drawing on the graphics
        // does not reach a page already returned. The exportOptions, zoom and bounds arguments are
        // not read.
        final Page2 result = new Page2(getWidthF(), getHeightF());
        result.accept(graphics.getDocument());
        return result;
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the recorder before the base class releases its own resources.
        if (graphics != null) {
            graphics.dispose();
        }
        super.releaseManagedResources();
    }
}
