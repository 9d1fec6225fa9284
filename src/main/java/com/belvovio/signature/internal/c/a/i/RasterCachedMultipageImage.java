package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.m;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.o;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.au;
import com.belvovio.signature.internal.c.a.i.palettehelper.AdjustPalette;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

import java.util.Iterator;

/**
 * Represents a multi-page raster image cached in memory.
 */
public abstract class RasterCachedMultipageImage extends RasterCachedImage implements IMultipageImage {
    /**
     * The action is called for each exported page. Null means none is set.
     */
    private PageExportingAction j;

    /**
     * Initializes a new instance of the RasterCachedMultipageImage class with specified palette.
     *
     * @param palette the palette.
     */
    protected RasterCachedMultipageImage(IColorPalette palette) {
        super(palette);
    }

    protected RasterCachedMultipageImage() {
    }

    /**
     * Gets the height of the image.
     *
     * @return the height in dots.
     */
    @Override
    public int getHeight() {
        verifyNotDisposed();

        // With no active image, the size reports 0.
        Image image = n();
        return (image != null) ? image.getHeight() : 0;
    }

    /**
     * Gets the width of the image.
     *
     * @return the width in dots.
     */
    @Override
    public int getWidth() {
        verifyNotDisposed();

        Image image = this.n();
        return (image != null) ? image.getWidth() : 0;
    }

    /**
     * Gets number of bits per pixel.
     *
     * @return The bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();

        // Stays 0 when there is no active image.
        int bitsPerPixel = 0;
        Image image = this.n();
        if (image != null) {
            bitsPerPixel = image.getBitsPerPixel();
        }
        return bitsPerPixel;
    }

    @Override
    public boolean isCached() {
        // With no pages, the answer comes from the base class.
        if (this.getPageCount() == 0) {
            return super.isCached();
        }

        // True only if every page is cached. The loop stops at the first page that is not.
        boolean isCached = true;
        for (Image page : this.getPages()) {
            isCached = page.isCached();
            if (!isCached) {
                break;
            }
        }

        return isCached;
    }

    @Override
    public abstract int getPageCount();

    @Override
    public abstract Image[] getPages();

    /**
     * Gets the active raster image. Subclasses must override this.
     *
     * @return the active raster image.
     */
    public Image n() {
        // n() has no default. A subclass that does not override it fails on every call that needs
        // the active image.
        throw new NotImplementedException();
    }

    /**
     * Gets a value indicating whether current image has alpha channel.
     *
     * @return true if this image has alpha channel, false otherwise.
     */
    @Override
    public boolean hasAlpha() {
        // When the RasterImage lookup yields null, the image reports no alpha channel.
        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(n(), RasterImage.class);
        if (raster != null) {
            return raster.hasAlpha();
        }

        return false;
    }

    /**
     * Delegates to the pages unless this image is its own active raster.
     *
     * @return value
     */
    @Override
    public boolean f() {
        // If this is its own active raster, the pages are not consulted.
        if (n() == this) {
            return super.f();
        }

        // check the pages
        Image[] pages = this.getPages();
        if (pages != null && pages.length > 0) {
            // The loop bound is getPageCount(), not pages.length, so the count must not exceed the
            // array length.
            int pagesCount = getPageCount();
            for (int pageNumber = 0; pageNumber < pagesCount; pageNumber++) {
                if (pages[pageNumber].f()) {
                    return true;
                }
            }
        }

        // Reached when no page returned true, or when there are no pages.
        return super.f();
    }

    @Override
    public boolean hasTransparentColor() {
        // When the RasterImage lookup yields null, the image reports no transparent color.
        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(this.n(), RasterImage.class);
        if (raster != null) {
            return raster.hasTransparentColor();
        }

        return false;
    }

    /**
     * Gets the alpha component value of the image.
     *
     * @return The float value of alpha component (0f means that image hat not opacity at all, 1f means the opacity is
     * fully opaque).
     */
    @Override
    public float getImageOpacity() {
        Image raster = this.n();
        // If this is its own active raster, the base opacity is used. The same base value is the
        // fallback when the active image is not a raster.
        if (raster == this) {
            return super.getImageOpacity();
        }
        RasterImage rawImage = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(raster, RasterImage.class);
        if (rawImage != null) {
            return rawImage.getImageOpacity();
        }

        return super.getImageOpacity();
    }

    /**
     * Color of the image background.
     */
    @Override
    public Color getBackgroundColor() {
        Image raster = this.n();
        // Reads from the active image unless this is its own active raster.
        if (raster == this) {
            return super.getBackgroundColor();
        }

        return raster.getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(Color value) {
        // Writes to the active image unless this is its own active raster.
        Image raster = this.n();
        if (raster == this) {
            super.setBackgroundColor(value);
            return;
        }

        raster.setBackgroundColor(value);
    }

    @Override
    public XmpPacketWrapper getXmpData() {
        // Reads from the active raster. Falls back to this object's own data when this is its own
        // raster or the active image is not a RasterImage.
        Image raster = this.n();
        if (raster == this) {
            return super.getXmpData();
        }
        RasterImage rawImage = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(raster, RasterImage.class);
        if (rawImage != null) {
            return rawImage.getXmpData();
        }

        return super.getXmpData();
    }

    @Override
    public void setXmpData(XmpPacketWrapper value) {
        // Writes to the active raster. Falls back to this object's own data when this is its own
        // raster or the active image is not a RasterImage.
        Image raster = this.n();
        if (raster == this) {
            super.setXmpData(value);
            return;
        }
        RasterImage rawImage = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(raster, RasterImage.class);
        if (rawImage != null) {
            rawImage.setXmpData(value);
            return;
        }

        super.setXmpData(value);
    }

    /**
     * Gets or sets the page exporting action which is invoked for each exported page of the multi-page image.
     */
    @Override
    public PageExportingAction getPageExportingAction() {
        return this.j;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        this.j = value;
    }

    /**
     * Adjusts the brightness.
     *
     * @param value the brightness value.
     */
    @Override
    public void adjustBrightness(int value) {
        // The whole adjustment runs under the c_3 monitor. The flag returned by b() is passed to
        // c() in finally, so it is restored even when a page throws.
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(12);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // The base implementation touches this object's own pixel data. That only happens
                // when this image is its own active raster and canDoAdjustments() allows it.
                // Otherwise the pages below carry the change.
                if (n() == this && this.canDoAdjustments()) {
                    super.adjustBrightness(value);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.adjustBrightness(value);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't change brightness.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Adjusts the contrast.
     *
     * @param value the contrast value.
     */
    @Override
    public void adjustContrast(float value) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(13);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.adjustContrast(value);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.adjustContrast(value);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't change contrast.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Adjusts the gamma.
     *
     * @param redGamma   the gamma red.
     * @param greenGamma the gamma green.
     * @param blueGamma  the gamma blue.
     */
    @Override
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(14);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.adjustGamma(redGamma, greenGamma, blueGamma);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.adjustGamma(redGamma, greenGamma, blueGamma);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't change gamma.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Adjusts the gamma.
     *
     * @param gamma the gamma.
     */
    @Override
    public void adjustGamma(float gamma) {
        // Applies one gamma value to red, green and blue alike.
        adjustGamma(gamma, gamma, gamma);
    }

    /**
     * Blends the specified another image.
     *
     * @param position     The position in this image.
     * @param image        The another image which at this position will be blended into this image.
     * @param bounds       The processing bounds.
     * @param transparency The transparency component of opacity.
     */
    @Override
    public void blend(Point position, RasterImage image, Rectangle bounds, byte transparency) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(0);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                Image activeRaster = n();

                // Remembered so the page loop does not blend the active raster a second time.
                boolean isActiveRasterProcessed = activeRaster == this && this.canDoAdjustments();
                if (isActiveRasterProcessed) {
                    super.blend(position, image, bounds, transparency);
                }

                // process the another pages after main raster has been processed.
                for (Image page : this.getPagesAsEnumerable()) {
                    // && binds tighter than ||. A page is skipped if it is the active raster
                    // already blended through super, or if it is not a RasterImage at all.
                    if (page == activeRaster && isActiveRasterProcessed || !(page instanceof RasterImage)) {
                        continue;
                    }

                    ((RasterImage) page).blend(position, image, bounds, transparency);
                }
            } catch (RuntimeException ex) {
                throw new ImageException("RasterCachedMultipageImage.Blend", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Binarizes the image using specified fixed threshold.
     *
     * @param threshold the fixed threshold.
     */
    @Override
    public void binarizeFixed(byte threshold) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(8);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.binarizeFixed(threshold);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.binarizeFixed(threshold);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't binarize image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Binarizes the image using Bradley adaptive threshold.
     *
     * @param ratio the threshold ratio.
     */
    @Override
    public void binarizeBradley(double ratio) {
        // Passes -1 as the window size to the two-argument overload.
        binarizeBradley(ratio, -1);
    }

    /**
     * Binarizes the image using Bradley adaptive threshold.
     *
     * @param ratio      the threshold ratio.
     * @param windowSize the threshold sliding window size.
     */
    @Override
    public void binarizeBradley(double ratio, int windowSize) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(10);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.binarizeBradley(ratio, windowSize);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.binarizeBradley(ratio, windowSize);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't binarize image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Binarizes the image using Otsu threshold. Computes an optimal threshold to maximize the separation between two
     * classes PA and PB of the pixels in the given image, so that the within-class variance is minimized and
     * between-class variance is maximized.
     */
    @Override
    public void binarizeOtsu() {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(9);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.binarizeOtsu();
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.binarizeOtsu();
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't binarize image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Crop the image using the specified rectangle data.
     *
     * @param rectangle the rectangle.
     */
    @Override
    public void crop(Rectangle rectangle) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(7);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // Rejects empty rectangles and any negative coordinate or size before anything is
                // changed.
                if (rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0 || rectangle.getHeight() < 0) {
                    throw new ArgumentException("Rectangle incorrect.", "rectangle");
                }

                // Bounds come from the active image's width and height, so the rectangle must fit
                // the active page.
                if (!this.getBounds().contains(rectangle)) {
                    throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");
                }

                // Counts every page, raster or not, so the frame index in the error message
                // matches the page's position in getPages().
                int index = 0;
                if (n() == this && this.canDoAdjustments()) {
                    super.crop(rectangle);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            try {
                                raster.crop(rectangle);
                            } catch (RuntimeException ex) {
                                throw new ImageException(aV.a(new String[]{"Can't crop image. Frame index: ", au.b(index)}), ex);
                            }
                        }
                        index++;
                    }

                    // Reached only when there is at least one page. The new size is the rectangle
                    // size, whatever each page reported after cropping.
                    this.updateDimensions(rectangle.getWidth(), rectangle.getHeight());
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't crop image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Crop the image bounds using the specified area data.
     *
     * @param left   The left area.
     * @param top    The top area.
     * @param right  The right area.
     * @param bottom The bottom area.
     */
    @Override
    public void crop(int left, int top, int right, int bottom) {
        // All-zero margins change nothing, so this returns without taking the c_3 monitor.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return;
        }

        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(7);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                int index = 0;
                // Captured once. Its size after the page loop supplies the new dimensions.
                Image activeRaster = this.n();
                if (activeRaster == this && this.canDoAdjustments()) {
                    super.crop(left, top, right, bottom);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            try {
                                raster.crop(left, top, right, bottom);
                            } catch (RuntimeException ex) {
                                throw new ImageException(aV.a(new String[]{"Can't crop image. Frame index: ", au.b(index)}), ex);
                            }
                        }
                        index++;
                    }

                    // The size is read from the active raster after it was cropped, not computed
                    // from the margins.
                    this.updateDimensions(activeRaster.getWidth(), activeRaster.getHeight());
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't crop image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Dithers the image using specified palette.
     *
     * @param targetPalette The specified palette.
     */
    @Override
    public void dither(int horizontal, int vertical, IColorPalette targetPalette) {
        synchronized (this.c_3) {
            try {
                // The flag is fixed to true here, and c(true) mirrors it in finally.
                this.b(true);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.dither(horizontal, vertical, targetPalette);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.dither(horizontal, vertical, targetPalette);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't dither image.", ex);
            } finally {
                this.c(true);
            }
        }
    }

    /**
     * Grayscales the original image.
     */
    @Override
    public void grayscale() {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(11);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (n() == this && this.canDoAdjustments()) {
                    super.grayscale();
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.grayscale();
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't grayscale image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Rotates the image by the specified angle.
     *
     * @param angle      the angle in degrees.
     * @param resizeProc resize procedure.
     * @param fillColor  the color used to fill the empty spaces.
     */
    @Override
    public void rotate(float angle, boolean resizeProc, Color fillColor) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(15);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // Read before any page rotates. This is the floor for the bounds computed below.
                int boundsWidth = this.getWidth();
                int boundsHeight = this.getHeight();

                if (this.n() == this && this.canDoAdjustments()) {
                    super.rotate(angle, resizeProc, fillColor);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.rotate(angle, resizeProc, fillColor);

                            if (raster.getWidth() > boundsWidth) {
                                boundsWidth = raster.getWidth();
                            }
                            if (raster.getHeight() > boundsHeight) {
                                boundsHeight = raster.getHeight();
                            }
                        }
                    }
                }

                // Dimensions become the largest page after rotation, never smaller than the size
                // before it. Example: a 100x50 image whose only page turns 90 degrees into 50x100
                // ends up as updateDimensions(100, 100).
                this.updateDimensions(boundsWidth, boundsHeight);
            } catch (RuntimeException ex) {
                throw new ImageException("Can't rotate image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Rotates, flips, or rotates and flips the image.
     *
     * @param rotateFlipType a member of the RotateFlipType enumeration that specifies the type of rotation and flip to
     *                       apply to the image.
     */
    @Override
    public void rotateFlip(int rotateFlipType) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(16);

            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();
                // Every page is flipped, including the active one. There is no separate base call
                // here. Exceptions are not wrapped and reach the caller as thrown.
                for (Image page : this.getPagesAsEnumerable()) {
                    RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                    if (raster != null) {
                        raster.rotateFlip(rotateFlipType);
                    }
                }

                // Dimensions follow the active raster after the flip. For example, a 90-degree
                // turn of a 100x50 page gives 50x100.
                Size activeRasterSize = n().getSize();
                this.updateDimensions(activeRasterSize.getWidth(), activeRasterSize.getHeight());
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    @Deprecated
    public void rotateFlipAll(int rotateFlipType) {
        rotateFlip(rotateFlipType);
    }

    /**
     * Runs only the base single-raster resize on this object, bypassing the per-page loop in
     * resize.
     */
    protected void resizeMain(int width, int height, int smoothingMode) {
        super.resize(width, height, smoothingMode);
    }

    /**
     * Runs only the base flip on this object, without touching the pages.
     */
    protected void rotateFlipMain(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

    /**
     * Runs only the base margin crop on this object, without touching the pages.
     */
    protected void cropMain(int left, int top, int right, int bottom) {
        super.crop(left, top, right, bottom);
    }

    /**
     * Resizes the image using specified width and height.
     *
     * @param width         A word value.
     * @param height        A word value.
     * @param smoothingMode the smoothing mode of resizing.
     */
    @Override
    public void resize(int width, int height, int smoothingMode) {
        // Unlike most adjustments here, this runs without the c_3 monitor or the b/c pairing.
        verifyNotDisposed();

        if (this.n() == this && this.canDoAdjustments()) {
            super.resize(width, height, smoothingMode);
        }

        // resize the another pages after main raster has been processed.
        Image[] pages = this.getPages();
        if (pages != null && pages.length > 0) {
            for (Image page : this.getPagesAsEnumerable()) {
                RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                if (raster != null) {
                    raster.resize(width, height, smoothingMode);
                }
            }

            // Only updated when pages exist. With no pages, the size stays as set by the base
            // resize, if that ran.
            this.updateDimensions(width, height);
        }
    }

    /**
     * Resizes the image using specified width and height and the resize settings.
     *
     * @param width          A word value.
     * @param height         A word value.
     * @param resizeSettings The resize settings.
     */
    @Override
    public void resize(int width, int height, ImageResizeSettings resizeSettings) {
        verifyNotDisposed();

        if (n() == this && this.canDoAdjustments()) {
            super.resize(width, height, resizeSettings);
        }

        // resize the another pages after main raster has been processed.
        Image[] pages = this.getPages();
        if (pages != null && pages.length > 0) {
            for (Image page : this.getPagesAsEnumerable()) {
                RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                if (raster != null) {
                    raster.resize(width, height, resizeSettings);
                }
            }
        }
    }

    /**
     * Resizes the image proportionally using specified width.
     *
     * @param newWidth         The width in dots.
     * @param heightResolution The height resolution.
     */
    @Override
    public void resizeWidthProportionally(int newWidth, int heightResolution) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(2);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // resize every page
                int maxHeight = 0;
                // The height becomes the tallest resized page. Example: pages 200x100 and 100x100
                // at new width 50 give heights 25 and 50, so the result is 50x50. With no raster
                // pages, the height is 0.
                for (Image page : this.getPagesAsEnumerable()) {
                    RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                    if (raster != null) {
                        raster.resizeWidthProportionally(newWidth, heightResolution);

                        if (maxHeight < raster.getHeight()) {
                            maxHeight = raster.getHeight();
                        }
                    }
                }

                // update dimension(s)
                this.updateDimensions(newWidth, maxHeight);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Resizes the image proportionally using specified height.
     *
     * @param newHeight       The new height in dots.
     * @param widthResolution The width resolution.
     */
    @Override
    public void resizeHeightProportionally(int newHeight, int widthResolution) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(3);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // resize every page
                int maxWidth = 0;
                // The width becomes the widest resized page. With no raster pages, the width is 0.
                for (Image page : this.getPagesAsEnumerable()) {
                    RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                    if (raster != null) {
                        raster.resizeHeightProportionally(newHeight, widthResolution);

                        if (maxWidth < raster.getWidth()) {
                            maxWidth = raster.getWidth();
                        }
                    }
                }

                // update dimension(s)
                this.updateDimensions(maxWidth, newHeight);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Replaces the color with new value within fixed tolerance.
     *
     * @param oldColor  The old color.
     * @param tolerance The tolerance.
     * @param newColor  The new color.
     */
    @Override
    public void replaceColor(int oldColor, byte tolerance, int newColor) {
        verifyNotDisposed();

        if (this.n() == this && this.canDoAdjustments()) {
            super.replaceColor(oldColor, tolerance, newColor);
        }

        Image[] pages = this.getPages();
        if (pages != null && pages.length > 0) {
            for (Image page : this.getPagesAsEnumerable()) {
                RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                if (raster != null) {
                    raster.replaceColor(oldColor, tolerance, newColor);
                }
            }
        }
    }

    /**
     * Sets the selected color for all non-transparent pixels of this image
     */
    @Override
    public void replaceNonTransparentColors(int newColor) {
        verifyNotDisposed();

        if (this.n() == this && this.canDoAdjustments()) {
            super.replaceNonTransparentColors(newColor);
        }

        Image[] pages = this.getPages();
        if (pages != null && pages.length > 0) {
            for (Image page : this.getPagesAsEnumerable()) {
                RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                if (raster != null) {
                    raster.replaceNonTransparentColors(newColor);
                }
            }
        }
    }

    /**
     * Applies the specified filter to the pages of image.
     *
     * @param rectangle     The filtering rectangle.
     * @param filterOptions The specified filter options.
     */
    @Override
    public void filter(Rectangle rectangle, FilterOptionsBase filterOptions) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(4);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                if (this.n() == this && this.canDoAdjustments()) {
                    super.filter(rectangle, filterOptions);
                }

                Image[] pages = this.getPages();
                if (pages != null && pages.length > 0) {
                    for (Image page : this.getPagesAsEnumerable()) {
                        RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                        if (raster != null) {
                            raster.filter(rectangle, filterOptions);
                        }
                    }

                    // After filtering, the palette is rebuilt from the active raster with the same
                    // entry count, so its size does not change. The cast fails if the active image
                    // is not a RasterImage, and that failure is wrapped as ImageException below.
                    if (this.getPalette() != null) {
                        IColorPalette adjustedPalette = AdjustPalette.a((RasterImage) this.n(), this.getPalette().getEntriesCount());
                        if (adjustedPalette != null) {
                            this.setPalette(adjustedPalette);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                throw new ImageException("Can't apply filter to image.", ex);
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Normalizes the angle of every page and updates the dimensions.
     *
     * @param expandImage Whether or not to expand the image bounds/size.
     * @param fillColor   Color used to fill the disclosed image pixels.
     */
    @Override
    public void normalizeAngle(boolean expandImage, Color fillColor) {
        synchronized (this.c_3) {
            boolean wasLockedBefore = this.b(16);
            try {
                this.b(wasLockedBefore);
                verifyNotDisposed();

                // Each page normalizes on its own. The combined size is then taken from the active
                // raster.
                for (Image page : this.getPagesAsEnumerable()) {
                    RasterImage raster = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(page, RasterImage.class);
                    if (raster != null) {
                        raster.normalizeAngle(expandImage, fillColor);
                    }
                }

                // update dimension(s)
                this.updateDimensions(this.n().getWidth(), this.n().getHeight());
            } finally {
                this.c(wasLockedBefore);
            }
        }
    }

    /**
     * Clears the pixel loaders of the raster pages before releasing the base references.
     */
    @Override
    protected void releaseReferences() {
        Image[] pages = this.getPages();
        if (pages != null) {
            // A null loader is set on every raster page before the base references are released.
            // Non-raster and null pages are passed over.
            for (Image page : pages) {
                if (page instanceof RasterImage) {
                    ((RasterImage) page).a((IRasterImageArgb32PixelLoader) null);
                }
            }
        }

        super.releaseReferences();
    }

    /**
     * Disposes all pages before releasing the base resources.
     */
    @Override
    protected void releaseManagedResources() {
        // Pages are disposed while holding the c_3 monitor, between C_() and e(). e() runs in
        // finally even if a dispose throws.
        synchronized (this.c_3) {
            try {
                this.C_();
                Image[] pages = this.getPages();
                if (pages != null) {
                    for (Image page : pages) {
                        if (page != null) {
                            page.dispose();
                        }
                    }
                }
            } finally {
                this.e();
            }
        }

        // The base resources are released only after the pages, and outside the monitor.
        super.releaseManagedResources();
    }

    /**
     * Saves the rectangle into argb32 pixels array.
     *
     * @param rectangle the rectangle.
     * @param pixels    the given array.
     */
    @Override
    protected void a(Rectangle rectangle, int[] pixels) {
        // Saving pixels needs an active page. A null active image fails here rather than later.
        if (n() == null) {
            throw new NullReferenceException("Cannot save pixels as no active page exists.");
        }

        // When this image is its own active raster, its own pixel data is saved by the base class.
        if (n() == this) {
            super.a(rectangle, pixels);
            return;
        }

        // call the raster
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(n(), RasterImage.class)) {
            ((RasterImage) n()).saveArgb32Pixels(rectangle, pixels);
        }

        b(m.c());
    }

    @Override
    public void cacheData() {
        synchronized (this.c_3) {
            try {
                this.C_();

                // When this image is its own raster, only the base data is cached and the pages
                // are left alone.
                if (n() == this && this.canDoAdjustments()) {
                    super.cacheData();
                    return;
                }

                // getPages() is iterated without a null check here, so it must not return null.
                for (Image page : this.getPages()) {
                    // Pages with empty bounds have nothing to cache and are skipped.
                    if (Rectangle.op_Inequality(page.getBounds(), Rectangle.getEmpty())) {
                        page.cacheData();
                    }
                }
            } finally {
                this.e();
            }
        }
    }

    /**
     * The default allows adjustments. A subclass returning false keeps the base pixel data
     * unchanged, while the pages are still processed.
     */
    protected boolean canDoAdjustments() {
        return true;
    }

    /**
     * Gets the pages of the multi-page image as enumerable.
     */
    protected Iterable<Image> getPagesAsEnumerable() {
        return new Iterable<Image>() {
            @Override
            public Iterator<Image> iterator() {
                // getPages() is called each time an iteration starts, so the loop sees the current
                // page array.
                return new com.belvovio.signature.internal.c.a.i.internal.lo.a<Image>(getPages());
            }
        };
    }


    /**
     * Applies the value to this image and to every page.
     *
     * @param object the value.
     */
    @Override
    public void a(Object object) {
        // The base class takes the value first, then each non-null page.
        super.a(object);

        Image[] pages = this.getPages();
        if (pages != null) {
            for (Image page : pages) {
                if (page != null) {
                    page.a(object);
                }
            }
        }
    }

    /**
     * Passes the value on to every page once the base class accepts it.
     *
     * @param context the value to pass on.
     */
    @Override
    public boolean a(o context) {
        // If the base class rejects the context, no page sees it.
        if (!super.a(context)) {
            return false;
        }

        // pages
        Image[] pages = this.getPages();
        if (pages != null) {
            for (Image page : pages) {
                if (page != null) {
                    page.a(context);
                }
            }
        }

        // Page results are ignored. Success depends only on the base class.
        return true;
    }

    /**
     * Invokes the page exporting action for the specified page.
     *
     * @param pageNumber The page index.
     * @param page       The page.
     */
    public final void a(int pageNumber, Image page) {
        // The action may be null, meaning no callback. It runs before the call below.
        final PageExportingAction action = this.getPageExportingAction();
        if (action != null) {
            action.invoke(pageNumber, page);
        }

        // page must not be null, because its field is read here.
        o.a(this.i_3, page.i_3);
    }

    /**
     * Disposes the specified page when a page exporting action is set.
     *
     * @param pageNumber The page index.
     * @param page       The page.
     */
    public final void b(int pageNumber, Image page) {
        // The page is disposed only when an exporting action is set. Otherwise it is left to the
        // caller.
        if (this.getPageExportingAction() != null) {
            page.dispose();
        }
    }
}
