package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.common.api.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.common.api.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.common.api.imaging.extensions.ImageExtensions;
import com.belvovio.signature.internal.common.api.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.deskew.HoughSkewDetector;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.deconvolution.FilterPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.disposal.Releasable;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.coverage.AlphaCoverage;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ResourceTracker;
import com.belvovio.signature.internal.common.api.imaging.internal.files.FileHelper;
import com.belvovio.signature.internal.common.api.imaging.internal.files.FileDetails;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.common.api.imaging.internal.pixels.BindableLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageBoundsCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.common.api.imaging.internal.pixels.PixelLoaderHolder;
import com.belvovio.signature.internal.common.api.imaging.internal.pixels.PixelWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterLoaderRegistry;
import com.belvovio.signature.internal.common.api.imaging.internal.pixels.ReplaceColorProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SolidFillPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.UnpremultiplyLoader;
import com.belvovio.signature.internal.rendering4.ImagePageBuilder;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.core.base.runtime.internal.xmpbasic.XmpBasic;
import com.belvovio.signature.internal.c.a.i.palettehelper.AdjustPalette;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.common.api.imaging.xmp.XmpHeaderPi;
import com.belvovio.signature.internal.common.api.imaging.xmp.XmpMeta;
import com.belvovio.signature.internal.common.api.imaging.xmp.XmpPackage;
import com.belvovio.signature.internal.common.api.imaging.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.common.api.imaging.xmp.XmpTrailerPi;
import com.belvovio.signature.internal.common.api.imaging.xmp.schemas.xmpbaseschema.XmpBasicPackage;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;

public abstract class RasterImage extends Image implements IRasterImageArgb32PixelLoader, Argb32PixelTarget {
    protected XmpPacketWrapper xmpData;

    private boolean updateXmpData = false;
    private PixelLoaderHolder loaderHolder;
    private boolean premultiplyComponents = false;
    private IIndexedColorConverter rawIndexedColorConverter;
    private IColorConverter rawCustomColorConverter;
    private int rawFallbackIndex;
    private boolean useRawData = true;

    private PixelWriter pixelWriter;
    private final Color transparentColor = Color.getEmpty();
    private final ManagedDisposable resourceHolder = new ManagedDisposable();

    protected RasterImage() {
        initializeRaster();
        applyFormatHandlersFor(RasterImage.class, LicenseChecker.currentMethodName());
    }

    protected RasterImage(IColorPalette palette) {
        super(palette);
        initializeRaster();
        applyFormatHandlersFor(RasterImage.class, LicenseChecker.currentMethodName());
    }

    public boolean getPremultiplyComponents() {
        return premultiplyComponents;
    }

    public void setPremultiplyComponents(boolean value) {
        premultiplyComponents = value;
    }

    public boolean getUseRawData() {
        return useRawData;
    }

    public void setUseRawData(boolean value) {
        useRawData = value;
    }

    public boolean getUpdateXmpData() {
        return updateXmpData;
    }

    public void setUpdateXmpData(boolean value) {
        updateXmpData = value;
    }

    public XmpPacketWrapper getXmpData() {
        throw new NotImplementedException();
    }

    public void setXmpData(XmpPacketWrapper value) {
        throw new NotImplementedException();
    }

    public IIndexedColorConverter getRawIndexedColorConverter() {
        return rawIndexedColorConverter;
    }

    public void setRawIndexedColorConverter(IIndexedColorConverter value) {
        rawIndexedColorConverter = value;
    }

    public IColorConverter getRawCustomColorConverter() {
        return rawCustomColorConverter;
    }

    public void setRawCustomColorConverter(IColorConverter value) {
        rawCustomColorConverter = value;
    }

    public int getRawFallbackIndex() {
        return rawFallbackIndex;
    }

    public void setRawFallbackIndex(int value) {
        rawFallbackIndex = value;
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        // The settings come from the current loader, but the converters and fallback index set on
        // this image always override the loader's values.
        RawDataSettings result = getPixelLoader().getRawDataSettings();
        //  Copies color related conversion parameters
        result.setIndexedColorConverter(rawIndexedColorConverter);
        result.setFallbackIndex(rawFallbackIndex);
        result.setCustomColorConverter(rawCustomColorConverter);
        verifyLicense(LicenseChecker.currentMethodName());
        return result;
    }

    @Override
    public boolean isUsePalette() {
        return getRawDataFormat().isIndexed();
    }

    public final IColorPalette getPaletteIfUsed() {
        return isUsePalette() ? getPalette() : null;
    }

    /**
     * Gets native pixel format
     */
    public PixelDataFormat getRawDataFormat() {
        return PixelDataFormat.getRgbIndexed1Bpp();
    }

    /**
     * Gets raw line size in bytes
     */
    public int getRawLineSize() {
        return 0;
    }

    @Override
    public boolean isRawDataAvailable() {
        verifyNotDisposed();
        return getPixelLoader().hasRawData();
    }

    /**
     * The horizontal resolution, in dots per inch.
     */
    public double getHorizontalResolution() {
        return 96;
    }

    public void setHorizontalResolution(double value) {
        // Parameters does not have any use
    }

    /**
     * The vertical resolution, in dots per inch.
     */
    public double getVerticalResolution() {
        return 96;
    }

    public void setVerticalResolution(double value) {
        // Parameters does not have any use
    }

    /**
     * @return true if there is a transparent color
     */
    public boolean hasTransparentColor() {
        return false;
    }

    public void setTransparentColor(boolean value) {
        // No-op in the base class
    }

    /**
     * @return true if image transparent
     */
    public boolean hasAlpha() {
        return false;
    }

    public Color getTransparentColor() {
        return Color.getEmpty();
    }

    public void setTransparentColor(Color value) {
        value.CloneTo(transparentColor);
    }

    /**
     * Image opacity measured from 0 to 1. 0 is transparent image, 1 is opaque image.
     */
    public float getImageOpacity() {
        // Opacity is measured over every pixel, so the cost grows with the image area.
        AlphaCoverage sink = new AlphaCoverage(this);
        ///Opacity is evaluated by processing entire image
        PartialAreaProcessor.processRegionWithListener(getBounds(), sink, this);
        return sink.getCoverage();
    }

    protected IRasterImageArgb32PixelLoader getDataLoader() {
        verifyLicense(LicenseChecker.currentMethodName());
        return getPixelLoader().getLoader();
    }

    protected void setDataLoader(IRasterImageArgb32PixelLoader value) {
        // A null loader is rejected. To clear the loader, use clearPixelLoader.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        verifyLicense(LicenseChecker.currentMethodName());
        setPixelLoader(value);
    }

    /**
     * <p>
     * Sets an object that stores any user-defined data for this RasterImage.
     * </p>
     */
    @Override
    public void setTag(Object value) {
        // LoadOptions are never stored as the tag. Only their user data is kept, and that value
        // also decides the writer kind below.
        if (TypeHelper.isInstanceOf(value, LoadOptions.class)) {
            value = ((LoadOptions) value).getUserData();
        }

        super.setTag(value);

        int idMatch = 0;
        if (value != null) {
            idMatch = ObjectIds.getKind(value);
        }

        // Kind 2 selects the direct writer and kind 1 selects the converting writer. Any other
        // kind, including a null tag, keeps the current writer. The old writer is released before
        // it is replaced, and only the converting writer is registered.
        if (idMatch == 2) {
            ResourceTracker.release(pixelWriter);
            pixelWriter = new DirectPixelWriter();
        } else if (idMatch == 1) {
            ResourceTracker.release(pixelWriter);
            pixelWriter = new ConvertingPixelWriter();
            ResourceTracker.register(pixelWriter, this);
        }

        // Re-initiailise logic to re-impose the updated state
        resourceHolder.releaseNow();
        resourceHolder.addAction(new ReleaseAction(loaderHolder, pixelWriter));
    }

    @Override
    public boolean attachContext(UsageCounter result) {
        if (!super.attachContext(result)) {
            return false;
        }

        // Context id 1 selects the direct writer and id 2 the converting writer, which is the
        // reverse of the tag kinds in setTag. The writer is swapped only when the base class
        // accepted the context; otherwise false is returned and nothing changes.
        if (getContextId() == 1) {
            ResourceTracker.release(pixelWriter);
            pixelWriter = new DirectPixelWriter();
        } else if (getContextId() == 2) {
            ResourceTracker.release(pixelWriter);
            pixelWriter = new ConvertingPixelWriter();
            ResourceTracker.register(pixelWriter, this);
        }

        return true;
    }

    public IColorPalette getPaletteOrNull() {
        if (getPalette() != null) {
            return getPalette();
        }

        return null;
    }

    public boolean trySetPalette(IColorPalette palette) {
        // The palette is replaced only when one already exists. An image without a palette keeps
        // none and gets false.
        boolean result = getPalette() != null;
        if (result) {
            setPalette(palette);
        }

        return result;
    }

    /**
     * A DefaultPixelLoader is installed on first use. It calls back into getDefaultPixels and
     * getDefaultRawData, which return background-filled or zero buffers rather than decoded image
     * data.
     */
    private RasterImageLoader getPixelLoader() {
        if (loaderHolder.getCurrent() == null) {
            setPixelLoader(new DefaultPixelLoader(this));
        }

        return loaderHolder.getCurrent();
    }

    private void setPixelLoader(IRasterImageArgb32PixelLoader value) {
        RasterLoaderRegistry.setLoader(loaderHolder, value);
    }

    @Override
    public void exportToStream(Stream stream, ImageOptionsBase optionsBase, Rectangle bounds) {
        verifyNotDisposed();

        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // A resolution is filled in only when the options have none and both values are positive.
        // This class reports 96 × 96.
        if (optionsBase.getResolutionSettings() == null) {
            double x = getHorizontalResolution();
            double y = getVerticalResolution();

            if (x > 0 && y > 0) {
                optionsBase.setResolutionSettings(new ResolutionSetting(x, y));
            }
        }

        super.exportToStream(stream, optionsBase, bounds);
    }

    /**
     * Gets date and time the image was changed
     *
     * @param fromXmp when true and the file's last write time is available, that time is returned without querying XMP metadata
     */
    public Date getModifyDate(boolean fromXmp) {
        return DateTime2.toDate(getModifyDateValue(fromXmp));
    }

    /**
     * Gets date and time the image was changed
     *
     * @param fromXmp when true and the file's last write time is available, that time is returned without querying XMP metadata
     */
    public DateTime2 getModifyDateValue(boolean fromXmp) {
        String dateName = StringFormatter.EMPTY;
        boolean foundDateName = false;
        try {
            // Any failure while reading the file time is only logged. Lookup then continues with
            // XMP metadata.
            try {
                String filename = getFileName();
                if (!StringFormatter.isNullOrEmpty(filename)) {
                    if (FileHelper.exists(filename)) {
                        final FileDetails ti = new FileDetails(filename);
                        ti.refresh();
                        // The file time is kept as text in the "G" pattern and parsed back later.
                        // Whatever that pattern does not carry is lost.
                        dateName = ti.getLastWriteTime().format("G");
                        foundDateName = true;
                    }
                }
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringFormatter.concat(new String[]{"Exception on RasterImage.GetModifyDate: ", ex.toString()}));
            }

            // When fromXmp is true and a file time was found, that time is returned and XMP is
            // never read. Otherwise the XMP modify date comes first and the file time is only a
            // fallback.
            if (fromXmp && foundDateName) {
                return DateTime2.parse(dateName);
            }

            verifyLicense(LicenseChecker.currentMethodName());

            XmpPacketWrapper xmpPacket = getXmpData();
            if (xmpPacket != null) {
                for (XmpPackage item : xmpPacket.getPackages()) {
                    XmpBasicPackage basic = TypeHelper.tryCast(item, XmpBasicPackage.class);
                    if (basic != null) {
                        if (basic.containsKey(XmpBasic.MODIFY_DATE)) {
                            try {
                                // The stored value may be a DateTime2 or a string. A copy is
                                // returned so the caller does not share the instance held in the
                                // metadata.
                                return TypeHelper.castTo(basic.get_Item(XmpBasic.MODIFY_DATE), DateTime2.class).copy();
                            } catch (ClassCastException casex) {
                                return DateTime2.parse((String) basic.get_Item(XmpBasic.MODIFY_DATE));
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException excp) {
            throw new FrameworkException("Couldn't get the last modified date for the image", excp);
        }

        if (!StringFormatter.isNullOrEmpty(dateName)) {
            return DateTime2.parse(dateName);
        }

        // Neither an XMP date nor a file time was found.
        throw new FrameworkException("Couldn't get the last modified date for the image");
    }

    /**
     * Dithers the image without an external palette.
     *
     * @param channelDepth The number of bits for each channel
     * @param mixFactor    The amount of mixture between the original and the dithered image
     * @see #dither(int channelDepth, int mixFactor, IColorPalette palette)
     */
    public void dither(int channelDepth, int mixFactor) {
        dither(channelDepth, mixFactor, null);
    }

    /**
     * Dithers the image.
     *
     * @param channelDepth The number of bits for each channel
     * @param mixFactor    The amount of mixture between the original and the dithered image
     * @param palette      Optional parameter to specify an external palette
     */
    public abstract void dither(int channelDepth, int mixFactor, IColorPalette palette);

    /**
     * Performs the loading of pixels in bounds using the default implementation.
     */
    public void getDefaultPixels(Rectangle bounds, IPartialArgb32PixelLoader pixels) {
        Argb32LoaderAdapter processor = new Argb32LoaderAdapter(this, pixels);
        PartialAreaProcessor.processRegionWithListener(bounds, processor, this);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Performs the loading of raw data in bounds using the default implementation.
     */
    public void getDefaultRawData(Rectangle bounds, IPartialRawDataLoader rawDataLoader, RawDataSettings rawDataSettings) {
        RawDataLoaderAdapter processor = new RawDataLoaderAdapter(this, rawDataLoader, rawDataSettings);
        PartialAreaProcessor.processRegionWithListener(bounds, processor, this);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    public int[] getDefaultArgb32Pixels(Rectangle bounds) {
        // The background is palette entry 0 when there is a palette, and the empty color
        // otherwise.
        int paletteFiller = Color.getEmpty().toArgb();
        if (getPalette() != null) {
            paletteFiller = getPalette().getArgb32Color(0);
        }

        int[] pixels;
        try {
            // Width times height is taken as a long before the cast. For example, 50000 × 50000 =
            // 2,500,000,000 does not fit in an int.
            pixels = new int[(int) ((long) bounds.getWidth() * bounds.getHeight())];
        } catch (OverflowException ex) {
            throw new OutOfMemoryException();
        }

        //  Fills in background with index 0
        if (paletteFiller != 0) {
            Arrays.fill(pixels, paletteFiller);
        }

        verifyLicense(LicenseChecker.currentMethodName());
        return pixels;
    }

    public byte[] getDefaultRawData(Rectangle bounds, RawDataSettings rawSettings) {
        if (rawSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        final int left = bounds.getLeft();
        final int right = bounds.getRight();

        long lineSize;
        // A full-width request uses the line size from the settings as given. A partial-width
        // request gets a tight line: the left byte is rounded down and the right byte rounded up,
        // so bytes that hold only part of a pixel row are kept at both edges.
        if (left != 0 || right != getWidth()) {
            //  Reduce raw data buffer size
            int bitsPerPixel = rawSettings.getPixelDataFormat().getBitsPerPixel();
            // For example, at 4 bits per pixel with left 3 and right 6, byteLeft is 12/8 = 1 and
            // byteRight is (24+7)/8 = 3, giving a 2-byte line. At 1 bit per pixel with left 3 and
            // right 10, the values are 0 and 2.
            int byteLeft = bitsPerPixel * left / 8;
            int byteRight = (bitsPerPixel * right + 7) / 8;
            lineSize = byteRight - byteLeft;
        } else {
            lineSize = rawSettings.getLineSize();
        }

        // The line size times the height is computed in long arithmetic so the product is not
        // limited to int before the array is allocated. The buffer is returned zero-filled.
        long byteCount = lineSize * bounds.getHeight();
        byte[] result;
        try {
            result = new byte[(int) byteCount];
        } catch (OverflowException e) {
            throw new OutOfMemoryException();
        }
        verifyLicense(LicenseChecker.currentMethodName());

        return result;
    }

    /**
     * Gets the ARGB32 color of a pixel at the specified coordinates of the image.
     */
    public int getArgb32Pixel(int x, int y) {
        verifyNotDisposed();

        Rectangle rect = new Rectangle(x, y, 1, 1);
        PartialArgb32PixelLoader loader = new PartialArgb32PixelLoader(rect);
        loadPixelsWithLoader(rect, loader, false);
        int[] colors = loader.getPixels();
        // When the loader returns no pixels, this throws instead of returning a color.
        if ((colors == null) || (colors.length == 0)) {
            throw new FrameworkException("Cannot get pixel in evaluation mode. Please set license first.");
        }

        verifyLicense(LicenseChecker.currentMethodName());
        return colors[0];
    }

    /**
     * Gets a pixel at the specified coordinates.
     */
    public Color getPixel(int x, int y) {
        return Color.fromArgb(getArgb32Pixel(x, y));
    }

    /**
     * Sets the ARGB32 color of a pixel at the specified coordinates of the image.
     *
     * @param argb32Color ARGB32 color
     */
    public void setArgb32Pixel(int x, int y, int argb32Color) {
        writePixelsInternal(new Rectangle(x, y, 1, 1), new int[]{argb32Color});
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Sets a pixel at the specified coordinates.
     */
    public void setPixel(int x, int y, Color color) {
        writePixelsInternal(new Rectangle(x, y, 1, 1), new int[]{color.toArgb()});
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Reads scan line at the specified Y coordinate.
     */
    public Color[] readScanLine(int y) {
        return ArgbColorHelper.toColorArray(readArgb32ScanLine(y));
    }

    /**
     * Reads scan line at the specified Y coordinate.
     */
    public int[] readArgb32ScanLine(int y) {
        verifyNotDisposed();

        Rectangle rect = new Rectangle(0, y, getWidth(), 1);
        PartialArgb32PixelLoader loader = new PartialArgb32PixelLoader(rect);
        loadPixelsWithLoader(rect, loader, false);
        verifyLicense(LicenseChecker.currentMethodName());
        return loader.getPixels();
    }

    /**
     * Writes the specified pixel colors to the scan line at the specified Y coordinate.
     */
    public void writeScanLine(int y, Color[] pixelColors) {
        writeArgb32ScanLine(y, ArgbColorHelper.toArgbArray(pixelColors));
    }

    /**
     * Writes the specified pixel colors to the scan line at the specified Y coordinate.
     */
    public void writeArgb32ScanLine(int y, int[] pixelColors) {
        verifyNotDisposed();

        writePixelsInternal(new Rectangle(0, y, getWidth(), 1), pixelColors);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * /// Efficiently loads pixels in sequential order top-to bottom, left-to-right
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader pixels) {
        loadPartialPixelsInternal(area, pixels, false);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * /// Efficiently loads pixels in sequential order top-to bottom, left-to-right
     *
     * @param locked When true, the pixel loader is locked while loading
     */
    public final void loadPartialPixelsInternal(Rectangle area, IPartialArgb32PixelLoader pixels, boolean locked) {
        verifyNotDisposed();

        if (getPremultiplyComponents()) {
            //  In the case of premultiplied alpha, the straight alpha should be restored for premultiplied components
            pixels = new UnpremultiplyLoader(pixels);
        }

        loadPixelsWithLoader(area, pixels, locked);
    }

    /**
     * /// Efficiently loads pixels in sequential order top-to bottom, left-to-right
     */
    public void loadPartialPixels(Rectangle area, IPartialPixelLoader pixels) {
        verifyNotDisposed();

        IPartialArgb32PixelLoader colorDecoder = new PartialPixelLoaderAdapter(pixels);
        if (getPremultiplyComponents()) {
            //  In the case of premultiplied alpha, the straight alpha should be restored for premultiplied pixels
            colorDecoder = new UnpremultiplyLoader(colorDecoder);
        }

        loadPixelsWithLoader(area, colorDecoder, false);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Loads colors from specified area.
     */
    public int[] loadArgb32Pixels(Rectangle area) {
        verifyLicense(LicenseChecker.currentMethodName());

        return readArgb32PixelsInternal(area, false);
    }

    /**
     * Loads colors from specified area.
     */
    public final int[] readArgb32PixelsInternal(Rectangle area, boolean locked) {
        verifyNotDisposed();
        checkRectangleSize(area);

        // The outer buffer is kept apart from the decoder, because the decoder may be an
        // unpremultiplying wrapper. The pixels are read from the buffer itself.
        PartialArgb32PixelLoader loader = createPixelBuffer(area);
        IPartialArgb32PixelLoader colorDecoder = loader;
        if (getPremultiplyComponents()) {
            //  In the case of premultiplied alpha, the straight alpha should be restored for premultiplied components
            colorDecoder = new UnpremultiplyLoader(colorDecoder);
        }

        loadPixelsWithLoader(area, colorDecoder, locked);
        return loader.getPixels();
    }

    /**
     * Loads colors from specified area.
     */
    public long[] loadArgb64Pixels(Rectangle area) {
        verifyNotDisposed();
        checkRectangleSize(area);

        PartialArgb64PixelLoader loader = new PartialArgb64PixelLoader(area);
        loadPixelsWithLoader(area, loader, false);
        verifyLicense(LicenseChecker.currentMethodName());
        return loader.getPixels();
    }

    /**
     * /// Efficiently loads pixels in sequential order top-to bottom, left-to-right
     */
    public final void loadPartialArgb64Pixels(Rectangle area, IPartialArgb64PixelLoader pixels) {
        verifyNotDisposed();

        // The whole area is loaded into one buffer with the loader locked, and then delivered in a
        // single process64 call. Premultiplied components are not unpremultiplied on this path.
        PartialArgb64PixelLoader loader = new PartialArgb64PixelLoader(area.Clone());
        loadPixelsWithLoader(area, loader, true);
        pixels.process64(area, loader.getPixels(), area.getLocation(), new Point(area.getRight(), area.getBottom()));
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Loads colors from specified area.
     */
    public Color[] loadPixels(Rectangle area) {
        checkRectangleSize(area);
        verifyLicense(LicenseChecker.currentMethodName());
        return ArgbColorHelper.toColorArray(loadArgb32Pixels(area));
    }

    /**
     * Loads colors from specified area.
     */
    @Deprecated
    public CmykColor[] loadCmykPixels(Rectangle area) {
        verifyNotDisposed();
        checkRectangleSize(area);

        PartialArgb32PixelLoader loader = new PartialArgb32PixelLoader(area);
        IPartialArgb32PixelLoader colorDecoder = loader;
        if (getPremultiplyComponents()) {
            //  In the case of premultiplied alpha, the straight alpha should be restored for premultiplied components
            colorDecoder = new UnpremultiplyLoader(colorDecoder);
        }

        loadPixelsWithLoader(area, colorDecoder, false);

        CmykColor[] frameColors = null;
        int[] frameArgbColors = loader.getPixels();
        // When the loader produced no pixels, the result is null.
        if (frameArgbColors != null) {
            frameColors = CmykColor.toCmyk(frameArgbColors);
        }

        verifyLicense(LicenseChecker.currentMethodName());
        return frameColors;
    }

    /**
     * Loads colors from specified area.
     */
    public int[] loadCmyk32Pixels(Rectangle area) {
        verifyNotDisposed();

        PartialArgb32PixelLoader loader = new PartialArgb32PixelLoader(area);
        IPartialArgb32PixelLoader colorDecoder = loader;
        if (getPremultiplyComponents()) {
            //  In the case of premultiplied alpha, the straight alpha should be restored for premultiplied components
            colorDecoder = new UnpremultiplyLoader(colorDecoder);
        }

        loadPixelsWithLoader(area, colorDecoder, false);
        int[] cmykPixels = null;
        int[] frameArgbColors = loader.getPixels();
        // When the loader produced no pixels, the result is null.
        if (frameArgbColors != null) {
            cmykPixels = CmykColorHelper.toCmyk(frameArgbColors);
        }

        return cmykPixels;
    }

    /**
     * Loads raw pixel data in sequential order top-to bottom, left-to-right.
     */
    @Override
    public void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader) {
        verifyNotDisposed();

        // Empty or negative sizes are rejected before the size check and before the loader is
        // reached.
        if (area.getWidth() <= 0 || area.getHeight() <= 0) {
            throw new ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }

        checkRectangleSize(area);
        getPixelLoader().loadRawData(area, settings, loader);
    }

    /**
     * Loads raw pixel data of the intersection of the source rectangle and the bounds.
     */
    public void loadRawData(Rectangle source, Rectangle bounds, RawDataSettings settingsSource, IPartialRawDataLoader loader) {
        verifyNotDisposed();

        // Only the overlap of the two rectangles is loaded. When they do not overlap, an exception
        // is thrown.
        Rectangle intersected = Rectangle.intersect(source, bounds);
        if (intersected.getWidth() <= 0 || intersected.getHeight() <= 0) {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }

        checkRectangleSize(intersected);
        getPixelLoader().loadRawData(intersected, settingsSource, loader);
    }

    /**
     * Saves raw data directly to specified image region.
     *
     * @param rawData     A buffer with source data
     * @param sourceIndex An offset within the buffer
     * @param area        A region of the image to modify
     * @param settings    A source raw data format
     */
    public void saveRawData(byte[] rawData, int sourceIndex, Rectangle area, RawDataSettings settings) {
        throw new NotImplementedException();
    }

    /**
     * Saves colors to the specified area.
     */
    @Override
    public void saveArgb32Pixels(Rectangle area, int[] colors) {
        writePixelsInternal(area, colors);
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Saves colors to the specified area.
     */
    public void savePixels(Rectangle area, Color[] colors) {
        writePixelsInternal(area, ArgbColorHelper.toArgbArray(colors));
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Converts the image to a BufferedImage.
     */
    public BufferedImage toBitmap() {
        BufferedImage result = ImageExtensions.toJava(this);
        verifyLicense(LicenseChecker.currentMethodName());
        return result;
    }

    /**
     * Converts the image to a Bitmap2 holding this image's pixels.
     */
    public Bitmap2 toGraphicsBitmap() {
        Bitmap2 result = new Bitmap2(getWidth(), getHeight());
        int[] colors = loadArgb32Pixels(getBounds());
        BitmapRegions.writePixels(result, colors, getBounds(), getPalette());
        verifyLicense(LicenseChecker.currentMethodName());
        return result;
    }

    /**
     * Saves colors to the specified area.
     */
    @Deprecated
    public void saveCmykPixels(Rectangle area, CmykColor[] colors) {
        saveArgb32Pixels(area, CmykColor.toArgb32(colors));
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Saves colors to the specified area.
     */
    public void saveCmyk32Pixels(Rectangle area, int[] colors) {
        saveArgb32Pixels(area, CmykColorHelper.toArgb32(colors));
        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Setting resolution at once
     */
    public void setResolution(double horizontal, double vertical) {
        // Parameters does not have any use
    }

    /**
     * Sets the palette to the image.
     *
     * @param synchronize When true, the image pixels are loaded before the palette change and saved again afterwards.
     */
    @Override
    public void setPalette(IColorPalette palette, boolean synchronize) {
        if (synchronize) {
            // The pixels are read with the old palette and written back after the swap, so colors
            // are remapped to the new palette rather than reinterpreted. Buffers stay locked with
            // caching on, and syncRoot keeps other writers out.
            synchronized (syncRoot) {
                try {
                    lockBuffers(true);

                    Rectangle bounds = getBounds();
                    int[] resizedPixels = loadArgb32Pixels(bounds);
                    setPalette(palette);
                    saveArgb32Pixels(bounds, resizedPixels);
                } finally {
                    unlockBuffers(true);
                }
            }
        } else {
            setPalette(palette);
        }

        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Resizes the image to the specified width and height.
     */
    @Override
    public void resize(int width, int height, int settings) {
        throw new NotImplementedException();
    }

    /**
     * Resizes the image to the specified width and height.
     */
    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        throw new NotImplementedException();
    }

    /**
     * Crops the picture by the given image part
     */
    public void crop(Rectangle bounds) {
        throw new NotImplementedException();
    }

    /**
     * Binarizes the image using fixed threshold method.
     *
     * @param threshold The threshold.
     */
    public void binarizeFixed(byte threshold) {
        throw new NotImplementedException();
    }

    /**
     * Binarizes the image using Otsu method.
     */
    public void binarizeOtsu() {
        throw new NotImplementedException();
    }

    /**
     * Binarizes the image using the Bradley's Local Threshold method with the default zone.
     *
     * @param pLevel The level of the threshold.
     */
    public void binarizeBradley(double pLevel) {
        // A zone of -1 selects the default zone.
        binarizeBradley(pLevel, -1);
    }

    /**
     * Binarizes the image using the Bradley's Local Threshold method.
     *
     * @param pLevel The level of the threshold.
     * @param pZone  The zone size, or -1 for the default.
     */
    public void binarizeBradley(double pLevel, int pZone) {
        throw new NotImplementedException();
    }

    /**
     * Blends the picture with the specified area of another image
     *
     * @param firstImagePoint First image's location
     * @param layer           Second image
     * @param secondImageArea Second Image's location
     */
    public final void blend(Point firstImagePoint, RasterImage layer, Rectangle secondImageArea) {
        // In Java, (byte) 255 is -1, so the value has to be read as unsigned.
        blend(firstImagePoint, layer, secondImageArea, (byte) 255);
    }

    /**
     * Blends the picture with the specified area of another image using the defined alpha value
     *
     * @param firstImagePoint First image's location
     * @param layer           Second image
     * @param secondImageArea Second Image's location
     * @param opacity         Alpha channel value
     */
    public void blend(Point firstImagePoint, RasterImage layer, Rectangle secondImageArea, byte opacity) {
        throw new NotImplementedException();
    }

    /**
     * Blends the picture with default second image's area
     *
     * @param firstImagePoint First image's location
     * @param layer           Second image
     */
    public final void blend(Point firstImagePoint, RasterImage layer) {
        blend(firstImagePoint, layer, (byte) 255);
    }

    /**
     * Blends the picture with default second image's area
     *
     * @param firstImagePoint First image's location
     * @param layer           Second image
     * @param opacity         Alpha channel value
     */
    public final void blend(Point firstImagePoint, RasterImage layer, byte opacity) {
        // The whole layer is used as the source area.
        blend(firstImagePoint, layer, layer.getBounds(), opacity);
    }

    /**
     * Grayscales the image
     */
    public void grayscale() {
        throw new NotImplementedException();
    }

    /**
     * Adjusts the brightness of the image to the given brightness value
     */
    public void adjustBrightness(int value) {
        throw new NotImplementedException();
    }

    /**
     * Adjusts the contrast of the image to the given contrast value
     */
    public void adjustContrast(float value) {
        throw new NotImplementedException();
    }

    /**
     * Adjusts the gamma of the image
     *
     * @param redGamma   The red gamma value
     * @param greenGamma The green gamma value
     * @param blueGamma  The blue gamma value
     */
    public void adjustGamma(float redGamma, float greenGamma, float blueGamma) {
        throw new NotImplementedException();
    }

    /**
     * Adjusts the gamma of the image
     *
     * @param gamma The gamma value
     */
    public void adjustGamma(float gamma) {
        throw new NotImplementedException();
    }

    /**
     * Crops the picture by cutoff the pixels of image in all of four borders of Image
     *
     * @param left   Left border
     * @param right  Right border
     * @param top    Top border
     * @param bottom Bottom border
     */
    public void crop(final int left, final int right, final int top, final int bottom) {
        // All zero borders return without locking or cropping.
        if (left == 0 && right == 0 && top == 0 && bottom == 0) {
            return;
        }

        synchronized (syncRoot) {
            // The new size shrinks by both opposite borders. For example, width 100 with left 10
            // and right 5 gives 85.
            crop(new Rectangle(left, top, getWidth() - left - right, getHeight() - top - bottom));
        }
    }

    /**
     * Rotates the picture using the defined angle
     *
     * @param angle           The angle in degree
     * @param resizeToFit     Allows the image to be resize to fit the specified angles
     * @param backgroundColor The background color
     */
    public void rotate(float angle, boolean resizeToFit, Color backgroundColor) {
        throw new NotImplementedException();
    }

    /**
     * Rotates the picture using the defined angle
     *
     * @param angle The angle in degree
     */
    public void rotate(float angle) {
        rotate(angle, true, Color.getEmpty());
    }

    /**
     * Gets skew angle of the image.
     */
    public final float getSkewAngle() {
        HoughSkewDetector detector = new HoughSkewDetector(this);
        try {
            RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
            // The image is registered in the shared load cache, keyed by the cache's hash code
            // XORed with this image's hash code.
            loadCache.addReference(this, loadCache.hashCode() ^ hashCode());
            loadCache.loadPartialPixels(this, getBounds(), detector);
            verifyLicense(LicenseChecker.currentMethodName());
            return (float) detector.enumeratePixels();
        } finally {
            detector.close();
        }
    }

    public final void normalizeAngle() {
        normalizeAngle(true, Color.getEmpty());
    }

    public void normalizeAngle(boolean resizeToFit, Color backgroundColor) {
        // Rotating by the negative skew angle levels the image.
        rotate(-getSkewAngle(), resizeToFit, backgroundColor);
    }

    /**
     * Filters the area of the image using specified filter options
     *
     * @param area          Filter area
     * @param filterOptions Filter options
     */
    public void filter(Rectangle area, FilterOptionsBase filterOptions) {
        synchronized (syncRoot) {
            // Flag 4 always caches in this class.
            boolean shouldCache = shouldCache(4);
            try {
                lockBuffers(shouldCache);
                // Progress is advanced first and then reported as Initialization, Processing and
                // Finalization, in that order.
                ProgressHelper.advance(this, 3);
                ProgressHelper.raiseEvent(this, EventType.Initialization);

                // The filter covers only the part of the area inside the image. An area entirely
                // outside yields an empty rectangle.
                Rectangle clientBounds = Rectangle.intersect(area, getBounds());

                FilterPixelLoader argbFilter = new FilterPixelLoader(this, clientBounds, filterOptions);
                try {
                    PartialArgbPixelSource argbFilterLoader = new PartialArgbPixelSource(this, argbFilter);
                    clientBounds = Rectangle.intersect(clientBounds, getBounds());

                    ProgressHelper.raiseEvent(this, EventType.Processing);
                    argbFilterLoader.process(clientBounds);
                } finally {
                    argbFilter.dispose();
                }

                ProgressHelper.raiseEvent(this, EventType.Finalization);
                //  If image uses palette then it should be repaletted
                if (getPalette() != null) {
                    //  Gets entries count
                    IColorPalette adjustedPalette = AdjustPalette.getImagePalette(this, getPalette().getEntriesCount());
                    if (adjustedPalette != null) {
                        setPalette(adjustedPalette);
                    }
                }
            } finally {
                unlockBuffers(shouldCache);
            }

            verifyLicense(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Replaces a color in the image with the defined color.
     */
    public void replaceColor(Color original, byte delta, Color replaceWith) {
        replaceColor(original.toArgb(), delta, replaceWith.toArgb());
    }

    /**
     * Replaces a color in the image with the defined color.
     */
    public void replaceColor(int original, byte delta, int replaceWith) {
        verifyNotDisposed();

        ReplaceColorProcessor processor = new ReplaceColorProcessor(
                original, delta, replaceWith, this, false);

        PartialAreaProcessor.processRegionWithListener(getBounds(), processor, this);

        verifyLicense(LicenseChecker.currentMethodName());
    }

    /**
     * Replaces non-transparent colors of the image with the defined color.
     */
    public void replaceNonTransparentColors(Color color) {
        replaceNonTransparentColors(color.toArgb());
    }

    /**
     * Creates page of page container from current image object
     */
    @Override
    public Page2 createImageData(ImageOptionsBase options, int pageNumber, Rectangle pageSize) {
        RasterImage currentFrame;
        // A full frame taken from an animation frame is a separate image, and it is closed after
        // rasterizing. This image itself is never closed here.
        if (options.getFullFrame() && TypeHelper.isInstanceOf(this, IAnimationFrame.class)) {
            currentFrame = ((IAnimationFrame) this).getFullFrame();
        } else {
            currentFrame = this;
        }

        Page2 result = ImagePageBuilder.rasterizeToDocument(currentFrame, options.getVectorRasterizationOptions(), pageNumber, Size.to_SizeF(pageSize.getSize()));
        if (currentFrame != this) {
            currentFrame.close();
        }

        return result;
    }

    public void replaceNonTransparentColors(int argb32Color) {
        verifyNotDisposed();

        SolidFillPixelLoader filter = new SolidFillPixelLoader(argb32Color, this, false);

        PartialAreaProcessor.processRegionWithListener(getBounds(), filter, this);

        verifyLicense(LicenseChecker.currentMethodName());
    }

    public void setLoaderFromPixelLoader(IRasterImageArgb32PixelLoader loader) {
        // A bindable loader is bound to this image first, and the bound result is what gets
        // installed.
        if (loader instanceof BindableLoader) {
            loader = ((BindableLoader) loader).bind(this);
        }

        setPixelLoader(loader);
    }

    @Override
    protected boolean shouldCache(int flags) {
        if (flags == 4) {
            return true;
        } else {
            return super.shouldCache(flags);
        }
    }

    /**
     * Includes information about modification time in XMP metadata
     */
    protected void updateMetadata() {
        // This does nothing unless updateXmpData is set.
        if (updateXmpData) {
            try {
                XmpPacketWrapper xmpPacket = getXmpData();
                // A missing packet gets a new one whose header carries a fresh GUID.
                if (xmpPacket == null) {
                    XmpHeaderPi header = new XmpHeaderPi(Guid2.newGuid().toString());
                    XmpTrailerPi trailer = new XmpTrailerPi(true);
                    XmpMeta meta = new XmpMeta();

                    xmpPacket = new XmpPacketWrapper(header, trailer, meta);
                }

                XmpBasicPackage basic = null;
                // The first XmpBasicPackage in the packet is reused. One is added only when there
                // is none.
                for (XmpPackage item : xmpPacket.getPackages()) {
                    basic = TypeHelper.tryCast(item, XmpBasicPackage.class);
                    if (basic != null) {
                        break;
                    }
                }

                if (basic == null) {
                    basic = new XmpBasicPackage();
                    xmpPacket.addPackage(basic);
                }

                basic.setModifyDate(DateTime2.now());
                setXmpData(xmpPacket);
                verifyLicense(LicenseChecker.currentMethodName());
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringFormatter.concat(new String[]{"Exception on RasterImage.UpdateMetadata: ", ex.toString()}));
            }
        }
    }

    /**
     * /// Writes modified rectangle directly to the image
     *
     * @param bounds Modified rectangle
     * @param pixels Stored pixels, in integer ARGB format
     */
    protected void saveArgb32Rectangle(Rectangle bounds, int[] pixels) {
        throw new NotImplementedException();
    }

    /**
     * Releases all resources
     */
    final void releaseRasterResources() {
        ImageBoundsCache.removeEntry(this);
        ResourceTracker.release(pixelWriter);

        // Release runs from both releaseReferences and releaseManagedResources, so it has to
        // tolerate repeated calls and a missing holder.
        if ((loaderHolder != null ? loaderHolder.getCurrent() : null) != null) {
            clearPixelLoader();
        }

        resourceHolder.releaseNow();
    }

    @Override
    protected void releaseReferences() {
        releaseRasterResources();
        super.releaseReferences();
    }

    @Override
    protected void releaseManagedResources() {
        releaseRasterResources();
        super.releaseManagedResources();
    }

    public PartialArgb32PixelLoader createPixelBuffer(Rectangle area) {
        return new PartialArgb32PixelLoader(area);
    }

    private void initializeRaster() {
        // This runs from both constructors, before the format handlers are applied. The release
        // action captures the holder and the writer chosen here.
        loaderHolder = new PixelLoaderHolder(this);

        useRawData = true;

        //  Licensed images write through the converting writer, others write directly
        if (RasterImageHelper.isLicensed(this)) {
            pixelWriter = new ConvertingPixelWriter();
            ResourceTracker.register(pixelWriter, this);
        } else {
            pixelWriter = new DirectPixelWriter();
        }

        resourceHolder.addAction(new ReleaseAction(loaderHolder, pixelWriter));
    }

    private static void checkRectangleSize(Rectangle bounds) {
        // The area is rejected when its pixel count exceeds the largest int array length. For
        // example, 65536 × 32768 = 2^31 is one too many.
        if ((long) bounds.getWidth() * bounds.getHeight() > ((long) Integer.MAX_VALUE)) {
            throw new ImageException("Too large rectangle! So large array does not support by Java!");
        }
    }

    private void clearPixelLoader() {
        RasterLoaderRegistry.setLoader(loaderHolder, null);
    }

    private void loadPixelsWithLoader(Rectangle bounds, IPartialArgb32PixelLoader pixels, boolean locked) {
        verifyNotDisposed();

        //  Fits the requested bounds to the image
        bounds = getFitRectangle(bounds);

        RasterImageLoader loader = getPixelLoader();
        // The lock state is set on every load, so each call overrides the previous caller's
        // choice.
        loader.setLoaderLocked(locked);
        loader.loadPixels(bounds, pixels);
    }

    private void writePixelsInternal(Rectangle area, int[] colors) {
        synchronized (syncRoot) {
            // Flag 6 is left to the base class. Buffers are unlocked in finally even when the
            // disposed check or the write throws.
            boolean shouldCache = shouldCache(6);

            try {
                lockBuffers(shouldCache);
                verifyNotDisposed();
                // The image is marked modified before the writer runs, so the flag is set even if
                // the write then fails.
                setModified(true);

                pixelWriter.write(this, area, colors);
            } finally {
                unlockBuffers(shouldCache);
            }
        }
    }

    private static final class ReleaseAction implements Releasable {
        private final PixelLoaderHolder loaderHolder;
        private final PixelWriter writer;

        public ReleaseAction(PixelLoaderHolder loaderHolder, PixelWriter writer) {
            this.loaderHolder = loaderHolder;
            this.writer = writer;
        }

        @Override
        public void release() {
            RasterLoaderRegistry.setLoader(loaderHolder, null);
            ResourceTracker.release(writer);
        }
    }

    private static class PartialPixelLoaderAdapter implements IPartialArgb32PixelLoader {
        private final IPartialPixelLoader pixelLoader;

        PartialPixelLoaderAdapter(IPartialPixelLoader pixelLoader) {
            this.pixelLoader = pixelLoader;
        }

        @Override
        public void process(Rectangle area, int[] argbPixels, Point start, Point end) {
            // Each chunk is converted to Color objects on every call.
            pixelLoader.process(area, ArgbColorHelper.toColorArray(argbPixels), start, end);
        }
    }

    private static class RawDataLoaderAdapter implements MemoryEstimatingProcessor {
        private final IPartialRawDataLoader rawLoader;
        private final RasterImage image;
        private final RawDataSettings settings;

        RawDataLoaderAdapter(RasterImage image, IPartialRawDataLoader rawLoader, RawDataSettings settings) {
            this.image = image;
            this.rawLoader = rawLoader;
            this.settings = settings;
        }

        @Override
        public final MemoryScope getBufferSettings() {
            return image.getBufferSettings();
        }

        @Override
        public final void setBufferSettings(MemoryScope memorySettings) {
            // Buffer settings always come from the image and cannot be replaced.
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle area) {
            // The buffer is zero-filled and sized for this area with the adapter's settings.
            byte[] rawData = image.getDefaultRawData(area, settings);
            rawLoader.process(area, rawData, area.getLocation(), new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public final long getRegionByteCount(Rectangle area) {
            return getLineByteCount(area) * area.getHeight();
        }

        @Override
        public final long getLineByteCount(Rectangle area) {
            final int left = area.getLeft();
            final int right = area.getRight();

            long result;
            // This uses the same rounding as getDefaultRawData, so the size estimate matches the
            // buffer that process() allocates. For example, 1 bit per pixel over columns 3..10
            // gives 2 bytes per line.
            if (left != 0 || right != image.getWidth()) {
                int bpp = settings.getPixelDataFormat().getBitsPerPixel();

                int leftByte = bpp * left / 8;
                int rightByte = (bpp * right + 7) / 8;

                result = rightByte - leftByte;
            } else {
                result = settings.getLineSize();
            }

            return result;
        }

        @Override
        public final long getBytesPerPixel() {
            return 4;
        }
    }

    private static class Argb32LoaderAdapter implements MemoryEstimatingProcessor {
        private final IPartialArgb32PixelLoader argbLoader;
        private final RasterImage image;

        Argb32LoaderAdapter(RasterImage image, IPartialArgb32PixelLoader argbLoader) {
            this.image = image;
            this.argbLoader = argbLoader;
        }

        @Override
        public final MemoryScope getBufferSettings() {
            return image.getBufferSettings();
        }

        @Override
        public final void setBufferSettings(MemoryScope memorySettings) {
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle area) {
            // The pixels are background only, taken from palette entry 0 or the empty color.
            int[] argbPixels = image.getDefaultArgb32Pixels(area);
            argbLoader.process(area, argbPixels, area.getLocation(), new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public final long getRegionByteCount(Rectangle area) {
            return getLineByteCount(area) * area.getHeight();
        }

        @Override
        public final long getLineByteCount(Rectangle area) {
            // Four bytes per ARGB32 pixel, so a 100-pixel-wide area needs 400 bytes per line.
            return getBytesPerPixel() * area.getWidth();
        }

        @Override
        public final long getBytesPerPixel() {
            return 4;
        }
    }

    private static class DefaultPixelLoader implements IRasterImageArgb32PixelLoader {
        private final RasterImage image;

        public DefaultPixelLoader(RasterImage image) {
            this.image = image;
        }

        @Override
        public boolean isRawDataAvailable() {
            return true;
        }

        @Override
        public RawDataSettings getRawDataSettings() {
            RawDataSettings rawSettings = new RawDataSettings();
            rawSettings.setPixelDataFormat(PixelDataFormat.getRgb32Bpp());
            // Lines are 32 bits per pixel with no padding, so a 640-pixel-wide image has 2560-byte
            // lines.
            rawSettings.setLineSize(image.getWidth() * 4);
            return rawSettings;
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader pixels) {
            image.getDefaultPixels(area, pixels);
        }

        @Override
        public void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader) {
            image.getDefaultRawData(area, loader, settings);
        }
    }

    /**
     * Uses pixel conversion cache to save pixels via PixelFilter
     */
    private static class ConvertingPixelWriter extends PixelWriter {
        /**
         * ResourceTracker.lookup(this) needs this writer to be registered already. That is why
         * every ConvertingPixelWriter is registered right after it is created, while a
         * DirectPixelWriter never is.
         */
        @Override
        public void write(RasterImage image, Rectangle area, int[] colors) {
            // The cache key is this image's hash code XORed with the hash code of the shared lock
            // object.
            PixelFilter filter = ImageBoundsCache.applyToRaster(image, area, colors, image.hashCode() ^ ImageBoundsCache.lock.hashCode());
            ResourceTracker.lookup(this).write(image, area, colors, image.getPaletteIfUsed(), filter);

            image.saveArgb32Rectangle(area, colors);
        }
    }

    /**
     * Writes pixels directly without conversion
     */
    private static class DirectPixelWriter extends PixelWriter {
        @Override
        public void write(RasterImage image, Rectangle area, int[] colors) {
            image.saveArgb32Rectangle(area, colors);
        }
    }
}
