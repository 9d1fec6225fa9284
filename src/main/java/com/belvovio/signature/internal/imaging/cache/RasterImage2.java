/*
 * Abstract raster image that serves pixel and raw-byte reads through a replaceable FrameSourceApi
 * delegate and sends pixel writes to the subclass's writePixels. A read first clips the requested
 * rectangle to the image, then TileSplitter cuts it into tiles and each tile is requested from the
 * delegate. The default delegate calls back into streamPixels or streamRawData, which tile again
 * and give the sink a newly built buffer per tile. PixelCollector joins the tiles of one read into
 * a single row-major array for the array-returning getters. Palette, transparency and
 * bits-per-pixel set on the image are stamped onto each RawDataSettings2 it creates, and disposal
 * releases the delegate.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.core.engine.imaging.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ColorPalette;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ColorSpace2;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.FrameSourceApi;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.ImageSink;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.PixelConsumer;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.RegionLoader;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.RenderCallback;
import com.belvovio.signature.internal.core.engine.imaging.internal.sources.TransparencyInfo;
import com.belvovio.signature.internal.core.engine.imaging.system.IDisposable;

public abstract class RasterImage2 extends RasterLayer implements FrameSourceApi {
    /**
     * Copied, together with transparency and bitsPerPixel, into every RawDataSettings2 returned by
     * createRawDataSettings.
     */
    private ColorPalette palette;
    private TransparencyInfo transparency;
    /**
     * Stays 0 until set; createRawDataSettings copies it as is, 0 included.
     */
    private int bitsPerPixel;
    /**
     * Both constructors set this to a DefaultDelegate, and setDelegate refuses null, so it is only
     * null after disposeManaged clears it. isEnabled, createRawDataSettings and the pixel and
     * raw-data reads all go through it.
     */
    private FrameSourceApi delegate;

    protected RasterImage2() {
        delegate = new DefaultDelegate(this);
    }

    protected RasterImage2(RenderCallback pixelFormat) {
        super(pixelFormat);
        delegate = new DefaultDelegate(this);
    }

    public ColorPalette getPalette() {
        return palette;
    }

    public void setPalette(ColorPalette value) {
        palette = value;
    }

    public TransparencyInfo getTransparency() {
        return transparency;
    }

    public void setTransparency(TransparencyInfo value) {
        transparency = value;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }

    @Override
    public RawDataSettings2 createRawDataSettings() {
        // The delegate supplies the pixel format and line size. The image's palette, bits per
        // pixel and transparency then replace whatever the delegate put in those three fields.
        RawDataSettings2 settings = delegate.createRawDataSettings();
        settings.setPalette(palette);
        settings.setBitsPerPixel(bitsPerPixel);
        settings.setTransparency(transparency);
        return settings;
    }

    public PixelFormat2 createDefaultPalette() {
        return PixelFormat2.createIndexed1();
    }

    public int getDefaultPaletteIndex() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // Checked before the delegate is touched, because disposeManaged sets the delegate to
        // null.
        this.checkNotDisposed();
        return delegate.isEnabled();
    }

    public double getHorizontalResolution() {
        return 96;
    }

    public void setHorizontalResolution(double value) {
    }

    public double getVerticalResolution() {
        return 96;
    }

    public void setVerticalResolution(double value) {
    }

    public boolean isAlphaPremultiplied() {
        return false;
    }

    public void setAlphaPremultiplied(boolean value) {
    }

    public int getCompressionType() {
        return 0;
    }

    public void setCompressionType(int value) {
    }

    public FrameSourceApi getDelegate() {
        return delegate;
    }

    /**
     * Rejects null and does nothing when given the current delegate again. Otherwise it disposes
     * the old delegate, if it implements IDisposable, before storing the new one, so a replaced
     * delegate is disposed even if other code still holds it.
     */
    public void setDelegate(FrameSourceApi value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value != this.delegate) {
            IDisposable disposable = TypeHelper.as(this.delegate, IDisposable.class);
            if (disposable != null) {
                disposable.dispose();
            }

            this.delegate = value;
        }
    }

    /**
     * Passes a null callback to the subclass's processPixel.
     */
    public void processPixelAt(int x, int y) {
        processPixel(x, y, null);
    }

    public abstract void processPixel(int x, int y, RenderCallback callback);

    /**
     * Gets the whole pixels from image to the ithe specified callback.
     *
     * @param bounds     Source bounds of the image.
     * @param sinkBounds Sink.
     */
    public void streamPixels(Rectangle2 bounds, ImageSink sinkBounds) {
        // Each tile from TileSplitter is filled by PixelLoadTask through createPixelArray, so the
        // sink receives that default-filled array for every tile.
        PixelLoadTask callback = new PixelLoadTask(this, sinkBounds);
        TileSplitter.processTiles(bounds.copy(), callback);
    }

    /**
     * Tiles the same way as streamPixels, but each tile gets a zero-filled byte buffer sized by
     * createRawDataBuffer for the given settings.
     */
    public void streamRawData(Rectangle2 bounds, ColorSpace2 sinkBounds, RawDataSettings2 rawDataSettings) {
        RawDataLoadTask callback = new RawDataLoadTask(this, sinkBounds, rawDataSettings);
        TileSplitter.processTiles(bounds.copy(), callback);
    }

    /**
     * Every element is set to the color space's ARGB value for 0, or to 0 when no color space is
     * set. Example: 3 by 2 bounds give six entries.
     */
    public int[] createPixelArray(Rectangle2 bounds) {
        int defaultValue = 0;
        if (getColorSpace() != null) {
            defaultValue = getColorSpace().toArgb(0);
        }

        int len = 0;

        try {
            len = (int) ((long) bounds.getWidth() * bounds.getHeight());
        } catch (OverflowException e) {
            throw new OutOfMemoryException();
        }

        int[] retval = new int[len];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = defaultValue;
        }
        return retval;
    }

    public byte[] createRawDataBuffer(Rectangle2 bounds, RawDataSettings2 settings) {
        if (settings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        long len;
        int startX = bounds.getLeft(), endX = bounds.getRight();

        // A region spanning the full image width uses the settings' line size as is. A narrower
        // region counts only the bytes its pixels touch.
        if (startX == 0 && endX == getWidth()) {
            len = settings.getLineSize();
        } else {
            // The start byte rounds down and the end byte rounds up, so partly covered bytes at
            // both edges are included. At 1 bpp, x from 3 to 10 gives startByte 0 and endByte (10
            // + 7) / 8 = 2, so 2 bytes per line and 10 bytes for a height of 5.
            int bpp = settings.getColorPalette().getBitsPerPixel();
            int startByte = bpp*startX/8;
            int endByte = (bpp*endX + 7)/8;
            len = endByte - startByte; //one line size for this region
        }

        len *= bounds.getHeight(); //height*line size

        try {
            return new byte[(int) len];
        } catch (OverflowException e) {
            throw new OutOfMemoryException();
        }
    }

    /**
     * Reads a 1x1 region through the normal tiled read path and returns the first collected value.
     */
    public int getPixel(int x, int y) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(x, y, 1, 1);
        PixelCollector callback = new PixelCollector(rect.copy());
        this.readPixelRegion(rect.copy(), true, callback);

        // The collector keeps a null array if no delivered tile overlapped the requested pixel,
        // and that case throws instead of returning a value.
        if (callback.getPixels() == null || callback.getPixels().length == 0) {
            throw new ImageException("Cannot get pixel in evaluation mode. Please set license first.");
        }

        return callback.getPixels()[0];
    }

    public int getPixelValue(int x, int y) {
        return this.getPixel(x, y);
    }

    public void setPixel(int x, int y, int v) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(x, y, 1, 1);
        this.writePixelRegion(rect, new int[]{v}, true);
    }

    public void setPixelValue(int x, int y, int v) {
        this.setPixel(x, y, v);
    }

    /**
     * Reads the full-width row y; the result is null when no tile overlapped it.
     */
    public int[] getRow(int y) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(0, y, this.getWidth(), 1);
        PixelCollector callback = new PixelCollector(rect.copy());
        this.readPixelRegion(rect.copy(), true, callback);
        return callback.getPixels();
    }

    /**
     * Sends the rectangle (0, y, width, 1) and the array directly to the subclass's writePixels.
     */
    public void setRow(int y, int[] pixels) {
        this.checkNotDisposed();
        Rectangle2 rect = new Rectangle2(0, y, this.getWidth(), 1);
        this.writePixelRegion(rect, pixels, true);
    }

    @Override
    public void readPixels(Rectangle2 bounds, ImageSink callback) {
        this.checkNotDisposed();
        this.readPixelRegion(bounds.copy(), true, callback);
    }

    public void loadPixels(Rectangle2 bounds, PixelConsumer callback) {
        this.checkNotDisposed();
        // PixelCallbackAdapter turns the PixelConsumer into an ImageSink, so the same read path
        // serves both callback types.
        this.readPixelRegion(bounds.copy(), true, new PixelCallbackAdapter(callback));
    }

    /**
     * Returns the collector's row-major array, or null when no tile overlapped. When a single tile
     * matched the bounds exactly, this is the very array that tile supplied.
     */
    public int[] getPixels(Rectangle2 bounds) {
        this.checkNotDisposed();
        PixelCollector callback = new PixelCollector(bounds.copy());
        this.readPixelRegion(bounds.copy(), true, callback);
        return callback.getPixels();
    }

    public int[] getPixelsRegion(Rectangle2 bounds) {
        return this.getPixels(bounds.copy());
    }

    /**
     * Works like getPixels, then ColorConverter turns each ARGB int into an Rgb; a null array
     * stays null.
     */
    public Rgb[] getColors(Rectangle2 bounds) {
        this.checkNotDisposed();
        PixelCollector callback = new PixelCollector(bounds.copy());
        this.readPixelRegion(bounds.copy(), true, callback);
        int[] argb = callback.getPixels();

        Rgb[] rgbValues = null;

        if (argb != null) {
            rgbValues = ColorConverter.fromArgbArray(argb);
        }
        return rgbValues;
    }

    @Override
    public void readRawData(Rectangle2 bounds, RawDataSettings2 settings, ColorSpace2 rawDataCallback) {
        this.checkNotDisposed();
        this.readRawDataRegion(bounds.copy(), true, settings, rawDataCallback);
    }

    public void writeRawData(byte[] rawData, int length, Rectangle2 bounds, RawDataSettings2 settings) {
        throw new NotImplementedException();
    }

    public void setPixels(Rectangle2 bounds, int[] values) {
        this.checkNotDisposed();
        this.writePixelRegion(bounds.copy(), values, true);
    }

    public void setPixelsRegion(Rectangle2 bounds, int[] values) {
        this.setPixels(bounds.copy(), values);
    }

    public void setColors(Rectangle2 bounds, Rgb[] values) {

        // The Rgb values are packed into ARGB ints by ColorConverter before the normal pixel
        // write.
        this.setPixels(bounds.copy(), ColorConverter.toArgbArray(values));
    }

    public void setResolution(double horizontal, double vertical) {
    }

    @Override
    public void applyColorSpace(RenderCallback sourceColorSpace, boolean convert) {
        // Order matters here: the whole image is read while the old color space is still set, then
        // the new space is installed and the same ARGB values are written back through setPixels.
        if (convert) {
            Rectangle2 bounds = this.getBounds();
            int[] data = this.getPixels(bounds);

            this.setColorSpace(sourceColorSpace);
            this.setPixels(bounds, data);
        } else {
            //just replace
            this.setColorSpace(sourceColorSpace);
        }
    }

    @Override
    public void fillRun(int offset, int height, int value) {
        throw new NotImplementedException();
    }

    public void fillRectangle(Rectangle2 rect) {
        throw new NotImplementedException();
    }

    public void writeByte(byte value) {
        throw new NotImplementedException();
    }

    public void rotate90() {
        throw new NotImplementedException();
    }

    public void rotate270() {
        throw new NotImplementedException();
    }

    public void setOrientation(int orientation) {
        throw new NotImplementedException();
    }

    public void setOpacity(float opacity) {
        throw new NotImplementedException();
    }

    public void setColorTransform(float brightness, float saturation, float hue) {
        throw new NotImplementedException();
    }

    public void setContrast(float contrast) {
        throw new NotImplementedException();
    }

    public void crop(int left, int right, int top, int bottom) {
        fillRectangle(new Rectangle2(left, top, this.getWidth() - left - right, this.getHeight() - top - bottom));
    }

    public void applyFilter(float blurRadius, boolean usePreviewApproximation, int knownFilterID) {
        throw new NotImplementedException();
    }

    public void applyFilterDefault(float blurRadius) {
        applyFilter(blurRadius, true, 0);
    }

    /**
     * Tiles the bounds and asks the delegate for each tile through DelegateLoadTask. With
     * DefaultDelegate, each tile re-enters streamPixels and is tiled again there.
     */
    protected void streamPixelsWithDelegate(Rectangle2 bounds, ImageSink sinkAreaBounds) {
        DelegateLoadTask callback = new DelegateLoadTask(delegate, sinkAreaBounds);
        TileSplitter.processTiles(bounds.copy(), callback);
    }

    protected abstract void writePixels(Rectangle2 bounds, int[] argb);

    /**
     * Disposes the delegate when it implements IDisposable, clears the field, and only then runs
     * the base class's disposal.
     */
    @Override
    protected void disposeManaged() {
        IDisposable disposable = TypeHelper.as(delegate, IDisposable.class);
        if (disposable != null) {
            disposable.dispose();
        }

        delegate = null;
        super.disposeManaged();
    }

    /**
     * Accepts only a non-null array whose start and end points are exactly the rectangle's
     * top-left and bottom-right corners and that holds at least width times height values; for
     * example, 4 by 3 needs 12. Anything else throws ArgumentNullException or
     * ArgumentOutOfRangeException.
     */
    private static void validatePixelRegion(Rectangle2 expectedBounds, int[] pixels, Point2 startRegionPoint,
                                            Point2 endRegionPoint) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }

        if (Point2.coordsNotEqual(startRegionPoint, expectedBounds.getLocation())) {
            throw new ArgumentOutOfRangeException("start",
                    "Start point should correspond to rectangle location. " + "Other values currently not supported.");
        }

        if (Point2.coordsNotEqual(endRegionPoint,
                new Point2(expectedBounds.getRight(), expectedBounds.getBottom()))) {
            throw new ArgumentOutOfRangeException("end",
                    "End point should correspond to rectangle right bottom point. " +
                            "Other values currently not supported.");
        }

        int expectedLen = expectedBounds.getWidth()*expectedBounds.getHeight();
        if (pixels.length < expectedLen) {
            throw new ArgumentOutOfRangeException("pixels",
                    StringFormatter.concat(new String[]{"The pixels array cannot have less values than specified rectangle. " +
                                    "Expected at least ", IntParser.toString(expectedLen),
                            " integer values."}));
        }
    }

    private static void validateRawDataRegion(Rectangle2 expectedBounds, byte[] buffer, Point2 startRegionPoint,
                                              Point2 endRegionPoint, RawDataSettings2 rawDataSettings) {

        if (buffer == null) {
            throw new ArgumentNullException("data");
        }

        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        if (Point2.coordsNotEqual(startRegionPoint, expectedBounds.getLocation())) {
            throw new ArgumentOutOfRangeException("start",
                    "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point2.coordsNotEqual(endRegionPoint,
                new Point2(expectedBounds.getRight(), expectedBounds.getBottom()))) {
            throw new ArgumentOutOfRangeException("end",
                    "End point should correspond to rectangle right bottom point. " +
                            "Other values currently not supported.");
        }

        // The end byte here is the last byte touched (inclusive), hence the + 1. At 4 bpp, left 2
        // and right 7 give startByte 8 / 8 = 1 and endByte (28 - 1) / 8 = 3, so a line needs 3
        // bytes, the same count createRawDataBuffer reserves.
        int startByte = expectedBounds.getLeft()*rawDataSettings.getColorPalette().getBitsPerPixel()/8;
        int endByte = (expectedBounds.getRight()*rawDataSettings.getColorPalette().getBitsPerPixel() - 1)/8;
        int expectedLineSize = endByte - startByte + 1;

        if (rawDataSettings.getLineSize() < expectedLineSize) {
            throw new ArgumentOutOfRangeException("rawDataSettings",
                    StringFormatter.concat(new String[]{"The line size for raw data settings is incorrect. " +
                                    "Expected ",
                            IntParser.toString(expectedLineSize),
                            " bytes at least."}));
        }

        // A multi-line region needs lineSize times height bytes, while one line needs only its own
        // bytes. With lineSize 8 and expectedLineSize 3, height 1 needs 3 bytes and height 2 needs
        // 16.
        int expectedLen = rawDataSettings.getLineSize()*expectedBounds.getHeight();
        //special case for one line size
        if (expectedBounds.getHeight() == 1) {
            expectedLen = expectedLineSize;
        }

        if (buffer.length < expectedLen) {
            throw new ArgumentOutOfRangeException("data",
                    StringFormatter.concat(new String[]{"The raw data array cannot have less values than specified rectangle. " +
                                    "Expected at least ",
                            IntParser.toString(expectedLen),
                            " raw data values."}));
        }
    }

    /**
     * Clipping writes the clipped rectangle back into bounds, so the streamed region never extends
     * past the image.
     */
    private int[] readPixelRegion(Rectangle2 bounds, boolean invokeEvents, ImageSink callback) {
        this.checkNotDisposed();
        // clip the requested bounds to the image
        clipToBounds(bounds.copy()).copyTo(bounds);
        return this.readPixelRegionInto(bounds.copy(), new int[1], invokeEvents, callback);
    }

    /**
     * Calls writePixels only when invokeEvents is true; every caller in this class passes true.
     */
    private void writePixelRegion(Rectangle2 bounds, int[] values, boolean invokeEvents) {
        this.checkNotDisposed();
        if (invokeEvents) {
            this.writePixels(bounds.copy(), values);
        }
    }

    private int[] readPixelRegionInto(Rectangle2 bounds, int[] values, boolean invokeEvents,
                                      ImageSink callback) {
        this.streamPixelsWithDelegate(bounds.copy(), callback);
        return null;
    }

    /**
     * Clips the same way as readPixelRegion, then hands the read to the delegate, whose callback
     * receives the data.
     */
    private byte[] readRawDataRegion(Rectangle2 bounds, boolean invokeEvents, RawDataSettings2 settings,
                                     ColorSpace2 callback) {
        this.checkNotDisposed();
        // clip the requested bounds to the image
        clipToBounds(bounds.copy()).copyTo(bounds);
        byte[] buffer = new byte[4];
        this.readRawDataRegionInto(bounds.copy(), buffer, invokeEvents, settings, callback);
        return buffer;
    }

    private byte[] readRawDataRegionInto(Rectangle2 bounds, byte[] argb, boolean invokeEvents,
                                         RawDataSettings2 settings, ColorSpace2 callback) {
        this.delegate.readRawData(bounds.copy(), settings, callback);
        return null;
    }

    /**
     * Joins tiles, delivered in any order, into one row-major array covering the rectangle it was
     * built with; tiles that don't overlap that rectangle are ignored.
     */
    private static class PixelCollector implements ImageSink {
        private int[] pixels;
        private Rectangle2 bounds = new Rectangle2();

        public PixelCollector(Rectangle2 bounds) {
            bounds.copyTo(this.bounds);
        }

        public int[] getPixels() {
            return pixels;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] values, Point2 startPoint, Point2 pt2) {
            // A tile matching the whole rectangle is kept as is, without a copy, and replaces
            // anything gathered so far.
            if (bounds.equals(this.bounds)) {
                pixels = values;
                return;
            }

            Rectangle2 intersect = Rectangle2.intersect(this.bounds, bounds);
            if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
                // Allocated on the first overlapping tile that isn't the whole rectangle, sized to
                // the full target, so later tiles fill in their own parts.
                if (pixels == null) {
                    try {
                        pixels = new int[(int) ((long) this.bounds.getWidth() * this.bounds.getHeight())];
                    } catch (OutOfMemoryError exOfMemory) {
                        throw new ImageException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    } catch (OverflowException ex) {
                        throw new ImageException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    }
                }

                // With the same columns as the target, the overlapping rows are contiguous in both
                // arrays and one copy is enough; a tile starting above the target skips its
                // leading rows. Example: a 4x5 target at y 10 and a 4x4 tile at y 8 give destIndex
                // -8, so 8 source values are skipped and 8 values land at index 0.
                if (bounds.getLeft() == this.bounds.getLeft() && bounds.getRight() == this.bounds.getRight()) {
                    int startIndex = 0;
                    int destIndex = (bounds.getTop() - this.bounds.getTop()) * this.bounds.getWidth();
                    if (destIndex < 0) {
                        startIndex = destIndex * -1;
                        destIndex = 0;
                    }

                    System.arraycopy(values, startIndex, pixels, destIndex, intersect.getWidth() * intersect.getHeight());
                } else {
                    // Otherwise rows are copied one at a time. startIndex skips the tile's rows
                    // above the target, in tile width, and its columns left of the target, and
                    // left is the column offset inside the target. Example: a target at x 10 that
                    // is 4 wide, and a tile at x 8 that is 8 wide, both at y 0 and 2 high: left -2
                    // becomes startIndex 2, so values[2..5] go to pixels[0..3] and values[10..13]
                    // go to pixels[4..7].
                    int startIndex = 0;
                    int destIndex = bounds.getTop() - this.bounds.getTop();
                    if (destIndex < 0) {
                        startIndex = (this.bounds.getTop() - bounds.getTop()) * bounds.getWidth();
                        destIndex = 0;
                    }

                    destIndex *= this.bounds.getWidth();

                    int left = bounds.getLeft() - this.bounds.getLeft();
                    if (left < 0) {
                        startIndex += left * -1;
                        left = 0;
                    }

                    int h = intersect.getHeight();
                    int w = intersect.getWidth();

                    int boundsWidth = bounds.getWidth();
                    int resultWidth = this.bounds.getWidth();

                    for (int i = 0; i < h; i++) {
                        int currentStartIndex = startIndex + i * boundsWidth;
                        int currentDestIndex = destIndex + left;
                        destIndex += resultWidth;

                        System.arraycopy(values, currentStartIndex, pixels, currentDestIndex, w);
                    }
                }
            }
        }
    }

    /**
     * Validates each raw-data tile against its settings with validateRawDataRegion, then passes it
     * on to the wrapped callback.
     */
    private static class RawDataCallbackAdapter implements ColorSpace2 {
        private final ColorSpace2 callback;
        private final RasterImage2 owner;
        private final RawDataSettings2 settings;

        public RawDataCallbackAdapter(RasterImage2 owner, RawDataSettings2 settings, ColorSpace2 callback) {
            this.callback = callback;
            this.owner = owner;
            this.settings = settings;
        }

        @Override
        public void accept(Rectangle2 bounds, byte[] values, Point2 pt1, Point2 pt2) {
            validateRawDataRegion(bounds.copy(), values, pt1.copy(), pt2.copy(), settings);
            callback.accept(bounds.copy(), values, pt1.copy(), pt2.copy());
        }

        @Override
        public void accept(Rectangle2 bounds, byte[] data, Point2 pt1, Point2 pt2, DecodeOptions decodeOptions) {
            throw new NotImplementedException();
        }
    }

    private static class PixelCallbackAdapter implements ImageSink {
        private final PixelConsumer callback;

        public PixelCallbackAdapter(PixelConsumer callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] values, Point2 pt1, Point2 pt2) {
            callback.accept(bounds.copy(), values, pt1.copy(), pt2.copy());
        }
    }

    /**
     * Validates each pixel tile with validatePixelRegion before passing it on to the wrapped sink.
     */
    private static class PixelCallbackWrapper implements ImageSink {
        private final ImageSink callback;
        private final RasterImage2 owner;

        public PixelCallbackWrapper(RasterImage2 owner, ImageSink callback) {
            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public void accept(Rectangle2 bounds, int[] values, Point2 pt1, Point2 pt2) {
            validatePixelRegion(bounds.copy(), values, pt1.copy(), pt2.copy());
            callback.accept(bounds.copy(), values, pt1.copy(), pt2.copy());
        }
    }

    /**
     * The delegate installed by the constructors. It reports itself enabled and routes reads back
     * to the owner's streamPixels and streamRawData.
     */
    private static class DefaultDelegate implements FrameSourceApi {
        private final RasterImage2 owner;

        public DefaultDelegate(RasterImage2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public RawDataSettings2 createRawDataSettings() {
            RawDataSettings2 retval = new RawDataSettings2();
            retval.setColorPalette(PixelFormat2.createRgb32());
            // 4 bytes per pixel with no row padding; for example, a width of 100 gives 400 bytes
            // per row.
            retval.setLineSize(owner.getWidth() * 4);
            return retval;
        }

        @Override
        public void readPixels(Rectangle2 bounds, ImageSink callback) {
            owner.streamPixels(bounds.copy(), callback);
        }

        @Override
        public void readRawData(Rectangle2 bounds, RawDataSettings2 settings, ColorSpace2 callback) {
            owner.streamRawData(bounds.copy(), callback, settings);
        }
    }

    /**
     * Turns one tile into a delegate.readPixels call that feeds the shared sink.
     */
    private static class DelegateLoadTask implements RegionLoader {
        private final FrameSourceApi delegate;
        private final ImageSink callback;

        public DelegateLoadTask(FrameSourceApi delegate, ImageSink callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public void load(Rectangle2 bounds) {
            delegate.readPixels(bounds.copy(), callback);
        }
    }

    /**
     * Gives the sink the tile's default-filled array, with the tile's top-left and (right, bottom)
     * as start and end points, which are the corners validatePixelRegion requires.
     */
    private static class PixelLoadTask implements RegionLoader {
        private final ImageSink callback;
        private final RasterImage2 owner;

        public PixelLoadTask(RasterImage2 owner, ImageSink callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void load(Rectangle2 bounds) {
            int[] values = owner.createPixelArray(bounds.copy());
            callback.accept(bounds.copy(), values, bounds.getLocation().copy(), new Point2(bounds.getRight(), bounds.getBottom()));
        }
    }

    /**
     * Same as PixelLoadTask for raw data; the buffer is sized by createRawDataBuffer using the
     * settings captured at construction.
     */
    private static class RawDataLoadTask implements RegionLoader {
        private final ColorSpace2 callback;
        private final RasterImage2 owner;
        private final RawDataSettings2 settings;

        public RawDataLoadTask(RasterImage2 owner, ColorSpace2 callback, RawDataSettings2 settings) {
            this.callback = callback;
            this.owner = owner;
            this.settings = settings;
        }

        @Override
        public void load(Rectangle2 bounds) {
            byte[] values = owner.createRawDataBuffer(bounds.copy(), settings);
            callback.accept(bounds.copy(), values, bounds.getLocation().copy(), new Point2(bounds.getRight(), bounds.getBottom()));
        }
    }
}
