/*
 * Reports size, bit depth, tiling, direct access, background color and XMP metadata from the image
 * returned by getParent, while pixel edits, tags, caching and disposal are pushed out to every
 * image returned by getChildren. When getParent returns this same instance, the inherited
 * RasterImage2 behaviour also runs on the composite itself, provided canProcessSelf allows it.
 * Brightness, contrast, caching and disposal run while holding operationLock, each wrapped in a
 * begin/end operation pair that is closed in a finally block. Layer insertion goes through the
 * container set with setOwner.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.imaging.core.api.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.api.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

import java.util.Arrays;
import java.util.List;

/**
 * A base class for images made up of several child images.
 */
public abstract class CompositeImage extends RasterImage2 implements ItemSet {
    /**
     * Initializes an empty instance of the CompositeImage class.
     */
    protected CompositeImage() {
        super();
    }

    /**
     * Initializes a new instance
     *
     * @param palette The predefined color palette for the image instance.
     */
    protected CompositeImage(Palette palette) {
        super(palette);
    }

    /**
     * Container that receives inserted layers; it stays null until setOwner is called, and while
     * it is null insertLayer and disposeLayer do nothing.
     */
    private ElementContainer _layers;

    /**
     * Gets the height of the parent image, or 0 if there is none.
     */
    @Override
    public int getHeight4() {
        verifyNotDisposed();
        // Without a parent the composite reports a zero size, so callers must set a parent before
        // its dimensions mean anything.
        return getParent() != null ? getParent().getHeight4() : 0;
    }

    /**
     * Gets the width of the parent image, or 0 if there is none.
     */
    @Override
    public int getWidth4() {
        verifyNotDisposed();
        return getParent() != null ? getParent().getWidth4() : 0;
    }

    /**
     * Gets the bits per pixel of the parent image, or 0 if there is none.
     */
    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();
        int bitsPerPixel = 0;
        if (getParent() != null)
            bitsPerPixel = getParent().getBitsPerPixel();
        return bitsPerPixel;
    }

    @Override
    public final boolean isCached() {
        // With no children this falls back to RasterImage2's own cache check; otherwise the result
        // is true only if every child is cached.
        if (getCount() == 0)
            return super.isCached();
        boolean res = true;
        for (Image2 image : getChildren()) {
            // The assignment stores each child's answer and stops at the first uncached child; for
            // children that are cached, uncached, cached, two checks are made and the result is
            // false.
            if (!(res = image.isCached()))
                break;
        }
        return res;
    }

    @Override
    public abstract int getCount();

    @Override
    public abstract Image2[] getChildren();

    @Deprecated
    public abstract Image2 getParent();

    /**
     * Returns the value of the parent image, or false if the parent is not a
     * raster image.
     */
    @Override
    public boolean isDirect() {
        // If the cast yields null, because the parent is absent or not a RasterImage3, the answer
        // is false rather than an exception.
        RasterImage3 bitmap = TypeUtils.tryCast(getParent(), RasterImage3.class);
        if (bitmap != null)
            return bitmap.isDirect();
        return false;
    }

    /**
     * Returns the value of the parent image, or false if the parent is not a
     * raster image.
     */
    @Override
    public boolean isTileable() {
        RasterImage3 bitmap = TypeUtils.tryCast(getParent(), RasterImage3.class);
        if (bitmap != null)
            return bitmap.isTileable();
        return false;
    }

    @Override
    public Color2 getBackgroundColor() {
        // Equality with this marks the composite as its own active image; any other case
        // dereferences the parent, so a non-null parent is required here.
        if (getParent() == this)
            return super.getBackgroundColor();
        return getParent().getBackgroundColor();
    }

    @Override
    public XmpMetadata getXmp() {
        if (getParent() == this)
            return super.getXmp();
        // A parent that is not a raster image cannot hold XMP, so the composite's own metadata is
        // used instead.
        RasterImage3 bmp = TypeUtils.tryCast(getParent(), RasterImage3.class);
        if (bmp != null)
            return bmp.getXmp();
        return super.getXmp();
    }

    @Override
    public void setXmp(XmpMetadata value) {
        // Uses the same choice of target as getXmp, so a value that is set is read back from the
        // same place.
        if (getParent() == this) {
            super.setXmp(value);
            return;
        }
        RasterImage3 bmp = TypeUtils.tryCast(getParent(), RasterImage3.class);
        if (bmp != null)
            bmp.setXmp(value);
        else
            super.setXmp(value);
    }

    @Override
    public ElementContainer getOwner() {
        return _layers;
    }

    @Override
    public void setOwner(ElementContainer owner) {
        _layers = owner;
    }

    /**
     * Adjusts the image brightness to the specified value. Higher values make
     * the image brighter, while lower values do the opposite
     *
     * @param value The brightness value.
     */
    @Override
    public void adjustBrightness(int value) {
        synchronized (operationLock) {
            // The flag returned here is passed to both beginOperation and endOperation, so the
            // finally block only closes what this call actually opened.
            boolean canEndOperation = tryBeginOperation(11);
            try {
                beginOperation(canEndOperation);
                verifyNotDisposed();

                // The composite adjusts itself only when it is its own parent and canProcessSelf
                // agrees; its children are adjusted afterwards in either case.
                if (getParent() == this) {
                    if (canProcessSelf())
                        super.adjustBrightness(value);
                }

                Image2[] layers = getChildren();
                if (layers != null && layers.length > 0) {
                    for (Image2 layer : layers) {
                        // Children that are not raster images are skipped without error.
                        RasterImage3 bmp = TypeUtils.tryCast(layer, RasterImage3.class);
                        if (bmp != null)
                            bmp.adjustBrightness(value);
                    }
                }

            }
            catch (RuntimeException ex) {
                // Any runtime failure is wrapped, and layers adjusted before the failure keep
                // their change because nothing is rolled back.
                throw new com.belvovio.signature.internal.imaging.core.api.exceptions.ImagingException("Can't change brightness.",
                        ex);
            }
            finally {
                endOperation(canEndOperation);
            }
        }
    }

    /**
     * Adjusts the image contrast to the specified value. Higher values
     * increase the contrast, while lower values do the opposite
     *
     * @param value The contrast value.
     */
    @Override
    public void adjustContrast(float value) {
        synchronized (operationLock) {
            boolean canEndOperation = tryBeginOperation(12);
            try {
                beginOperation(canEndOperation);
                verifyNotDisposed();

                // Same ordering as adjustBrightness: the composite itself first, if allowed, then
                // every raster child.
                if (getParent() == this) {
                    if (canProcessSelf())
                        super.adjustContrast(value);
                }

                Image2[] layers = getChildren();
                if (layers != null && layers.length > 0) {
                    for (Image2 layer : layers) {
                        RasterImage3 bmp = TypeUtils.tryCast(layer, RasterImage3.class);
                        if (bmp != null)
                            bmp.adjustContrast(value);
                    }
                }

            }
            catch (RuntimeException ex) {
                throw new com.belvovio.signature.internal.imaging.core.api.exceptions.ImagingException("Can't change contrast.",
                        ex);
            }
            finally {
                endOperation(canEndOperation);
            }
        }
    }

    @Override
    public void plot(int x, int y, int argb) {
        verifyNotDisposed();
        // Unlike the adjustments, plotting does not take operationLock here.
        if (getParent() == this) {
            if (canProcessSelf())
                super.plot(x, y, argb);
        }
        Image2[] layers = getChildren();
        if (layers != null && layers.length > 0) {
            for (Image2 layer : getChildren2()) {
                RasterImage3 bmp = TypeUtils.tryCast(layer, RasterImage3.class);
                if (bmp != null)
                    bmp.plot(x, y, argb);
            }
            // onResize is given the plot coordinates, and only when at least one child exists.
            onResize(x, y);
        }
    }

    @Override
    protected void releaseManagedResources() {
        synchronized (operationLock) {
            try {
                // Children are disposed inside an exclusive operation, so no other operation on
                // this image overlaps it; null entries are skipped.
                beginExclusiveOperation();
                Image2[] imgs = getChildren();
                if (imgs != null) {
                    for (Image2 img : imgs) {
                        if (img != null)
                            img.dispose();
                    }
                }
            }
            finally {
                endExclusiveOperation();
            }
        }
        // Base resources are released only after the lock and the exclusive operation have ended.
        super.releaseManagedResources();
    }

    @Override
    protected void writeRegion(Rectangle2 roi, int[] data) {
        // With no parent there is no page to write to, so the write fails with
        // InvalidOperationException.
        if (getParent() == null)
            throw new InvalidOperationException(
                    "Cannot save pixels as no active page exists.");
        if (getParent() == this) {
            super.writeRegion(roi, data);
            return;
        }
        // A parent that is neither this instance nor a RasterImage3 causes the data to be dropped
        // without any error.
        if (TypeUtils.isInstance(getParent(), RasterImage3.class))
            ((RasterImage3) getParent()).savePixels(roi, data);
    }

    @Override
    public void cacheData() {
        synchronized (operationLock) {
            try {
                beginExclusiveOperation();
                // When the composite is its own parent and may process itself, only its own data
                // is cached and its children are left untouched; the return still passes through
                // the finally block.
                if (getParent() == this) {
                    if (canProcessSelf()) {
                        super.cacheData();
                        return;
                    }
                }
                for (Image2 image2 : getChildren()) {
                    // Children with empty bounds hold no pixels and are not cached.
                    if (Rectangle2.notEqual(image2.getBounds(),
                            Rectangle2.emptyCopy()))
                        image2.cacheData();
                }
            }
            finally {
                endExclusiveOperation();
            }
        }
    }

    /**
     * Hook that subclasses can override to return false, which makes brightness, contrast, plot
     * and cacheData skip the composite's own data and act only on its children.
     */
    protected boolean canProcessSelf() {
        return true;
    }

    protected List<Image2> getChildren2() {
        return Arrays.asList(getChildren());
    }

    @Override
    public void setTag(Object value) {
        // The tag is set on the composite first and then copied to each non-null child.
        super.setTag(value);
        if (getChildren() != null) {
            for (Image2 item : getChildren()) {
                if (item != null)
                    item.setTag(value);
            }
        }
    }

    /**
     * Inserts a new layer in the collection.
     *
     * @param index  A position to insert the image on.
     * @param image2 The predefined image to insert.
     */
    public final void insertLayer(int index, Image2 image2) {
        // The insert is delegated to the owner container; with no owner the image is not added.
        ElementContainer owner = getOwner();
        if (owner != null)
            owner.insert(index, image2);
    }

    /**
     * The index is ignored; the image is disposed only when an owner is set, and it is not removed
     * from that owner.
     */
    public final void disposeLayer(int index, Image2 image2) {
        if (getOwner() != null)
            image2.dispose();
    }
}
