package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.transforms.ColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.transforms.ColorTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.raster.IntRegionCallback;
import com.belvovio.signature.internal.c.a.pd.internal.raster.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RowDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberRangeException;

/**
 * Represents the base image class for any surface.
 */
public abstract class RasterImage3 extends RasterImage2 implements FrameSink {

    /**
     * Each image starts with its own default surface bound to itself. Reads through that surface
     * come back into this image's processPixels and processRawData.
     */
    private FrameSink surface = new DefaultSurface(this);
    private int bitDepth;
    private ColorModel colorModel;
    private ColorConverter colorSpace2;
    private int resolutionIndex;
    private ColorTransform palette;

    /**
     * Initializes a new instance of the {@link RasterImage3} class.
     */
    protected RasterImage3() {
    }

    /**
     * Initializes a new instance of the {@link RasterImage3} class.
     *
     * @param colorPalette the color palette.
     */
    protected RasterImage3(ColorPalette2 colorPalette) {
        super(colorPalette);
    }

    /**
     * Gets the bit depth.
     *
     * @return the bit depth.
     */
    @Deprecated
    public int getBitDepth() {
        return bitDepth;
    }

    /**
     * Sets the bit depth.
     *
     * @param value the bit depth.
     */
    @Deprecated
    public void setBitDepth(int value) {
        bitDepth = value;
    }

    /**
     * Gets the color model.
     *
     * @return the color model.
     */
    public ColorModel getColorModel() {
        return colorModel;
    }

    /**
     * Sets the color model.
     *
     * @param value the color model.
     */
    public void setColorModel(ColorModel value) {
        colorModel = value;
    }

    /**
     * Gets the color space used in the current image.
     *
     * @return the color space.
     */
    public ColorConverter getColorSpace2() {
        return colorSpace2;
    }

    /**
     * Sets the color space used in the current image.
     *
     * @param value the color space.
     */
    public void setColorSpace2(ColorConverter value) {
        colorSpace2 = value;
    }

    /**
     * Gets the resolution index.
     *
     * @return the resolution index.
     */
    public int getResolutionIndex() {
        return resolutionIndex;
    }

    /**
     * Sets the resolution index.
     *
     * @param value the resolution index.
     */
    public void setResolutionIndex(int value) {
        resolutionIndex = value;
    }

    /**
     * Gets the image options.
     *
     * @return the {@link ImageOptions}
     */
    @Override
    public ImageOptions getImageOptions() {
        // The surface supplies the options object, and the stored fields then overwrite its
        // values. resolutionIndex goes to X resolution and bitDepth to quality. With the default
        // surface, each call returns a new object.
        ImageOptions settings = surface.getImageOptions();
        settings.setColorModel(colorModel);
        settings.setXResolution(resolutionIndex);
        settings.setQuality(bitDepth);
        settings.setColorSpace(colorSpace2);
        return settings;
    }

    /**
     * Gets the default color model.
     *
     * @return the default color model.
     */
    public ColorModel3 getDefaultColorModel() {
        return ColorModel3.getDefault();
    }

    /**
     * Gets the number of frames in the image.
     *
     * @return the frame count.
     */
    public int getFrameCount() {
        // Always 0 in this class.
        return 0;
    }

    /**
     * Gets a value indicating whether the surface is available.
     *
     * @return the availability reported by the surface.
     */
    @Override
    public boolean isAvailable() {
        checkNotDisposed();
        return surface.isAvailable();
    }

    /**
     * Gets the horizontal resolution.
     *
     * @return the horizontal resolution, in dots per inch.
     */
    public double getHorizontalResolution() {
        // Fixed at 96 dpi. The setter ignores its value, so a set value is never reported back in
        // this class.
        return 96;
    }

    /**
     * Sets the horizontal resolution.
     *
     * @param value the horizontal resolution, in dots per inch.
     */
    public void setHorizontalResolution(double value) {
    }

    /**
     * Gets the vertical resolution.
     *
     * @return the vertical resolution, in dots per inch.
     */
    public double getVerticalResolution() {
        // Fixed at 96 dpi, as with the horizontal resolution.
        return 96;
    }

    /**
     * Sets the vertical resolution.
     *
     * @param value the vertical resolution, in dots per inch.
     */
    public void setVerticalResolution(double value) {
    }

    /**
     * Gets the color palette.
     *
     * @return the color palette.
     */
    @Deprecated
    public ColorTransform getPalette() {
        // While this is non-null, pixel reads pass through ColorTransformer and cover the full
        // image bounds.
        return this.palette;
    }

    /**
     * Sets the color palette.
     *
     * @param value the color palette.
     */
    @Deprecated
    public void setPalette(ColorTransform value) {
        this.palette = value;
    }

    /**
     * Gets a value indicating whether {@code RasterImage} is indexed.
     *
     * @return {@code true} if indexed; otherwise, {@code false}.
     */
    public boolean isIndexed() {
        // Always false; setIndexed has no effect here.
        return false;
    }

    /**
     * Sets a value indicating whether {@code RasterImage} is indexed.
     *
     * @param value {@code true} if indexed; otherwise, {@code false}.
     */
    public void setIndexed(boolean value) {
    }

    /**
     * Gets the width of the image border.
     *
     * @return the width of the image border.
     */
    public int getBorderWidth() {
        // Always 0; setBorderWidth has no effect here.
        return 0;
    }

    /**
     * Sets the width of the image border.
     *
     * @param value the width of the image border.
     */
    public void setBorderWidth(int value) {
    }

    /**
     * Gets the surface.
     *
     * @return the surface.
     */
    public FrameSink getSurface() {
        return surface;
    }

    /**
     * Sets the surface.
     *
     * @param value the surface.
     */
    public void setSurface(FrameSink value) {
        // A null surface is rejected. The surface is null only after disposal.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // Setting the instance already in use is a no-op, so the active surface is never disposed
        // by reassigning it. Any other previous surface is disposed if it is Disposable, and
        // callers must not keep using it.
        if (value != surface) {
            Disposable d = TypeConverter.tryCast(surface, Disposable.class);
            if (d != null) {
                d.dispose();
            }

            surface = value;
        }
    }

    /**
     * Processes the pixels.
     *
     * @param bounds the bounds.
     * @param action the action.
     */
    public void processPixels(Rectangle2 bounds, PixelSink action) {
        IntDataCallback callback = new IntDataCallback(this, action);
        Adapter.processRegion(bounds.copy(), callback);
    }

    /**
     * Processes the raw data.
     *
     * @param bounds  the bounds.
     * @param action  the action.
     * @param options the raw data settings.
     */
    public void processRawData(Rectangle2 bounds, ByteSink2 action, ImageOptions options) {
        RawDataCallback callback = new RawDataCallback(this, action, options);
        Adapter.processRegion(bounds.copy(), callback);
    }

    /**
     * Creates the filled pixels.
     *
     * @param rectangle the rectangle.
     * @return the result.
     */
    public int[] createFilledPixels(Rectangle2 rectangle) {
        // The fill value is the ARGB entry for index 0 of the color space, or 0 when no color
        // space is set.
        int fillArgb = 0;
        if (this.getColorSpace() != null) {
            fillArgb = this.getColorSpace().getArgbValue(0);
        }

        try {
            // The buffer length is computeRowBytes for the width times the height. A
            // NumberRangeException raised while sizing is rethrown as FrameworkException2.
            int[] buffer = new int[(int) (TypeConverter.computeRowBytes(rectangle.getWidth(), 9) * rectangle.getHeight())];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = fillArgb;
            }
            return buffer;
        } catch (NumberRangeException e) {
            throw new FrameworkException2();
        }
    }

    /**
     * Creates the raw buffer.
     *
     * @param bounds   the bounds.
     * @param settings the settings.
     * @return the result.
     */
    public byte[] createRawBuffer(Rectangle2 bounds, ImageOptions settings) {
        if (settings == null) {
            // A null settings object is rejected before any size is computed, because both size
            // branches read from it.
            throw new ArgumentNullException2("rawDataSettings");
        }

        int left = bounds.getLeft();
        int right = bounds.getRight();
        long bufferSize;
        // A region that does not span the full width gets a stride computed from bits per pixel,
        // rounding the right edge up and the left edge down. With bpp 4, left 3 and right 10, that
        // is (40 + 7) / 8 - 12 / 8 = 5 - 1 = 4 bytes per row.
        if (left != 0 || right != this.getWidth()) {
            ColorModel3 pixelDataFormat = settings.getFilter();
            int bpp = pixelDataFormat.getBitsPerPixel();
            int targetStride = (bpp * right + 7) / 8 - (bpp * left / 8);
            // The size is computed in long so the product of stride and height is not cut off by
            // int arithmetic before the cast below.
            bufferSize = (long) targetStride * bounds.getHeight();
        } else {
            // A full-width region takes its bytes per row from the settings' Y resolution. The
            // default surface sets this to width * 4.
            bufferSize = (long) settings.getYResolution() * bounds.getHeight();
        }

        try {
            return new byte[(int) bufferSize];
        } catch (NumberRangeException e) {
            throw new FrameworkException2();
        }
    }

    /**
     * Gets pixel color.
     *
     * @param x an x-coordinate.
     * @param y an y-coordinate.
     * @return pixel color.
     */
    public int getPixel(int x, int y) {
        this.checkNotDisposed();
        Rectangle2 rectangle = new Rectangle2(x, y, 1, 1);
        PixelCollector callback = new PixelCollector(rectangle.copy());
        this.readPixelsInternal(rectangle.copy(), true, callback);
        // If no block reaches the collector, the pixel array stays null and the call throws
        // instead of returning a value.
        if (callback.getPixels() != null && callback.getPixels().length != 0) {
            return callback.getPixels()[0];
        }

        throw new ParseException2("Cannot get pixel in evaluation mode. Please set license first.");
    }

    /**
     * Gets pixel color.
     *
     * @param x an x-coordinate.
     * @param y an y-coordinate.
     * @return pixel color.
     */
    public int readPixel(final int x, final int y) {
        return getPixel(x, y);
    }

    /**
     * Sets pixel color.
     *
     * @param x   an x-coordinate.
     * @param y   an y-coordinate.
     * @param clr a pixel color.
     */
    public void setPixel2(final int x, final int y, final int clr) {
        this.checkNotDisposed();
        final Rectangle2 rectangle = new Rectangle2(x, y, 1, 1);
        this.writePixelsInternal(rectangle, new int[]{clr}, true);
    }

    /**
     * Sets pixel color.
     *
     * @param x   an x-coordinate.
     * @param y   an y-coordinate.
     * @param clr a pixel color.
     */
    public void writePixel(final int x, final int y, final int clr) {
        setPixel2(x, y, clr);
    }

    /**
     * Gets the row pixels.
     *
     * @param y row offset.
     * @return the row pixels.
     */
    public int[] getRow(int y) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(0, y, this.getWidth(), 1);
        PixelCollector callback = new PixelCollector(rect.copy());
        this.readPixelsInternal(rect.copy(), true, callback);
        // Returns null when no block overlapping the row was delivered.
        return callback.getPixels();
    }

    /**
     * Sets the row pixels.
     *
     * @param y      row offset.
     * @param pixels the row pixels.
     */
    public void setRow(int y, int[] pixels) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(0, y, this.getWidth(), 1);
        this.writePixelsInternal(rect, pixels, true);
    }

    /**
     * Gets the pixels data.
     *
     * @param rect     the rectangle region.
     * @param callback the callback accepting read data.
     */
    @Override
    public void readPixelBlock(Rectangle2 rect, PixelSink callback) {
        this.checkNotDisposed();
        // readPixelsInternal overwrites the rectangle it receives with the clipped bounds, so a
        // copy is passed to leave the caller's rectangle unchanged. The same holds for the other
        // copy() calls made before internal reads and writes.
        this.readPixelsInternal(rect.copy(), true, callback);
    }

    /**
     * Gets the pixels data via int callback.
     *
     * @param rect     the rectangle region.
     * @param callback the callback accepting read data.
     */
    public void processPixelsWithCallback(Rectangle2 rect, IntRegionCallback callback) {
        this.checkNotDisposed();
        this.readPixelsInternal(rect.copy(), true, new IntPixelCallbackAdapter(callback));
    }

    /**
     * Gets the pixels.
     *
     * @param rect the rectangle region.
     * @return the pixels.
     */
    public int[] getPixels(Rectangle2 rect) {
        this.checkNotDisposed();
        PixelCollector callback = new PixelCollector(rect.copy());
        this.readPixelsInternal(rect.copy(), true, callback);
        return callback.getPixels();
    }

    /**
     * Gets the pixels.
     *
     * @param rect the rectangle region.
     * @return the pixels.
     */
    public int[] readPixels(Rectangle2 rect) {
        return getPixels(rect.copy());
    }

    /**
     * Gets the colors.
     *
     * @param rect the rectangle region.
     * @return the colors.
     */
    public CmykColor[] getColors(Rectangle2 rect) {
        this.checkNotDisposed();
        PixelCollector callback = new PixelCollector(rect.copy());
        this.readPixelsInternal(rect.copy(), true, callback);
        CmykColor[] colors = null;
        int[] pixels = callback.getPixels();
        // Stays null when no pixels were collected; no empty array is returned.
        if (pixels != null) {
            colors = ColorArrays.toColors(pixels);
        }

        return colors;
    }

    /**
     * Gets the data.
     *
     * @param rect     the rectangle.
     * @param settings the settings.
     * @param action   the action.
     */
    @Override
    public void readRawData(Rectangle2 rect, ImageOptions settings, ByteSink2 action) {
        this.checkNotDisposed();
        this.readRawDataInternal(rect.copy(), true, settings, action);
    }

    /**
     * Sets the data from a buffer. Not supported.
     *
     * @param buffer the buffer.
     * @param srcVer the source value.
     * @param rect   the rectangle.
     * @param srcCt  the source settings.
     */
    public void setRawData(byte[] buffer, final int srcVer, final Rectangle2 rect, final ImageOptions srcCt) {
        // Raw writes are not supported at this level and always throw.
        throw new NotSupportedException3();
    }

    /**
     * Sets the pixels.
     *
     * @param rect   the rectangle.
     * @param pixels the pixels.
     */
    public void setPixels(Rectangle2 rect, int[] pixels) {
        this.checkNotDisposed();
        this.writePixelsInternal(rect.copy(), pixels, true);
    }

    /**
     * Sets the pixels.
     *
     * @param rectangle the rectangle.
     * @param pixels    the pixels.
     */
    public void writePixels(Rectangle2 rectangle, int[] pixels) {
        setPixels(rectangle.copy(), pixels);
    }

    /**
     * Sets the pixels.
     *
     * @param rect   the rectangle.
     * @param colors the colors.
     */
    public void setColors(Rectangle2 rect, CmykColor[] colors) {
        this.setPixels(rect.copy(), ColorArrays.toArgbValues(colors));
    }

    /**
     * Sets the horizontal and vertical resolutions. Does nothing in this base class.
     *
     * @param value      the new horizontal resolution, in dots per inch.
     * @param resolution the new vertical resolution, in dots per inch.
     */
    public void setResolution(double value, double resolution) {
    }

    /**
     * Applies the colorSpace.
     *
     * @param colorSpace    the colorSpace
     * @param allowColorMap whether the current pixels are written back after the change
     */
    @Override
    public void applyColorSpace(ColorPalette2 colorSpace, boolean allowColorMap) {
        // The current pixels must be read before the color space changes and written back
        // afterwards, so the same ARGB values are stored under the new color space. Swapping the
        // order would read pixels through the new color space.
        if (allowColorMap) {
            Rectangle2 rectangle = this.getBounds().copy();
            int[] pixels = this.getPixels(rectangle.copy());
            this.setColorSpace(colorSpace);
            this.setPixels(rectangle.copy(), pixels);
        } else {
            this.setColorSpace(colorSpace);
        }
    }

    /**
     * Sets the color of the specified pixel. Not supported.
     *
     * @param x     The x-coordinate of the pixel to set.
     * @param y     The y-coordinate of the pixel to set.
     * @param color The new color for the specified pixel.
     */
    @Override
    public void setPixel(int x, int y, int color) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void setBounds(Rectangle2 bounds) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void writeRawByte(byte b) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void flush() {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void reset() {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void setFrame(int index) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void setScale(float scale) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void setColorTransform(float dx, float dy, float index) {
        throw new NotSupportedException3();
    }

    /**
     * Not supported.
     */
    public void setOpacity(float value) {
        throw new NotSupportedException3();
    }

    /**
     * Sets the bounds from the left, right, top and bottom margins.
     */
    public void cropTo(int x, int y, int width, int height) {
        // setBounds throws NotSupportedException3 in this class, so this call fails unless
        // setBounds is overridden.
        setBounds(new Rectangle2(x, width, this.getWidth() - x - y, this.getHeight() - width - height));
    }

    /**
     * Not supported.
     */
    public void applyFilter(float qualityLevel, boolean interpolationLevel, int resizePreserveRatio) {
        throw new NotSupportedException3();
    }

    /**
     * Applies the filter with the given value.
     */
    public void setQuality(float value) {
        // applyFilter throws NotSupportedException3 in this class, so this does too unless
        // applyFilter is overridden.
        applyFilter(value, true, 0);
    }

    /**
     * Processes the with callback.
     *
     * @param bounds the bounds.
     * @param action the action.
     */
    protected void processWithCallback(Rectangle2 bounds, PixelSink action) {
        // Each region produced by Adapter is handed to the current surface. With the default
        // surface this leads back into processPixels, which means nested Adapter passes over the
        // same region.
        ActionCallback callback = new ActionCallback(surface, action);
        Adapter.processRegion(bounds.copy(), callback);
    }

    /**
     * Writes the region.
     *
     * @param bounds the bounds.
     * @param buffer the buffer.
     */
    protected abstract void writeRegion(Rectangle2 bounds, int[] buffer);

    /**
     * Disposes managed resources.
     */
    @Override
    protected void disposeManagedResources() {
        // The surface is disposed before the base class releases its resources. Afterwards
        // getSurface returns null.
        Disposable d = TypeConverter.tryCast(surface, Disposable.class);
        if (d != null) {
            d.dispose();
        }

        surface = null;
        super.disposeManagedResources();
    }

    private int[] readPixelsInternal(Rectangle2 bounds, boolean checkDisposed, PixelSink callback) {
        this.checkNotDisposed();
        // The request is clipped to the image size, and the clipped rectangle is written back into
        // the rectangle this method received.
        final Rectangle2 clippedBounds = this.clipToSize(bounds.copy());
        clippedBounds.copyTo(bounds);
        // With a palette set, the callback is wrapped by ColorTransformer, which is given the
        // clipped region. The read region is then widened to the full image bounds, so the surface
        // reads the whole image rather than the clipped part.
        if (this.palette != null) {
            callback = ColorTransformer.transform(
                    this.palette.getSource(),
                    this.palette.getTarget(),
                    this.palette.getOptions(),
                    this.getWidth(),
                    this.getHeight(),
                    bounds.copy(),
                    callback);

            this.getBounds().copyTo(bounds);
        }

        return this.readRegionWith(bounds.copy(), null, checkDisposed, callback);
    }

    private void writePixelsInternal(Rectangle2 bounds, int[] buffer, boolean checkDisposed) {
        this.checkNotDisposed();
        // The buffer takes part in clipping, and the clipped bounds replace the request before
        // writeRegion is called.
        final Rectangle2 clippedBounds = this.clipToSize(bounds.copy(), buffer);
        clippedBounds.copyTo(bounds);
        this.writeRegion(bounds.copy(), buffer);
    }

    private int[] readRegionWith(Rectangle2 rectangle, int[] region, boolean takePixels, PixelSink callback) {
        this.processWithCallback(rectangle.copy(), callback);
        // Always returns null; results are delivered through the callback.
        return null;
    }

    private byte[] readRawDataInternal(Rectangle2 bounds, boolean checkDisposed, ImageOptions settings, ByteSink2 callback) {
        this.checkNotDisposed();
        final Rectangle2 clippedBounds = this.clipToSize(bounds.copy());
        clippedBounds.copyTo(bounds);
        byte[] rawData = new byte[8];
        // Data reaches the caller through the surface's raw read callback. The array returned here
        // is not what the callback receives.
        this.writeRawDataInternal(bounds.copy(), rawData, checkDisposed, settings, callback);
        return rawData;
    }

    private byte[] writeRawDataInternal(Rectangle2 bounds, byte[] rawBuffer, boolean checkBounds, ImageOptions srcCt, ByteSink2 callback) {
        surface.readRawData(bounds.copy(), srcCt, callback);
        return null;
    }

    private static class DefaultSurface implements FrameSink {

        private final RasterImage3 owner;

        public DefaultSurface(RasterImage3 owner) {
            this.owner = owner;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isAvailable() {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ImageOptions getImageOptions() {
            ImageOptions options = new ImageOptions();
            options.setFilter(ColorModel3.createDefault());
            // createRawBuffer uses this value as the byte count of a full-width row. For example,
            // a width of 250 gives 1000.
            options.setYResolution(this.owner.getWidth() * 4);
            return options;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void readPixelBlock(Rectangle2 bounds, PixelSink action) {
            owner.processPixels(bounds.copy(), action);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void readRawData(Rectangle2 bounds, ImageOptions rawSettings, ByteSink2 action) {
            owner.processRawData(bounds.copy(), action, rawSettings);
        }
    }

    private static class SetPixelsCallback implements PixelSink {

        private final RasterImage3 owner;

        public SetPixelsCallback(RasterImage3 owner) {
            this.owner = owner;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void accept(Rectangle2 rectangle, int[] pixels, Point2 stride, Point2 scanlinePadding) {
            owner.writeRegion(rectangle.copy(), pixels);
        }
    }

    private static class ActionCallback implements RowDataSink {

        private final FrameSink surface;

        private final PixelSink callback;

        public ActionCallback(FrameSink surface, PixelSink callback) {
            this.surface = surface;
            this.callback = callback;
        }

        @Override
        public void accept(Rectangle2 rectangle) {
            surface.readPixelBlock(rectangle.copy(), this.callback);
        }
    }

    private static class IntDataCallback implements RowDataSink {

        private final PixelSink callback;

        private final RasterImage3 owner;

        public IntDataCallback(RasterImage3 owner, PixelSink callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void accept(Rectangle2 rectangle) {
            int[] buffer = this.owner.createFilledPixels(rectangle.copy());
            // Every buffer delivered here holds the fill color from createFilledPixels, not stored
            // image data. The source offset is the block's top-left corner, and the target offset
            // is its (right, bottom) corner.
            this.callback.accept(rectangle.copy(), buffer, rectangle.getLocation().copy(), new Point2(rectangle.getRight(), rectangle.getBottom()));
        }
    }

    private static class RawDataCallback implements RowDataSink {

        private final ByteSink2 callback;

        private final RasterImage3 owner;

        private final ImageOptions settings;

        public RawDataCallback(RasterImage3 owner, ByteSink2 callback, ImageOptions settings) {
            this.owner = owner;
            this.callback = callback;
            this.settings = settings;
        }

        @Override
        public void accept(Rectangle2 bounds) {
            byte[] buffer = this.owner.createRawBuffer(bounds.copy(), settings);
            this.callback.accept(bounds.copy(), buffer, bounds.getLocation().copy(), new Point2(bounds.getRight(), bounds.getBottom()));
        }
    }

    private static class CallbackWrapper implements PixelSink {

        private PixelSink callback;

        private RasterImage3 owner;

        public CallbackWrapper(RasterImage3 owner, PixelSink callback) {
            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] data, Point2 srcOffset, Point2 targetOffset) {
            this.callback.accept(bounds.copy(), data, srcOffset.copy(), targetOffset.copy());
        }
    }

    private static class RawDataCallbackAdapter implements ByteSink2 {

        private ByteSink2 rawCallback;

        private RasterImage3 owner;

        private ImageOptions settings;

        public RawDataCallbackAdapter(RasterImage3 owner, ImageOptions settings, ByteSink2 rawCallback) {
            this.rawCallback = rawCallback;
            this.owner = owner;
            this.settings = settings;
        }

        @Override
        public void accept(Rectangle2 bounds, byte[] data, Point2 srcOffset, Point2 targetOffset) {
            this.rawCallback.accept(bounds.copy(), data, srcOffset.copy(), targetOffset.copy());
        }

        @Override
        public void accept(final Rectangle2 bounds, final byte[] data, final Point2 srcOffset, final Point2 targetOffset, final DecodeOptions decodeOptions) {
            // The overload with decode options always throws. Only the four-argument form forwards
            // to the wrapped callback.
            throw new NotSupportedException3();
        }
    }

    private static class IntPixelCallbackAdapter implements PixelSink {

        private final IntRegionCallback callback;

        public IntPixelCallbackAdapter(IntRegionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] data, Point2 srcOffset, Point2 targetOffset) {
            this.callback.accept(bounds.copy(), data, srcOffset.copy(), targetOffset.copy());
        }
    }

    private static class PixelCollector implements PixelSink {

        private int[] pixels;

        private Rectangle2 rect = new Rectangle2();

        /**
         * Keeps its own copy of the requested rectangle, so later changes to the caller's
         * rectangle do not affect which blocks match.
         */
        public PixelCollector(Rectangle2 rect) {
            rect.copyTo(this.rect);
        }

        public int[] getPixels() {
            return pixels;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] data, Point2 srcOffset, Point2 targetOffset) {
            // A block that matches the requested rectangle exactly is kept as is: the collector
            // holds the sender's array rather than a copy, so later writes into that array by the
            // sender show through getPixels().
            if (bounds.equals(TypeConverter.copyOf(this.rect))) {
                this.pixels = data;
            } else {
                Rectangle2 intersection = Rectangle2.intersect(this.rect.copy(), bounds.copy()).copy();
                if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                    if (this.pixels == null) {
                        try {
                            // The collector's buffer is created on the first partial block only,
                            // sized from computeRowBytes for the rectangle width times its height.
                            // An allocation that fails or overflows the range is rethrown as
                            // ParseException2 with the same message.
                            this.pixels = new int[(int) (TypeConverter.computeRowBytes(this.rect.getWidth(), 9) * this.rect.getHeight())];
                        } catch (OutOfMemoryError ate) {
                            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        } catch (NumberRangeException ex) {
                            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        }
                    }

                    int srcIndex;
                    int dstRow;
                    int dstCol;
                    // When the block spans exactly the collector's columns, rows are contiguous in
                    // both arrays and one copy moves the whole overlap. With rect top 10, width
                    // 100 and a block at top 12, the copy starts at index 200. With a block at top
                    // 8, dstIndex is -200, so the source skips its first 200 values and the copy
                    // starts at 0.
                    if (bounds.getLeft() == this.rect.getLeft() && bounds.getRight() == this.rect.getRight()) {
                        srcIndex = 0;
                        int dstIndex = (bounds.getTop() - this.rect.getTop()) * this.rect.getWidth();
                        if (dstIndex < 0) {
                            srcIndex = dstIndex * -1;
                            dstIndex = 0;
                        }

                        System.arraycopy(data, srcIndex, this.pixels, dstIndex, intersection.getWidth() * intersection.getHeight());
                    } else {
                        // Otherwise the overlap is copied row by row. Rows of the block above the
                        // rectangle are skipped as (rect top - block top) * block width, and
                        // columns left of it by adding the column difference. With rect left 5 and
                        // block left 2, each source row starts 3 entries in and lands at column 0.
                        srcIndex = 0;
                        dstRow = bounds.getTop() - this.rect.getTop();
                        if (dstRow < 0) {
                            srcIndex = (this.rect.getTop() - bounds.getTop()) * bounds.getWidth();
                            dstRow = 0;
                        }

                        dstCol = bounds.getLeft() - this.rect.getLeft();
                        if (dstCol < 0) {
                            srcIndex += dstCol * -1;
                            dstCol = 0;
                        }

                        for (int row = 0; row < intersection.getHeight(); ++row) {
                            // The source advances by the block width per row and the destination
                            // by the rectangle width. Mixing the two would shear the copied rows.
                            int dstIndex = row * bounds.getWidth();
                            int dstIndex2 = dstRow++ * this.rect.getWidth() + dstCol;
                            System.arraycopy(data, srcIndex + dstIndex, this.pixels, dstIndex2, intersection.getWidth());
                        }
                    }
                }
            }
        }
    }
}
