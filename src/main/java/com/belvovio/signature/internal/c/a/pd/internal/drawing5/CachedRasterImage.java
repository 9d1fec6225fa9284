/*
 * Keeps an image's pixels in an in-memory ARGB buffer and runs the pixel operations on it
 * (dithering, grayscale, binarization, brightness, contrast, gamma, rotation, flips, crop and
 * resize). Most public operations lock RasterDataObject, open data access with
 * beginDataAccess(true), pull pixels through the RasterProcessor singleton into a filter,
 * transform or sink, and close access with endDataAccess(true) in a finally block. Operations that
 * change the pixel layout write into a new PixelCacheImage, which setCachedData installs as the
 * data loader before updating the dimensions and marking the data changed. An optional RasterCache
 * can also be resized, rotated, cropped or scaled, depending on the flags passed to the core
 * methods. Nested helpers move pixel blocks into target buffers: RegionWriter copies a transform's
 * output, OffsetPixelSink shifts cropped blocks, PixelSink grays pixels in place, and RegionBuffer
 * collects tiles until commit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelCacheImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dithering.Ditherer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ColorTintFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.BinaryThresholdFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.OtsuThresholdFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ContrastFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.AdaptiveThresholdFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ColorDepthFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform90;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform90FlipTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.FlipVerticalRotationTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform270;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.FlipHorizontalTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform180;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.FlipVerticalTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransformFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.TransformOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.PixelBlockSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ChannelRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PaletteListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ArgbDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RegionPixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ImageResizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.l59t.PaletteAdjuster;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageProcessingException;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

import java.util.Iterator;

/**
 * Subclasses supply updateDimensions, which is called whenever a new pixel buffer of a possibly
 * different size becomes the data loader.
 */
public abstract class CachedRasterImage extends RasterImage3 {
    /**
     * Optional companion cache, null until setCache is called. When it is set, rotateFlip and
     * resizeByScale act only on it, while resize, rotate and crop change it as well as the image's
     * own pixels.
     */
    private RasterCache cache;

    protected CachedRasterImage() {
    }

    protected CachedRasterImage(ImagePalette imagePalette) {
        super(imagePalette);

    }

    /**
     * Called from setCachedData with the size of the newly installed buffer, and only when that
     * buffer is non-null, so subclasses can record the new width and height.
     */
    protected abstract void updateDimensions(int width, int height);

    /**
     * Returns the cache field as it stands, which may be null; nothing is loaded or created here.
     */
    public final RasterCache ensureRawDataAccess() {
        return this.cache;
    }

    public final void setCache(RasterCache cache) {
        this.cache = cache;
    }

    /**
     * Hook run by setCachedData after the loader is assigned, including when the loader is null. A
     * throw from here still leaves the data marked changed.
     */
    protected void onCached() {
    }

    @Override
    public boolean isCached() {
        // A data loader counts as cached only once it is an ArgbDataLoader, as the PixelCacheImage
        // buffers installed by setCachedData are; an image still on its original loader reports
        // false.
        return getDataLoader() instanceof ArgbDataLoader;
    }

    @Override
    public void cacheData() {
        // Holds the lock for the whole read, so no other pixel operation on this image can
        // interleave with initialize, which streams every pixel in the bounds through a
        // ChannelSource wrapping this image.
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                this.initialize();
            } finally {
                endDataAccess(true);
            }
        }

    }

    @Override
    public void resize(int newWidth, int newHeight, int interpolationType) {
        // Passes cacheResult true, so a non-null RasterCache is resized to the same size before
        // the image itself is resampled.
        resizeCore(newWidth, newHeight, interpolationType, true);
    }

    @Override
    public void resize(int newWidth, int newHeight, PngOptions2 resizeOptions) {
        resizeFiltered(newWidth, newHeight, resizeOptions);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        if (this.cache != null) {
            synchronized (RasterDataObject) {
                try {
                    this.cache.rotateFlip(rotateFlipType);
                } finally {
                    markDataChanged(true);
                }
            }
        } else {
            this.applyRotateFlip(rotateFlipType);
        }
    }

    @Override
    public void rotate(float angle, boolean resizeImage, Color2 backgroundColor) {
        // Passes updateCache true, so a non-null RasterCache is rotated before the pixels are.
        rotateImageCore(angle, resizeImage, backgroundColor, true);
    }

    @Override
    public void crop(Rectangle2 cropArea) {
        // Passes updateCache true, so a non-null RasterCache is cropped to the same rectangle as
        // the pixels.
        cloneRegionCore(cropArea, true);
    }

    @Override
    public void dither(int ditheringType, int quantizedBitsCount, ImagePalette customPalette) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                RasterSurface writer = null;
                try {
                    ProgressHelper.advanceProgress(this, 3);
                    ProgressHelper.reportProgress(this, ProgressStage.Initialization);
                    writer = new PixelCacheImage(getWidth(), getHeight(), null, getColorModel());
                    // attach returns the surface to use from here on, so the local variable is
                    // replaced and that surface is the one later installed or disposed.
                    writer = ((PixelCacheImage) writer).attach(this);
                    ChannelSource di = new ChannelSource(writer);
                    // The ditherer writes its output through this renderer into the new buffer
                    // rather than back into the image it reads from.
                    ChannelRenderer pixelsWriter = new ChannelRenderer(writer, di);
                    Ditherer ditherer = Ditherer.create(ditheringType, quantizedBitsCount, customPalette, this.getWidth(), this.getHeight(), this.getBounds(), pixelsWriter);

                    try {
                        ditherer.setColorModel(getColorModel());

                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        // Every processing call in this class opens with beginProcessing, using
                        // the processor's and the image's hash codes combined by XOR as the second
                        // argument, before process runs.
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, this.getBounds(), ditherer);
                    } finally {
                        // Disposed in its own finally block, so the ditherer is released whether
                        // or not processing fails, and before the outer catch disposes the buffer.
                        ditherer.dispose();
                    }

                    markDataChanged(true);
                    ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                    // The buffer stays owned by this method until here; after setCachedData it is
                    // the image's data loader, which is why the catch below disposes it only on
                    // failure.
                    setCachedData(writer, this.getWidth(), this.getHeight());
                } catch (RuntimeException ex) {
                    if (TypeHelper.is(writer, Disposable.class)) {
                        ((Disposable) writer).dispose();
                    }

                    throw new ImageProcessingException("Can't perform dithering.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void grayscale() {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ProgressHelper.advanceProgress(this, 2);
                    ProgressHelper.reportProgress(this, ProgressStage.Processing);
                    Rectangle2 bounds = new Rectangle2(0, 0, getWidth(), getHeight());
                    RasterProcessor processor = RasterProcessor.getInstance();
                    processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                    processor.process(this, bounds, new PixelSink(this));

                    ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                    ImagePalette palette = getPaletteOrNull();
                    if (palette != null) {
                        // The palette's ARGB entries are converted in the array, and a new
                        // ColorPalette2 built from that array is assigned in place of the old
                        // palette.
                        int[] aArgb32Palette = palette.getArgb32Entries();
                        PixelOps.grayscale(aArgb32Palette);
                        this.assignPalette(new ColorPalette2(aArgb32Palette));
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't make image grayscale.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void binarizeFixed(byte threshold) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ProgressHelper.advanceProgress(this, 1);
                    ProgressHelper.reportProgress(this, ProgressStage.Processing);
                    BinaryThresholdFilter filter = new BinaryThresholdFilter(this, getBounds(), threshold);
                    try {
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't binarize image.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void binarizeOtsu() {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ProgressHelper.advanceProgress(this, 1);
                    ProgressHelper.reportProgress(this, ProgressStage.Processing);
                    OtsuThresholdFilter filter = new OtsuThresholdFilter(this, getBounds());
                    try {
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't binarize image.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void binarizeBradley(double brightness, int localCoordinateSystem) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    AdaptiveThresholdFilter filter = new AdaptiveThresholdFilter(this, getBounds(), brightness, localCoordinateSystem);
                    try {
                        ProgressHelper.advanceProgress(this, 1);
                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't binarize image.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void binarizeBradley(double brightness) {
        // Delegates to the two-argument overload with -1 as localCoordinateSystem and leaves the
        // handling of that value to AdaptiveThresholdFilter.
        this.binarizeBradley(brightness, -1);
    }

    @Override
    public void adjustBrightness(int brightness) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ColorDepthFilter filter = new ColorDepthFilter(this, getBounds(), brightness);
                    try {
                        ProgressHelper.advanceProgress(this, 1);
                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't change brigthness.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void adjustContrast(float contrast) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ContrastFilter filter = new ContrastFilter(this, getBounds(), contrast);
                    try {
                        ProgressHelper.advanceProgress(this, 1);
                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't change contrast.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                try {
                    ColorTintFilter filter = new ColorTintFilter(this, this.getBounds(), redGamma, greenGamma, blueGamma);
                    try {
                        ProgressHelper.advanceProgress(this, 1);
                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        processor.process(this, getBounds(), filter);
                    } finally {
                        filter.dispose();
                    }

                    markDataChanged(true);
                } catch (RuntimeException ex) {
                    throw new ImageProcessingException("Can't perform gamma-correction.", ex);
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    @Override
    public void adjustGamma(float gamma) {
        // Uses one gamma value for all three channels.
        this.adjustGamma(gamma, gamma, gamma);
    }

    /**
     * The returned RegionBuffer allocates its tileWidth by tileHeight buffer at once. Blocks
     * written through it stay in that buffer until commit makes it the image's data loader.
     */
    public RegionPixelWriter createTileBuffer(int tileWidth, int tileHeight) {
        return new RegionBuffer(this, tileWidth, tileHeight);
    }

    /**
     * Passes cacheResult false, so only the image's pixels are resampled and the RasterCache is
     * left at its size. resizeByScale relies on this when no cache is set.
     */
    public void resizeWith(int newWidth, int newHeight, int interpolationType) {
        resizeCore(newWidth, newHeight, interpolationType, false);
    }

    private void resizeCore(int newWidth, int newHeight, int interpolationType, boolean cacheResult) {
        // The cache, when requested and present, is resized first, then ImageResizer resamples the
        // image's own pixels. markDataChanged runs on success and again in the finally block.
        // Unlike most operations, endDataAccess sits in an outer finally block, so it runs after
        // the monitor has been released.
        try {
            synchronized (RasterDataObject) {
                try {
                    beginDataAccess(true);
                    if (cacheResult && this.cache != null) {
                        this.cache.resize(newWidth, newHeight, interpolationType);
                    }

                    ImageResizer.applyFilter(this, newWidth, newHeight, interpolationType);
                    markDataChanged(true);
                } finally {
                    markDataChanged(true);
                }
            }
        } finally {
            endDataAccess(true);
        }

    }

    /**
     * Resizes with ImageResizer's settings-based path, never touches the RasterCache, and uses the
     * same lock and outer-finally order as resizeCore.
     */
    private void resizeFiltered(int newWidth, int newHeight, PngOptions2 resizeOptions) {
        try {
            synchronized (RasterDataObject) {
                try {
                    beginDataAccess(true);
                    ImageResizer.resizeWithSettings(this, newWidth, newHeight, resizeOptions);
                    markDataChanged(true);
                } finally {
                    markDataChanged(true);
                }
            }
        } finally {
            endDataAccess(true);
        }

    }

    /**
     * Maps each rotate-flip code to a transform, pairing the codes as 1/15, 2/12, 3/13, 4/10,
     * 5/11, 6/8 and 7/9. Cases whose transform is built with height before width also swap the
     * horizontal and vertical resolutions, so a 300 by 150 dpi image becomes 150 by 300 dpi. Any
     * other nonzero code other than 14, such as 16 or -1, leaves the operation null and throws
     * ImageProcessingException; the finally block still marks the data changed.
     */
    public void applyRotateFlip(int rotateFlipType) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                // 0 and 14 leave the image unchanged
                if (rotateFlipType != 14 && rotateFlipType != 0) {
                    ProgressHelper.advanceProgress(this, 3);
                    ProgressHelper.reportProgress(this, ProgressStage.Initialization);
                    TransformOperation operation = null;
                    try {
                        switch (rotateFlipType) {
                            case 1:
                            case 15:
                                operation = new RotationTransform90(this.getHeight(), this.getWidth());
                                swapResolutions();
                                break;
                            case 2:
                            case 12:
                                operation = new FlipHorizontalTransform(this.getWidth(), this.getHeight());
                                break;
                            case 3:
                            case 13:
                                operation = new FlipVerticalRotationTransform(this.getHeight(), this.getWidth());
                                swapResolutions();
                                break;
                            case 4:
                            case 10:
                                operation = new FlipVerticalTransform(this.getWidth(), this.getHeight());
                                break;
                            case 5:
                            case 11:
                                operation = new RotationTransform90FlipTransform(this.getHeight(), this.getWidth());
                                swapResolutions();
                                break;
                            case 6:
                            case 8:
                                operation = new RotationTransform180(this.getWidth(), this.getHeight());
                                break;
                            case 7:
                            case 9:
                                operation = new RotationTransform270(this.getHeight(), this.getWidth());
                                swapResolutions();
                                break;
                        }

                        if (operation != null) {
                            RasterProcessor processor = RasterProcessor.getInstance();
                            operation.setColorModel(getColorModel());
                            ProgressHelper.reportProgress(this, ProgressStage.Processing);
                            processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                            // Reads the whole original image through the transform, then
                            // applyTransform copies the result into a new buffer sized by the
                            // transform's result size.
                            processor.process(this, this.getBounds().Clone(), operation);
                            ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                            applyTransform(operation.getResultSize().getWidth(), operation.getResultSize().getHeight(), operation);
                        } else {
                            throw new ImageProcessingException("Unsupported rotate flip operation.");
                        }
                    } finally {
                        markDataChanged(true);
                        // The transform is disposed only after applyTransform has copied its
                        // output, because RegionWriter reads the transform's pixels while filling
                        // the new buffer.
                        if (operation != null) {
                            operation.dispose();
                        }
                    }
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    public final void rotateImage(float angle, boolean resizeImage, Color2 backgroundColor) {
        rotateImageCore(angle, resizeImage, backgroundColor, false);
    }

    /**
     * The angle is normalized first. A normalized angle below Float.MIN_VALUE, the smallest
     * positive float, means there is nothing to rotate, so the method returns early without
     * marking data changed. endDataAccess still runs, and since no transform was built, nothing is
     * disposed.
     */
    public final void rotateImageCore(float angle, boolean resizeImage, Color2 backgroundColor, boolean updateCache) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                ProgressHelper.advanceProgress(this, 3);
                ProgressHelper.reportProgress(this, ProgressStage.Initialization);
                TransformOperation transform = null;
                try {
                    float realAngle = RotationTransformFactory.normalizeAngle(angle);
                    if (realAngle < Float.MIN_VALUE) {
                        return;
                    }

                    // backgroundColor is dereferenced only past the early return, so a null color
                    // is tolerated only when no rotation happens.
                    transform = RotationTransformFactory.create(this.getWidth(), this.getHeight(), realAngle, resizeImage, backgroundColor.toArgb());
                    transform.setColorModel(getColorModel());
                    ProgressHelper.reportProgress(this, ProgressStage.PreProcessing);
                    if (updateCache && this.cache != null) {
                        // The cache is rotated with the normalized angle, not the raw one, and
                        // before the pixels are processed, so a processing failure still leaves
                        // the cache rotated.
                        this.cache.rotate(realAngle, resizeImage, backgroundColor.Clone());
                    }

                    ProgressHelper.reportProgress(this, ProgressStage.Processing);
                    RasterProcessor processor = RasterProcessor.getInstance();
                    processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                    processor.process(this, getBounds().Clone(), transform);
                    ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                    applyTransform(transform.getResultSize().getWidth(), transform.getResultSize().getHeight(), transform);
                    markDataChanged(true);
                } finally {
                    if (transform != null) {
                        transform.dispose();
                    }
                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    /**
     * Crops this image to the rectangle through cloneRegionCore without touching the RasterCache.
     */
    public void checkRectangleSize(Rectangle2 rectangle) {
        this.cloneRegionCore(rectangle, false);
    }

    /**
     * Copies the rectangle into a new buffer of the rectangle's size that keeps the image palette,
     * then installs that buffer. Four progress steps match the four stages reported. The argument
     * checks throw ArgumentException before the try block, so those errors are not wrapped in
     * ImageProcessingException.
     */
    public void cloneRegionCore(Rectangle2 rectangle, boolean updateCache) {
        synchronized (RasterDataObject) {
            try {
                beginDataAccess(true);
                verifyNotDisposed();
                ProgressHelper.advanceProgress(this, 4);
                // Rejects an empty rectangle or any negative coordinate or size, before checking
                // containment in the image bounds.
                if (rectangle.isEmpty() || rectangle.getX() < 0 || rectangle.getY() < 0 || rectangle.getWidth() < 0 || rectangle.getHeight() < 0) {
                    throw new ArgumentException("Rectangle incorrect.", "rectangle");
                }

                if (!this.getBounds().contains(rectangle.Clone())) {
                    throw new ArgumentException("Rectangle must be contained in the image bounds.", "rectangle");
                } else {
                    RasterSurface writer = null;
                    try {
                        ProgressHelper.reportProgress(this, ProgressStage.Initialization);
                        writer = new PixelCacheImage(rectangle.getWidth(), rectangle.getHeight(), this.getPalette(), getColorModel());
                        writer = ((PixelCacheImage) writer).attach(this);
                        // Each block arrives in image coordinates, and this sink shifts it by
                        // minus the rectangle's origin. For an image of 100 by 50 and a crop of
                        // (10,5,30,20), source pixel (10,5) lands at (0,0) of the 30 by 20 buffer.
                        OffsetPixelSink odp = new OffsetPixelSink(writer, new Point2(-rectangle.getX(), -rectangle.getY()));
                        ProgressHelper.reportProgress(this, ProgressStage.PreProcessing);
                        if (updateCache && this.cache != null) {
                            this.cache.crop(rectangle);
                        }

                        ProgressHelper.reportProgress(this, ProgressStage.Processing);
                        RasterProcessor processor = RasterProcessor.getInstance();
                        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
                        // Only the rectangle's area is read from the image, not the full bounds.
                        processor.process(this, rectangle.Clone(), odp);
                        ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                        setCachedData(writer, rectangle.getWidth(), rectangle.getHeight());
                        markDataChanged(true);
                    } catch (RuntimeException ex) {
                        if (TypeHelper.is(writer, Disposable.class)) {
                            ((Disposable) writer).dispose();
                        }

                        throw new ImageProcessingException("Can't clone cache image.", ex);
                    }

                }
            } finally {
                endDataAccess(true);
            }
        }
    }

    /**
     * With a cache present, only the cache is scaled and the image's own pixels keep their size.
     * Otherwise the rates divide the current size, so rate_x 2.0 on a width of 200 gives 100, and
     * rate_y 0.4 on a height of 50 gives 125.
     */
    public final void resizeByScale(double rate_x, double rate_y, int interpolationType) {
        try {
            synchronized (RasterDataObject) {
                try {
                    beginDataAccess(true);
                    if (this.cache != null) {
                        this.cache.scale(rate_x, rate_y, interpolationType);
                    } else {
                        // The rounded size is clamped to at least 1: a width of 3 with rate 10
                        // rounds 0.3 to 0, which becomes 1.
                        int size_x = MathUtils.max(TypeHelper.toInt(MathUtils.round(this.getWidth() / rate_x)), 1);
                        int size_y = MathUtils.max(TypeHelper.toInt(MathUtils.round(this.getHeight() / rate_y)), 1);
                        // resizeWith locks RasterDataObject again; Java monitors are reentrant, so
                        // the nested lock held by the same thread does not block.
                        this.resizeWith(size_x, size_y, interpolationType);
                    }
                } finally {
                    markDataChanged(true);
                }
            }
        } finally {
            endDataAccess(true);
        }

    }

    /**
     * Exposes RegionWriter as a PixelFiller that copies a transform's output into the given
     * loader, with width and height giving the transform's result size and row stride.
     */
    public static PixelFiller createRegionWriter(TransformOperation transform, ArgbDataLoader writer, int width, int height) {
        return new RegionWriter(transform, writer, width, height);
    }

    @Override
    protected void savePixelsInternal(Rectangle2 rectangle, int[] data) {
        if (!(getDataLoader() instanceof ArgbDataLoader)) {
            // Only a write covering the whole bounds while deferred write is on replaces the
            // palette, with one produced by PaletteAdjuster.quantize from the incoming data.
            if (Rectangle2.op_Equality(rectangle, getBounds()) && this.isDeferredWrite()) {
                this.setPalette(PaletteAdjuster.quantize(data, rectangle, 8));
            }

            this.storePixels(rectangle, data);
        } else if (data != null) {
            ((ArgbDataLoader) getDataLoader()).saveArgb32Pixels(rectangle, data);
        }

    }

    /**
     * Builds a full-size buffer holding the new pixels and makes it the data loader. A write to
     * part of the image first copies all current pixels into the buffer, so the area outside the
     * rectangle keeps its content.
     */
    private void storePixels(Rectangle2 rectangle, int[] pRgbData) {
        // the buffer is disposed on failure only; on success it becomes the data loader
        boolean useCacheErrorException = true;
        RasterSurface source = null;
        try {

            source = new PixelCacheImage(this.getWidth(), this.getHeight(), this.getPalette(), getColorModel());
            source = ((PixelCacheImage) source).attach(this);
            if (Rectangle2.op_Equality(rectangle, getBounds())) {
                source.saveArgb32Pixels(rectangle, pRgbData);
            } else {
                this.savePixelsToSource(source, rectangle, pRgbData);
            }

            setCachedData(source, this.getWidth(), this.getHeight());
            useCacheErrorException = false;
        } finally {
            if (useCacheErrorException) {
                if (source instanceof Disposable) {
                    ((Disposable) source).dispose();
                }
            }
        }
    }

    /**
     * Copies the whole image into source through a ChannelSource first, and only then overlays the
     * rectangle, so the new pixels overwrite the copied ones and not the reverse.
     */
    private void savePixelsToSource(ArgbDataLoader source, Rectangle2 rectangle, int[] pRgbData) {
        RasterProcessor processor = RasterProcessor.getInstance();
        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
        processor.process(this, getBounds(), new ChannelSource(source));
        source.saveArgb32Pixels(rectangle, pRgbData);
    }

    @Override
    protected void onPaletteChanged(ImagePalette oldPalette, ImagePalette newPalette) {
        PaletteListener paletteListener = TypeHelper.as(this.getDataLoader(), PaletteListener.class);
        if (paletteListener != null) {
            paletteListener.setPalette(newPalette);
        }

        super.onPaletteChanged(oldPalette, newPalette);
    }

    private void initialize() {
        RasterProcessor processor = RasterProcessor.getInstance();
        processor.beginProcessing(this, processor.hashCode() ^ this.hashCode());
        processor.process(this, getBounds(), new ChannelSource(this));
    }

    /**
     * Accepts a null loader, in which case the dimensions are left as they are; onCached is still
     * called, and the data is always marked changed, even if an earlier step throws.
     */
    private void setCachedData(DataLoader loader, int decodedWidth, int decodedHeight) {
        try {
            this.assignDataLoader(loader);
            if (loader != null) {
                this.updateDimensions(decodedWidth, decodedHeight);
            }

            this.onCached();
        } finally {
            markDataChanged(true);
        }

    }

    /**
     * Fills a new width by height buffer from the transform through RegionWriter, with
     * PartialRasterLoader supplying the rectangles to fill. The current loader is cleared before
     * the new buffer is installed, and the buffer is disposed only if a step before installation
     * throws.
     */
    private void applyTransform(int width, int height, TransformOperation transform) {
        RasterSurface argbDataBuffer = null;
        // the buffer is disposed on failure only; on success it becomes the data loader
        boolean useCacheErrorException = true;
        try {
            argbDataBuffer = new PixelCacheImage(width, height, this.getPalette(), getColorModel());
            argbDataBuffer = ((PixelCacheImage) argbDataBuffer).attach(this);
            RegionWriter dataWriter = new RegionWriter(transform, argbDataBuffer, width, height);
            PartialRasterLoader.load(new Rectangle2(0, 0, width, height), dataWriter, this);
            this.assignDataLoader(null);
            this.setCachedData(argbDataBuffer, width, height);
            useCacheErrorException = false;
        } finally {
            if (useCacheErrorException) {
                if (argbDataBuffer instanceof Disposable) {
                    ((Disposable) argbDataBuffer).dispose();
                }
            }
        }
    }

    /**
     * Exchanges the horizontal and vertical resolutions, used when a rotate-flip builds its
     * transform with height before width. Equal resolutions are left alone, since swapping them
     * would change nothing.
     */
    private void swapResolutions() {
        double h = this.getHorizontalResolution();
        double v = this.getVerticalResolution();
        if (h != v) {
            this.setHorizontalResolution(v);
            this.setVerticalResolution(h);
        }
    }

    /**
     * Fills requested rectangles of a target buffer from a transform's output. The stored width is
     * the row stride of that output, so source index = row times width plus column.
     */
    private static class RegionWriter implements PixelFiller {
        private final TransformOperation source;
        private final ArgbDataLoader target;
        private final int width;
        private final int height;


        RegionWriter(TransformOperation source, ArgbDataLoader target, int width, int height) {
            this.source = source;
            this.target = target;
            this.width = width;
            this.height = height;
        }

        @Override
        public void fill(Rectangle2 rectangle) {
            int rw = rectangle.getWidth();
            int rh = rectangle.getHeight();
            int rx = rectangle.getLeft();
            int ry = rectangle.getTop();
            int w = this.width;
            int h = this.height;
            PixelBlockSource src = this.source.getPixelBlockSource();
            if (src != null) {
                // rx and ry are 0 on this path, so adding them to each block's origin leaves the
                // block bounds unchanged.
                if (rx == 0 && ry == 0 && rw == w && rh == h) {
                    Iterator iterator = src.getBlocks(true).iterator();

                    try {
                        while (iterator.hasNext()) {
                            PixelBlock t = (PixelBlock) iterator.next();
                            this.target.saveArgb32Pixels(new Rectangle2(rx + t.bounds.getLeft(), ry + t.bounds.getTop(), t.bounds.getWidth(), t.bounds.getHeight()), t.getPixels());
                        }
                    } finally {
                        if (TypeHelper.is(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }

                    }
                } else {
                    int[] pRgbData = new int[rw * rh];

                    for (int y = 0; y < rh; ++y) {
                        int yOffset = y * rw;
                        // Row-major source addressing: with a width of 100 and a rectangle at
                        // (10,5), the pixel at x=2, y=3 reads index (3+5)*100 + 12 = 812 and goes
                        // to target index 3*rw + 2.
                        int sy = (y + ry) * w;

                        for (int x = 0; x < rw; ++x) {
                            int sx = x + rx;
                            int targetIndex = x + yOffset;
                            int sourceIndex = sx + sy;
                            pRgbData[targetIndex] = src.getPixel(sourceIndex);
                        }
                    }

                    this.target.saveArgb32Pixels(rectangle, pRgbData);
                }

            } else {
                byte[] pixelData = new byte[4];
                int[] pPixelData = new int[rw * rh];
                // The transform's raw pixels are copied into a memory stream so each pixel can be
                // reached by seeking to its byte offset.
                ImageStream is = new ImageStream(new MemoryStream2(this.source.getPixelBuffer().toBytes()), true);

                try {
                    for (int y = 0; y < rh; ++y) {
                        int yOffset = y * rw;
                        int sy = (y + ry) * w;

                        for (int x = 0; x < rw; ++x) {
                            int sx = x + rx;
                            // Each pixel takes 4 bytes, so the byte offset is the pixel index
                            // times 4; index 812 starts at byte 3248.
                            int sourcePosition = (sx + sy) * 4;
                            int targetIndex = x + yOffset;
                            is.seek(sourcePosition, 0);
                            // A short read means the buffer ends before the pixel, which stops the
                            // copy with ImageProcessingException rather than saving partial data.
                            if (is.read(pixelData) != pixelData.length) {
                                throw new ImageProcessingException("Cannot read color data. Unable to continue execution.");
                            }

                            pPixelData[targetIndex] = ByteReader.toInt32(pixelData, 0);
                        }
                    }
                } finally {
                    // The stream is disposed whether or not a read fails.
                    is.dispose();
                }

                this.target.saveArgb32Pixels(rectangle, pPixelData);
            }

        }
    }

    /**
     * Saves blocks into a loader after moving them by a fixed offset. cloneRegionCore uses it to
     * map image coordinates into a crop buffer.
     */
    private static class OffsetPixelSink implements PixelProcessor {
        private final ArgbDataLoader loader;
        /**
         * Holds its own Point2, filled from the constructor argument through CloneTo, and adds it
         * to every block.
         */
        private final Point2 offset = new Point2();

        OffsetPixelSink(ArgbDataLoader loader, Point2 offset) {
            this.loader = loader;
            offset.CloneTo(this.offset);
        }

        @Override
        public void process(Rectangle2 bounds, int[] pRgbData, Point2 pos1, Point2 pos2) {
            // Moves the delivered rectangle into buffer coordinates before saving; the pixel array
            // itself is saved unchanged.
            bounds.offset(offset);
            this.loader.saveArgb32Pixels(bounds, pRgbData);
        }
    }

    /**
     * Converts each delivered block to gray and saves it back into the image it came from, so
     * grayscale needs no second buffer.
     */
    private static class PixelSink implements PixelProcessor {
        private final RasterImage3 image;

        PixelSink(RasterImage3 src) {
            this.image = src;
        }

        @Override
        public void process(Rectangle2 bounds, int[] pRgbData, Point2 pos1, Point2 pos2) {
            PixelOps.grayscale(pRgbData);
            this.image.saveArgb32Pixels(bounds, pRgbData);
        }
    }

    /**
     * Lifecycle: the constructor allocates a buffer of the tile size, process saves blocks into
     * it, and commit hands it to the owner as its data loader. Commit clears the field, so
     * disposal afterwards leaves the owner's buffer alone. process must not be called after
     * commit, since the buffer field is then null.
     */
    private static class RegionBuffer extends DisposableObject2 implements RegionPixelWriter {
        private final CachedRasterImage owner;
        private RasterSurface buffer;
        private final int width;
        private final int height;

        RegionBuffer(CachedRasterImage owner, int width, int height) {
            this.owner = owner;
            this.height = height;
            this.width = width;
            this.allocateBuffer();
        }

        /**
         * If attaching fails, the partly created buffer is disposed and the field stays unset. On
         * success the buffer is kept until commit or disposal.
         */
        private void allocateBuffer() {
            RasterSurface temp = null;
            boolean useCacheErrorException = true;
            try {
                temp = new PixelCacheImage(this.width, this.height, null, this.owner.getColorModel());
                temp = ((PixelCacheImage) temp).attach(this.owner);
                this.buffer = temp;
                useCacheErrorException = false;
            } finally {
                if (useCacheErrorException) {
                    if (TypeHelper.is(temp, Disposable.class)) {
                        ((Disposable) temp).dispose();
                    }
                }

            }
        }

        @Override
        public void process(int[] pRgbData, Rectangle2 bounds, Point2 pos1, Point2 pos2) {
            this.buffer.saveArgb32Pixels(bounds, pRgbData);
        }

        @Override
        public void commit() {
            // setCachedData also resizes the owner to this buffer's width and height, so a tile
            // buffer smaller than the image shrinks the image to that size.
            this.owner.setCachedData(this.buffer, this.width, this.height);
            this.buffer = null;
        }

        @Override
        protected void releaseManagedResources() {
            // Disposes the buffer only while it is still held, that is, when commit was never
            // called.
            if (this.buffer instanceof Disposable) {
                ((Disposable) this.buffer).dispose();
            }

            super.releaseManagedResources();
        }
    }
}
