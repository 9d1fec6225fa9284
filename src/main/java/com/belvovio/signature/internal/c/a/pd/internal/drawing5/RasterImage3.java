package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.ImageBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.alphacoverage.AlphaCoverage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsaving.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsaving.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.skewdetection.SkewAngleDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpkeys.XmpDateKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.Argb32Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.Argb64Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DataLoaderBinder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DataLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DataLoaderHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.NonTransparentColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelRegionProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelWriterPolicy;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterDataProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RawDataAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RenderContextHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.RectangleTooLargeException;
import com.belvovio.signature.internal.c.a.pd.internal.converters3.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.l59t.PaletteAdjuster;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.xmpbasic.XmpBasicSchema;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XpacketHeader;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpTrailer;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMeta2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSchema;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;

/**
 * Base class for all raster images (jpeg, bmp, png and tif images).
 */
public abstract class RasterImage3 extends com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2
        implements RasterDataProvider, DataLoader {
    protected com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata xmpData;

    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DataLoaderHolder dataLoaderHolder;
    private boolean updateXmpData = false;
    private boolean premultiplyComponents = false;
    private boolean useRawData = true;

    private IndexedColorConverter rawIndexedColorConverter;
    private int rawFallbackIndex;
    private CustomColorConverter rawCustomColorConverter;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelWriter pixelSaver;
    /**
     * Final, so setTransparentColor overwrites its contents rather than replacing the reference.
     */
    private final Color2 transparentColor = Color2.getEmpty();

    protected RasterImage3() {
        initialize();
    }

    protected RasterImage3(ImagePalette imagePalette) {
        super(imagePalette);
        initialize();
    }

    /**
     * Returns a value indicating whether the loaded pixels are to be premultiplied.
     *
     * @return {@code true}, if the loaded pixels are to be premultiplied;
     * otherwise, {@code false}.
     */
    public boolean getPremultiplyComponents() {
        return this.premultiplyComponents;
    }

    /**
     * Sets a value indicating whether the loaded pixels are to be premultiplied.
     *
     * @param premultiplyComponents {@code true}, if the loaded pixels are to be
     *                              premultiplied; otherwise, {@code false}.
     */
    public void setPremultiplyComponents(boolean premultiplyComponents) {
        this.premultiplyComponents = premultiplyComponents;
    }

    public boolean getUseRawData() {
        return this.useRawData;
    }

    public void setUseRawData(boolean value) {
        this.useRawData = value;
    }

    public boolean getUpdateXmpData() {
        return this.updateXmpData;
    }

    public void setUpdateXmpData(boolean value) {
        this.updateXmpData = value;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata getXmpData() {
        throw new NotImplementedException();
    }

    public void setXmpData(com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata value) {
        throw new NotImplementedException();
    }

    public IndexedColorConverter getRawIndexedColorConverter() {
        return this.rawIndexedColorConverter;
    }

    public void setRawIndexedColorConverter(IndexedColorConverter value) {
        this.rawIndexedColorConverter = value;
    }

    public CustomColorConverter getRawCustomColorConverter() {
        return this.rawCustomColorConverter;
    }

    public void setRawCustomColorConverter(CustomColorConverter value) {
        this.rawCustomColorConverter = value;
    }

    public int getRawFallbackIndex() {
        return this.rawFallbackIndex;
    }

    public void setRawFallbackIndex(int value) {
        this.rawFallbackIndex = value;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        // The settings come from the current accessor, and then this image's raw converters and
        // fallback index override whatever the accessor supplied.
        RawDataSettings2 rawDataSettings = this.dataAccessor().createRawDataSettings();
        rawDataSettings.setIndexedColorConverter(this.rawIndexedColorConverter);
        rawDataSettings.setFallbackIndex(this.rawFallbackIndex);
        rawDataSettings.setCustomColorConverter(this.rawCustomColorConverter);
        return rawDataSettings;
    }

    @Override
    public boolean isUsePalette() {
        // Follows the raw data format, so a subclass that overrides getRawDataFormat changes this
        // too.
        return this.getRawDataFormat().isIndexed();
    }

    public final ImagePalette getPaletteIfUsed() {
        return this.isUsePalette() ? this.getPalette() : null;
    }

    public PixelFormat2 getRawDataFormat() {
        return PixelFormat2.getRgbIndexed1Bpp();
    }

    public int getRawLineSize() {
        return 0;
    }

    @Override
    public boolean isRawDataAvailable() {
        this.verifyNotDisposed();
        return this.dataAccessor().isRawDataAvailable();
    }

    public double getHorizontalResolution() {
        return 96.0;
    }

    public void setHorizontalResolution(double value) {
    }

    public double getVerticalResolution() {
        return 96.0;
    }

    public void setVerticalResolution(double value) {
    }

    public boolean hasTransparentColor() {
        return false;
    }

    public void setTransparentColor(boolean value) {
    }

    public boolean hasAlpha() {
        return false;
    }

    public Color2 getTransparentColor() {
        return Color2.getEmpty();
    }

    public void setTransparentColor(Color2 value) {
        // Copies the value into the held instance instead of keeping the caller's object. A null
        // value causes a NullPointerException.
        value.CloneTo(this.transparentColor);
    }

    /**
     * Return opacity value of the image in range from 0 to 1, where 0 means full transparency and 1 means full opacity.
     *
     * @return Return alpha value of the image in range from 0 to 1, where 0 means full transparency and 1 means full opacity.
     */
    public float getImageOpacity() {
        // Coverage is measured over the whole image. The documented range runs from 0, fully
        // transparent, to 1, fully opaque.
        AlphaCoverage processor = new AlphaCoverage(this);
        PartialRasterLoader.loadRegion(this.getBounds(), processor, this);
        return processor.getCoverage();
    }

    protected DataLoader getDataLoader() {
        return this.dataAccessor().getLoader();
    }

    protected void setDataLoader(DataLoader value) {
        // A null loader is rejected here. Unbinding is done through clearDataLoader.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.assignDataLoader(value);
    }

    @Override
    public void setSource(Object value) {
        // Decode options are unwrapped, so both the base class and format detection see the
        // underlying source rather than the options object.
        if (TypeHelper.isInstance(value, DecodeOptions.class)) {
            value = ((DecodeOptions) value).getSource();
        }

        super.setSource(value);
        int formatType = 0;
        if (value != null) {
            formatType = ImageTypeDetector.detect(value);
        }

        // Only detected format types 2 and 1 swap the pixel saver. Any other result, including the
        // 0 used for a null source, keeps the current saver. The old saver is released before it
        // is replaced.
        if (formatType == 2) {
            StreamWriter2.release(this.pixelSaver);
            this.pixelSaver = new SimplePixelSaver();
        } else if (formatType == 1) {
            StreamWriter2.release(this.pixelSaver);
            this.pixelSaver = new PaletteAwarePixelSaver();
            // The palette-aware saver writes through a stream writer bound to this image, so it
            // has to be attached after construction, as initialize also does.
            StreamWriter2.attach(this.pixelSaver, this);
        }
    }

    public ImagePalette getPaletteOrNull() {
        if (getPalette() != null) {
            return getPalette();
        }
        return null;
    }

    /**
     * The palette is replaced only when one already exists. The return value tells whether it was
     * replaced.
     */
    public boolean replacePaletteIfPresent(ImagePalette value) {
        boolean hasPalette = getPalette() != null;
        if (hasPalette) {
            this.setPalette(value);
        }
        return hasPalette;
    }

    private RawDataAccessor dataAccessor() {
        // The accessor is created lazily. The first access binds a DefaultDataLoader, so callers
        // of dataAccessor never receive null.
        if (this.dataLoaderHolder.getAccessor() == null) {
            this.assignDataLoader(new DefaultDataLoader(this));
        }

        return this.dataLoaderHolder.getAccessor();
    }

    private void assignDataLoader(DataLoader dataLoader) {
        DataLoaderBinder.bind(this.dataLoaderHolder, dataLoader);
    }

    @Override
    public void save(BaseStream stream, ImageOptions optionsBase, Rectangle2 rectangle) {
        this.verifyNotDisposed();
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // Resolution is filled in only when the options carry none, and only if both of this
        // image's resolutions are positive. With the defaults here, the result is 96 x 96.
        if (optionsBase.getResolutionSettings() == null) {
            double defaultHorizontalResolution = this.getHorizontalResolution();
            double defaultVerticalResolution = this.getVerticalResolution();
            if (defaultHorizontalResolution > 0 && defaultVerticalResolution > 0) {
                optionsBase.setResolutionSettings(
                        new ResolutionSettings(defaultHorizontalResolution, defaultVerticalResolution));
            }
        }

        super.save(stream, optionsBase, rectangle);
    }

    /**
     * Gets the information about the last time an image was modified.
     *
     * @param useExifOnly Indicates that EXIF only must be used.
     * @return The date and time the image was last modified.
     */
    public Date getModifyDate(boolean useExifOnly) {
        return DateConverter.toDate(this.resolveModifyDate(useExifOnly));
    }

    /**
     * Gets the information about the last time an image was modified.
     *
     * @param useExifOnly Indicates that EXIF only must be used.
     * @return The date time.
     */
    public DateConverter resolveModifyDate(boolean useExifOnly) {
        String date = StringUtils.EMPTY;
        boolean successInGettingValue = false;
        // The outer try wraps any runtime failure in the XMP lookup into a BufferSizeException.
        // Failures while reading file info are only logged by the inner catch, so the XMP lookup
        // still runs after them.
        try {
            try {
                String fileName = this.getFilePath();
                if (!StringUtils.isNullOrEmpty(fileName) && FileHelper.fileExists(fileName)) {
                    FileInfo fileInfo = new FileInfo(fileName);
                    fileInfo.parse(); // Getting File Info
                    date = fileInfo.getMetadata().getProperty("G");
                    successInGettingValue = true;
                }
            } catch (RuntimeException e) {
                Logger2.error(StringUtils.concat("Exception on RasterImage.GetModifyDate: ", e.toString()));
            }

            // When useExifOnly is set and the file metadata was read, that value is returned at
            // once and XMP is never consulted. Otherwise XMP takes priority, and the file value is
            // used only as a fallback after the loop.
            if (useExifOnly && successInGettingValue) {
                return DateConverter.fromString(date);
            }
            XmpMetadata metadata = this.getXmpData();
            if (metadata != null) {
                XmpSchema[] packages = metadata.getPackages();
                for (XmpSchema schema : packages) {
                    XmpBasicSchema basicSchema = TypeHelper.tryCast(schema, XmpBasicSchema.class);
                    if (basicSchema != null && basicSchema.hasProperty(XmpDateKeys.MODIFY_DATE)) {
                        // The stored modify-date property may be either a DateConverter, which is
                        // copied so the caller cannot change the schema's value, or a string,
                        // which the ClassCastException branch parses.
                        try {
                            //noinspection ConstantConditions
                            return TypeHelper.cast(basicSchema.getProperty(XmpDateKeys.MODIFY_DATE), DateConverter.class)
                                    .copy();
                        } catch (ClassCastException e) {
                            return DateConverter
                                    .fromString((String) basicSchema.getProperty(XmpDateKeys.MODIFY_DATE));
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new BufferSizeException("Couldn't get the last modified date for the image", e);
        }

        // Reached only when no XMP basic schema holds a modify date. An empty or null file date
        // ends in an exception rather than a default date.
        if (!StringUtils.isNullOrEmpty(date)) {
            return DateConverter.fromString(date);
        }

        throw new BufferSizeException("Couldn't get the last modified date for the image");
    }

    /**
     * Performs ordered dithering to specified palette.
     *
     * @param bitsPerPixel Bits per pixel.
     * @param ditherType   Type of the dither.
     */
    public void dither(int bitsPerPixel, int ditherType) {
        this.dither(bitsPerPixel, ditherType, null);
    }

    /**
     * Performs ordered dithering
     *
     * @param bitsPerPixel Bits per pixel.
     * @param ditherType   Type of the dither.
     * @param palette      The palette.
     */
    public abstract void dither(int bitsPerPixel, int ditherType, ImagePalette palette);

    public void getDefaultPixels(Rectangle2 rectangle, PixelProcessor colorLoader) {
        PartialRasterLoader.loadRegion(rectangle, new DefaultArgb32Loader(this, colorLoader), this);
    }

    public void getDefaultRawData(Rectangle2 rectangle, DecoderContext colorLoader,
            RawDataSettings2 rawDataSettings) {
        PartialRasterLoader.loadRegion(rectangle, new RawDataLoader(this, colorLoader, rawDataSettings), this);
    }

    /**
     * Regions with no real data are filled with palette entry 0 when a palette exists, and
     * otherwise with the empty color. The array holds width x height values, so 10 x 4 gives 40
     * entries.
     */
    public int[] getDefaultArgb32Pixels(Rectangle2 rectangle) {
        int defaultColor = Color2.getEmpty().toArgb();
        if (this.getPalette() != null) {
            defaultColor = this.getPalette().getArgb32Color(0);
        }

        int[] pixels;
        try {
            pixels = new int[(int) ((long) rectangle.getWidth() * rectangle.getHeight())];
        } catch (OverflowException e) {
            throw new OutOfMemoryException();
        }

        Arrays.fill(pixels, defaultColor);
        return pixels;
    }

    /**
     * Settings are required because they supply the pixel format and line size. The returned
     * buffer is zero-filled, with rowSize x height bytes.
     */
    public byte[] getDefaultRawData(Rectangle2 rectangle, RawDataSettings2 rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        long rowSize;
        int x = rectangle.getLeft();
        int right = rectangle.getRight();
        if (x == 0 && right == this.getWidth()) {
            rowSize = rawDataSettings.getLineSize();
        } else {
            int altBitsPerPixel = rawDataSettings.getPixelDataFormat().getBitsPerPixel();
            int columnOffset = altBitsPerPixel * x / 8;
            // Partial rows count only the bytes the columns touch. With 4 bits per pixel, x = 3
            // and right = 10: the offset is 12 / 8 = 1 and the row size is (40 + 7) / 8 - 1 = 4
            // bytes. Full-width rows take the line size from the settings instead, which may
            // include padding.
            rowSize = (altBitsPerPixel * right + 7) / 8 - columnOffset;
        }

        long rawDataSize = rowSize * rectangle.getHeight();
        try {
            return new byte[(int) rawDataSize];
        } catch (OverflowException e) {
            throw new OutOfMemoryException();
        }
    }

    /**
     * Gets an ARGB pixel value for the current position.
     *
     * @param x X-coordinate of the pixel.
     * @param y Y-coordinate of the pixel.
     * @return ARGB pixel value.
     */
    public int getArgb32Pixel(int x, int y) {
        // Reads a 1 x 1 region. An empty or null buffer is reported as a BufferSizeException
        // instead of returning a default color.
        this.verifyNotDisposed();
        Rectangle2 bounds = new Rectangle2(x, y, 1, 1);
        Argb32Buffer buffer = new Argb32Buffer(bounds);
        this.processPixels(bounds, buffer);
        int[] resultBuffer = buffer.getPixels();
        if (resultBuffer != null && resultBuffer.length != 0) {
            return resultBuffer[0];
        }
        throw new BufferSizeException("Cannot get pixel in evaluation mode. Please set license first.");
    }

    /**
     * Gets the color of the current pixel.
     *
     * @param x X-coordinate of the pixel.
     * @param y Y-coordinate of the pixel.
     * @return The color of the current pixel.
     */
    public Color2 getPixel(int x, int y) {
        return Color2.fromArgb(this.getArgb32Pixel(x, y));
    }

    /**
     * Sets an image pixel specified by its coordinates.
     *
     * @param x      X-coordinate of the pixel.
     * @param y      Y-coordinate of the pixel.
     * @param argb32 32-bit ARGB pixel value.
     */
    public void setArgb32Pixel(int x, int y, int argb32) {
        this.storePixels(new Rectangle2(x, y, 1, 1), new int[]{argb32});
    }

    /**
     * Sets the color of the specified pixel in this image.
     *
     * @param x     X-coordinate of the pixel.
     * @param y     Y-coordinate of the pixel.
     * @param color {@link Color2} object.
     */
    public void setPixel(int x, int y, Color2 color) {
        this.storePixels(new Rectangle2(x, y, 1, 1), new int[]{color.toArgb()});
    }

    /**
     * Returns the color of all of the pixels in the specified scanline.
     *
     * @param scanLineIndex The index of the scan line to read.
     * @return The color values of all of the pixels in the scanline.
     */
    public Color2[] readScanLine(int scanLineIndex) {
        int[] scanLine = this.readArgb32ScanLine(scanLineIndex);
        return ColorConversion.toColors(scanLine);
    }

    /**
     * Returns the ARGB color of all of the pixels in the specified scanline.
     *
     * @param scanLineIndex The index of the scan line to read.
     * @return The Int32 values of all of the ARGB pixels in the scanline.
     */
    public int[] readArgb32ScanLine(int scanLineIndex) {
        this.verifyNotDisposed();
        Rectangle2 bounds = new Rectangle2(0, scanLineIndex, this.getWidth(), 1);
        Argb32Buffer buffer = new Argb32Buffer(bounds);
        this.processPixels(bounds, buffer);
        return buffer.getPixels();
    }

    /**
     * Replaces the pixels in the specified line with the colors in the array.
     *
     * @param scanLineIndex The index of the scan line to write to.
     * @param scanLine      The array that contains the new data for the scanline.
     */
    public void writeScanLine(int scanLineIndex, Color2[] scanLine) {
        int[] colorPixels = ColorConversion.toArgb(scanLine);
        this.writeArgb32ScanLine(scanLineIndex, colorPixels);
    }

    /**
     * Replaces the ARGB pixels in the specified line with the ARGB values in the array.
     *
     * @param scanLineIndex The index of the scan line to write to.
     * @param scanLine      The array that contains the new data for the scanline.
     */
    public void writeArgb32ScanLine(int scanLineIndex, int[] scanLine) {
        this.verifyNotDisposed();
        this.storePixels(new Rectangle2(0, scanLineIndex, this.getWidth(), 1), scanLine);
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor colorLoader) {
        this.verifyNotDisposed();
        // When premultiplyComponents is set, the processor is wrapped so it receives premultiplied
        // values. The same rule applies to the other 32-bit loaders below.
        this.processPixels(rectangle, this.getPremultiplyComponents()
                ? new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor(
                colorLoader)
                : colorLoader);
    }

    /**
     * Loads specified image's region pixels.
     *
     * @param rectangle   Rectangle.
     * @param colorLoader Provides ARGB pixel's values.
     */
    public void loadPartialPixels(Rectangle2 rectangle, ColorPixelProcessor colorLoader) {
        this.verifyNotDisposed();
        // Adapts a Color2-based processor to the ARGB interface, converting each chunk before
        // passing it on.
        ArgbPixelLoaderAdapter adapter = new ArgbPixelLoaderAdapter(colorLoader);
        this.processPixels(rectangle, this.getPremultiplyComponents()
                ? new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor(
                adapter)
                : adapter);
    }

    /**
     * Loads 32-bit ARGB pixels for the specified rectangle in an image.
     *
     * @param rectangle Rectangle.
     * @return Pixels data
     */
    public int[] loadArgb32Pixels(Rectangle2 rectangle) {
        this.verifyNotDisposed();
        checkRectangleSize(rectangle);

        // The buffer comes from createPixelBuffer, so a subclass can change how the result array
        // is built.
        Argb32Buffer buffer = this.createPixelBuffer(rectangle);
        this.processPixels(rectangle, this.getPremultiplyComponents()
                ? new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor(
                buffer)
                : buffer);
        return buffer.getPixels();
    }

    public long[] loadArgb64Pixels(Rectangle2 rectangle) {
        this.verifyNotDisposed();
        checkRectangleSize(rectangle);
        Argb64Buffer buffer = new Argb64Buffer(rectangle);
        this.processPixels(rectangle, buffer);
        return buffer.getPixels();
    }

    /**
     * Represents the Image as a 2-dimensional array of Color elements.
     *
     * @param rectangle A rectangle.
     * @return A 2-dimensional array of Color elements representing the Image.
     */
    public Color2[] loadPixels(Rectangle2 rectangle) {
        checkRectangleSize(rectangle);
        return ColorConversion.toColors(this.loadArgb32Pixels(rectangle));
    }

    /**
     * Represents the raster image as a 2-dimensional array of {@link CmykColor} elements.
     *
     * @param rectangle A rectangle.
     * @return A 2-dimensional array of {@link CmykColor} elements that represents the raster image.
     */
    @Deprecated
    public CmykColor[] loadCmykPixels(Rectangle2 rectangle) {
        this.verifyNotDisposed();
        checkRectangleSize(rectangle);

        Argb32Buffer buffer = new Argb32Buffer(rectangle);
        this.processPixels(rectangle, this.getPremultiplyComponents()
                ? new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor(
                buffer)
                : buffer);
        int[] pixels = buffer.getPixels();
        CmykColor[] resultPixels = null;
        if (pixels != null) {
            resultPixels = CmykColor.toCmyk(pixels);
        }

        return resultPixels;
    }

    /**
     * Represents the raster image as a 2-dimensional array of CMYK elements packed into unsigned int-s.
     *
     * @param rectangle A rectangle.
     * @return A 2-dimensional array of unsigned int-s that packs values of CMYK elements.
     */
    public int[] loadCmyk32Pixels(Rectangle2 rectangle) {
        this.verifyNotDisposed();

        Argb32Buffer buffer = new Argb32Buffer(rectangle);
        this.processPixels(rectangle, this.getPremultiplyComponents()
                ? new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor(
                buffer)
                : buffer);
        int[] pixels = buffer.getPixels();
        int[] resultPixels = null;
        if (pixels != null) {
            resultPixels = ColorConverter2.toCmyk(pixels);
        }

        return resultPixels;
    }

    /**
     * Loads raw data from the data loader, if there is one.
     * If resolved data loader does not support access to the raw data,
     * or there is no data loader - no operation is performed. Otherwise,
     * the raw data from the loader is copied to target buffer.
     *
     * @param rectangle                The region to load.
     * @param rawDataSettings          The raw data settings.
     * @param loadedProcessingCallback Callback will be called when the region is processed.
     *                                 May be {@code null}.
     */
    @Override
    public void loadRawData(Rectangle2 rectangle, RawDataSettings2 rawDataSettings,
            DecoderContext loadedProcessingCallback) {
        this.verifyNotDisposed();
        // Zero or negative sizes are rejected before the size check and before the accessor is
        // reached.
        if (rectangle.getWidth() <= 0 || rectangle.getHeight() <= 0) {
            throw new ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }

        checkRectangleSize(rectangle);
        this.dataAccessor().loadRawData(rectangle, rawDataSettings, loadedProcessingCallback);
    }

    /**
     * Loads raw data from the data loader, if there is one.
     * If resolved data loader does not support access to the raw data,
     * or there is no data loader - no operation is performed. Otherwise,
     * the raw data from the loader is copied to target buffer.
     *
     * @param sourceRectangle          The source region.
     * @param targetRectangle          The target region.
     * @param rawDataSettings          The raw data settings.
     * @param loadedProcessingCallback Callback will be called when the region is processed.
     *                                 May be {@code null}.
     */
    public void loadRawData(Rectangle2 sourceRectangle, Rectangle2 targetRectangle,
            RawDataSettings2 rawDataSettings,
            DecoderContext loadedProcessingCallback) {
        this.verifyNotDisposed();

        // Only the overlap of the two rectangles is loaded. An empty overlap is rejected, while
        // the size check applies to the source rectangle.
        Rectangle2 intersected = Rectangle2.intersect(sourceRectangle, targetRectangle);
        if (intersected.getWidth() <= 0 || intersected.getHeight() <= 0) {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }

        checkRectangleSize(sourceRectangle);
        this.dataAccessor().loadRawData(intersected, rawDataSettings, loadedProcessingCallback);
    }

    public void saveRawData(byte[] rawData, int rawDataLineSize, Rectangle2 sourceRectangle,
            RawDataSettings2 rawDataSettings) {
        throw new NotImplementedException();
    }

    /**
     * Saves the pixels to the image in the specified rectangle.
     *
     * @param rectangle The area to write the ARGB values to.
     * @param argbData  The 2D array of ARGB data.
     */
    @Override
    public void saveArgb32Pixels(Rectangle2 rectangle, int[] argbData) {
        this.storePixels(rectangle, argbData);
    }

    /**
     * Saves the pixels to the image in the specified rectangle.
     *
     * @param rectangle The rectangle to write the objects to.
     * @param pixels    The 2-dimensional array containing a list of Color objects.
     */
    public void savePixels(Rectangle2 rectangle, Color2[] pixels) {
        this.storePixels(rectangle, ColorConversion.toArgb(pixels));
    }

    /**
     * Converts this object to the corresponding {@link BufferedImage} object.
     *
     * @return The corresponding BufferedImage object.
     */
    public BufferedImage toBitmap() {
        return ImageConverter.toBufferedImage(this);
    }

    /**
     * Creates the image buffer from {@code this} image.
     *
     * @return The {@code Bitmap} with image data.
     */
    public Bitmap2 createImageBuffer() {
        // The bitmap matches the image size and is filled from the whole bounds. Premultiplied
        // values are used if premultiplyComponents is set.
        Bitmap2 bitmap = new Bitmap2(this.getWidth(), this.getHeight());
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.PixelBuffers.readPixels(bitmap,
                this.loadArgb32Pixels(this.getBounds()),
                this.getBounds(), this.getPalette());
        return bitmap;
    }

    /**
     * Saves the {@link CmykColor} pixels to the image in the specified rectangle.
     *
     * @param rectangle The rectangle to write the objects to.
     * @param pixels    The 2-dimensional array containing a list of {@link CmykColor} objects.
     */
    @Deprecated
    public void saveCmykPixels(Rectangle2 rectangle, CmykColor[] pixels) {
        this.saveArgb32Pixels(rectangle, CmykColor.toArgb32(pixels));
    }

    /**
     * Saves the CMYK pixels packed into unsigned integers to the image in the specified rectangle.
     *
     * @param rectangle The rectangle to write the objects to.
     * @param argbData  The 2-dimensional array containing a list of CMYK objects packed into unsigned int-s.
     */
    public void saveCmyk32Pixels(Rectangle2 rectangle, int[] argbData) {
        this.saveArgb32Pixels(rectangle, ColorConverter2.toArgb32(argbData));
    }

    /**
     * Sets the resolution for this Image.
     *
     * @param dpiX The horizontal resolution, in dots per inch, of the image.
     * @param dpiY The vertical resolution, in dots per inch, of the image.
     */
    public void setResolution(double dpiX, double dpiY) {
    }

    /**
     * Sets the image palette to use with this image.
     *
     * @param imagePalette          Image palette.
     * @param convertExistingPixels If the value is {@code true} then existing pixels are loaded before the palette
     *                              is changed and saved back with the new palette.
     *                              If the value is {@code false} then only the palette is changed.
     */
    @Override
    public void setPalette(ImagePalette imagePalette, boolean convertExistingPixels) {
        // Pixels are read under the old palette, the palette is swapped, and then the same ARGB
        // values are written back so they are re-encoded against the new one. Holding syncRoot and
        // the lock keeps other writers from slipping in between the load and the store.
        if (convertExistingPixels) {
            synchronized (this.syncRoot) {
                try {
                    this.enterLock(true);
                    Rectangle2 bounds = this.getBounds();
                    int[] pixels = this.loadArgb32Pixels(bounds);
                    this.setPalette(imagePalette);
                    this.saveArgb32Pixels(bounds, pixels);
                } finally {
                    this.exitLock(true);
                }
            }
        } else {
            this.setPalette(imagePalette);
        }
    }

    /**
     * Resizes the raster image to the specified width and height.
     *
     * @param width  The width to resize to.
     * @param height The height to resize to.
     */
    @Override
    public void resize(int width, int height, int interpolatonMode) {
        throw new NotImplementedException();
    }

    @Override
    public void resize(int width, int height, PngOptions2 imageOptionsBase) {
        throw new NotImplementedException();
    }

    /**
     * Crops an image to a specified rectangle.
     *
     * @param rectangle The rectangle is a region to crop on the image.
     */
    public void crop(Rectangle2 rectangle) {
        throw new NotImplementedException();
    }

    /**
     * Performs fixed thresholding to convert an grayscale image to binary image based on specified
     * threshold value.
     *
     * @param threshold The threshold value in range from 0 to 255.
     */
    public void binarizeFixed(byte threshold) {
        throw new NotImplementedException();
    }

    /**
     * Performs adaptive Otsu thresholding to convert an grayscale image to binary image.
     */
    public void binarizeOtsu() {
        throw new NotImplementedException();
    }

    /**
     * Performs adaptive Bradley thresholding to convert an grayscale image to binary image based on specified
     * brightness value with the default window.
     *
     * @param brightness The brightness value in range from 0 to 1, where 0 means fully black and 1 means full white.
     */
    public void binarizeBradley(double brightness) {
        // Passing -1 asks for the default window size.
        this.binarizeBradley(brightness, -1);
    }

    /**
     * Performs adaptive Bradley thresholding to convert
     * an grayscale image to binary image based on specified brightness value with specified
     * Bradley window value.
     *
     * @param brightness Specify threshold value in range from 0 to 1 to use to produce the binary bitmap,
     *                   where 0 means fully black and 1 means fully white.
     * @param window     Specify the average size of the object within an image, e.g. characters in text.
     *                   Leave -1 to use the default window size.
     */
    public void binarizeBradley(double brightness, int window) {
        throw new NotImplementedException();
    }

    /**
     * Converts image pixels to grayscale.
     */
    public void grayscale() {
        throw new NotImplementedException();
    }

    /**
     * Changes the brightness level of the image.
     *
     * @param brightness The brightness level to be applied.
     *                   Value of this parameter should be between {@code -255} and {@code 255}.
     */
    public void adjustBrightness(int brightness) {
        throw new NotImplementedException();
    }

    /**
     * Changes the contrast level of the image.
     *
     * @param percent The percent of the contrast to be applied.
     *                Value of this parameter should be between {@code 0} and {@code 100}.
     */
    public void adjustContrast(float percent) {
        throw new NotImplementedException();
    }

    /**
     * Changes the {@code R:G:B} color balance in the image. It is believed
     * that gamma values between 1 and 3 look most natural to human perception.
     *
     * @param red   The red value.
     * @param green The green value.
     * @param blue  The blue value.
     */
    public void adjustGamma(float red, float green, float blue) {
        throw new NotImplementedException();
    }

    /**
     * Changes the <b>R:G:B</b> color balance in the image. It is believed
     * that gamma values between 1 and 3 look most natural to human perception.
     *
     * @param gamma r, g and b gamma.
     */
    public void adjustGamma(float gamma) {
        throw new NotImplementedException();
    }

    /**
     * Crops an image to the specified region.
     *
     * @param left   The number of pixels to crop from the left edge.
     * @param right  The number of pixels to crop from the right edge.
     * @param top    The number of pixels to crop from the top edge.
     * @param bottom The number of pixels to crop from the bottom edge.
     */
    public void crop(int left, int right, int top, int bottom) {
        synchronized (this.syncRoot) {
            // Margins become a rectangle. For a 100 x 80 image, crop(10, 5, 0, 20) gives
            // Rectangle(10, 0, 85, 60).
            this.crop(new Rectangle2(left, top, this.getWidth() - left - right,
                    this.getHeight() - top - bottom));
        }
    }

    /**
     * Rotate image by specified angle.
     *
     * @param angle                The angle of rotation in degrees.
     * @param resizeProportionally Flag indicates that image needs to be resized proportionally to fit new rotated image.
     * @param backgroundColor      Color value for image background.
     */
    public void rotate(float angle, boolean resizeProportionally, Color2 backgroundColor) {
        throw new NotImplementedException();
    }

    /**
     * Rotate image by specified angle.
     *
     * @param angle The angle of rotation in degrees.
     */
    public void rotate(float angle) {
        // Defaults to proportional resizing with an empty background color.
        this.rotate(angle, true, Color2.getEmpty());
    }

    /**
     * Gets the skew angle.
     *
     * @return The detected skew angle of the image.
     */
    public final float getSkewAngle() {
        // The detector is closed in finally, even when preparing or measuring throws.
        SkewAngleDetector detector = new SkewAngleDetector(this);
        try {
            RasterProcessor imageProcessor = RasterProcessor.getInstance();
            imageProcessor.prepare(this, imageProcessor.hashCode() ^ this.hashCode());
            imageProcessor.measure(this, this.getBounds(), detector);
            return (float) detector.getAngle();
        } finally {
            detector.close();
        }
    }

    /**
     * Normalizes the angle of image.
     */
    public final void normalizeAngle() {
        this.normalizeAngle(true, Color2.getEmpty());
    }

    /**
     * Normalizes the angle of image.
     *
     * @param result          The result image expands to fit the rotated image.
     * @param backgroundColor Color value for image background.
     */
    public void normalizeAngle(boolean result, Color2 backgroundColor) {
        // Rotates by the negated skew, so a detected skew of 2.5 degrees leads to a rotation of
        // -2.5 degrees.
        this.rotate(-this.getSkewAngle(), result, backgroundColor);
    }

    /**
     * Apply filter to specified region of image.
     *
     * @param rectangle Specify rectangle region of image to apply filter to.
     * @param options   The filter options.
     */
    public void filter(Rectangle2 rectangle, OptionsBase options) {
        synchronized (this.syncRoot) {
            boolean lockIsSet = this.doUseRecursion(3);
            try {
                this.enterLock(lockIsSet);
                ProgressHelper.advanceProgress(this, 3);
                ProgressHelper.reportProgress(this, ProgressStage.Initialization);

                // The requested region is clipped to the image, so a rectangle that extends past
                // the edges filters only the overlapping part.
                Rectangle2 imageRect = Rectangle2.intersect(rectangle, this.getBounds());

                ImageHeaderBlock source = new ImageHeaderBlock(this, imageRect, options);
                try {
                    RasterCopier rasterCopy = new RasterCopier(this, source);
                    Rectangle2 destRect = Rectangle2.intersect(imageRect, this.getBounds());

                    ProgressHelper.reportProgress(this, ProgressStage.Processing);
                    rasterCopy.copyRegion(destRect);
                } finally {
                    source.dispose();
                }

                ProgressHelper.reportProgress(this, ProgressStage.Finalization);
                // After filtering, the palette is rebuilt from the filtered pixels with the same
                // number of entries. It is replaced only when quantizing returns a palette.
                if (this.getPalette() != null) {
                    ImagePalette quantizedPalette =
                            PaletteAdjuster.quantizeImage(this, this.getPalette().getEntriesCount());
                    if (quantizedPalette != null) {
                        this.setPalette(quantizedPalette);
                    }
                }
            } finally {
                this.exitLock(lockIsSet);
            }
        }
    }

    /**
     * Replace color in the image using specified tolerance.
     *
     * @param colorToReplace The replacing color.
     * @param tolerance      Tolerance value in percents.
     * @param newColor       New color.
     */
    public void replaceColor(Color2 colorToReplace, byte tolerance, Color2 newColor) {
        this.replaceColor(colorToReplace.toArgb(), tolerance, newColor.toArgb());
    }

    /**
     * Replace color in the image using specified tolerance.
     *
     * @param colorToReplace Replacing color represented by 32 bit signed integer.
     * @param tolerance      Tolerance value in percents.
     * @param newColor       New color represented by 32 bit signed integer.
     */
    public void replaceColor(int colorToReplace, byte tolerance, int newColor) {
        this.verifyNotDisposed();

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorReplacer processor =
                new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorReplacer(colorToReplace, tolerance, newColor, this, false);
        // The whole image is processed in regions. The replacer writes back through this image.
        PartialRasterLoader.loadRegion(this.getBounds(), processor, this);
    }

    /**
     * Replace all non-transparent colors by specified color.
     *
     * @param color New color.
     */
    public void replaceNonTransparentColors(Color2 color) {
        this.replaceNonTransparentColors(color.toArgb());
    }

    @Override
    public Canvas rasterize(ImageOptions imageOptions, int frame, Rectangle2 rectangle) {
        Canvas result;
        RasterImage3 rasterFrame;
        AnimatedImage animatedImage;
        // For an animated image with the full-frame option, a separate full-frame image is
        // rasterized. That temporary image is closed after the canvas is built, while this image
        // itself is never closed here.
        if (imageOptions.getFullFrame() && (TypeHelper.isInstance(this, AnimatedImage.class))) {
            animatedImage = (AnimatedImage) this;
            rasterFrame = animatedImage.getFullFrame();
        } else {
            rasterFrame = this;
        }

        result = ImageBuilder.createImage(
                rasterFrame, imageOptions.getVectorRasterizationOptions(), frame, Size2.to_SizeF(rectangle.getSize()));

        // Only the temporary frame obtained from getFullFrame is closed; closing this image would
        // dispose the caller's object.
        if (rasterFrame != this) {
            rasterFrame.close();
        }

        return result;
    }

    /**
     * Replace all non-transparent colors by specified color.
     *
     * @param color New color represented by 32 bit signed integer.
     */
    public void replaceNonTransparentColors(int color) {
        this.verifyNotDisposed();

        NonTransparentColorReplacer processor = new NonTransparentColorReplacer(color, this, false);
        // Covers the whole image, in the same way as replaceColor.
        PartialRasterLoader.loadRegion(this.getBounds(), processor, this);
    }

    public void setDataLoaderResolved(DataLoader value) {
        // A factory is asked to build a loader bound to this image before binding. Any other
        // loader is bound as given.
        if (value instanceof DataLoaderFactory) {
            value = ((DataLoaderFactory) value).createLoader(this);
        }

        this.assignDataLoader(value);
    }

    /**
     * Operation code 3, the one filter passes, always uses the lock here. Other codes defer to the
     * base class.
     */
    @Override
    protected boolean doUseRecursion(int operationCode) {
        if (operationCode == 3) {
            return true;
        }

        return super.doUseRecursion(operationCode);
    }

    protected void updateMetadata() {
        // Does nothing unless updateXmpData is set. Failures are logged, not thrown, so a metadata
        // problem never stops the caller.
        if (this.updateXmpData) {
            try {
                XmpMetadata metadata = this.getXmpData();
                if (metadata == null) {
                    // When there is no packet yet, a new one is built with a header, a trailer and
                    // an empty meta element.
                    XpacketHeader xpacketHeader = new XpacketHeader(ContentDescriptor.create().toString());
                    XmpTrailer xmpTrailer = new XmpTrailer(true);
                    XmpMeta2 xmpMeta = new XmpMeta2();
                    metadata = new XmpMetadata(xpacketHeader, xmpTrailer, xmpMeta);
                }

                XmpBasicSchema basicSchema = null;
                XmpSchema[] packages = metadata.getPackages();
                // Only the first basic schema gets the date. One is added only when none exists.
                for (XmpSchema schema : packages) {
                    basicSchema = TypeHelper.tryCast(schema, XmpBasicSchema.class);
                    if (null != basicSchema) {
                        break;
                    }
                }
                if (basicSchema == null) {
                    basicSchema = new XmpBasicSchema();
                    metadata.addPackage(basicSchema);
                }

                basicSchema.setModifyDate(DateConverter.now());
                this.setXmpData(metadata);
            } catch (RuntimeException e) {
                Logger2.error(StringUtils.concat("Exception on RasterImage.UpdateMetadata: ", e.toString()));
            }
        }
    }

    protected abstract void savePixelsInternal(Rectangle2 bounds, int[] pixels);

    /**
     * Order matters here: the render context and the pixel saver are released first, and
     * disposeRawDataAccess then unbinds the loader and runs the base class release.
     */
    @Override
    protected void releaseManagedResources() {
        RenderContextHelper.disposeContext(this);
        StreamWriter2.release(this.pixelSaver);
        this.disposeRawDataAccess();
    }

    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.Argb32Buffer createPixelBuffer(
            Rectangle2 bounds) {
        return new Argb32Buffer(bounds);
    }

    /**
     * Shared by both constructors. The pixel saver is chosen by the writer policy, and only the
     * palette-aware saver needs attaching.
     */
    private void initialize() {
        this.dataLoaderHolder = new DataLoaderHolder(this);
        this.useRawData = true;
        if (PixelWriterPolicy.supportsPaletteWriter(this)) {
            this.pixelSaver = new PaletteAwarePixelSaver();
            StreamWriter2.attach(this.pixelSaver, this);
        } else {
            this.pixelSaver = new SimplePixelSaver();
        }
    }

    /**
     * The base class release is invoked from here, not from releaseManagedResources directly, so
     * it runs after the loader has been cleared.
     */
    private void disposeRawDataAccess() {
        if (this.dataLoaderHolder.getAccessor() != null) {
            this.clearDataLoader();
        }

        super.releaseManagedResources();
    }

    private static void checkRectangleSize(Rectangle2 rectangle) {
        // The product is taken in long so it cannot wrap. A 50000 x 50000 rectangle gives
        // 2,500,000,000, which is above 2,147,483,647 and is rejected. A product exactly equal to
        // Integer.MAX_VALUE is still accepted.
        if ((long) rectangle.getWidth() * rectangle.getHeight() <= Integer.MAX_VALUE) {
            return;
        }

        throw new RectangleTooLargeException("Too large rectangle! So large array does not support by Java!");
    }

    private void clearDataLoader() {
        DataLoaderBinder.bind(this.dataLoaderHolder, null);
    }

    /**
     * Requests are clipped to the image by getFitRectangle before reaching the loader, so
     * out-of-range parts of the rectangle are never requested.
     */
    private void processPixels(Rectangle2 rectangle, PixelProcessor colorLoader) {
        this.verifyNotDisposed();

        Rectangle2 intersectRect = this.getFitRectangle(rectangle);
        this.dataAccessor().loadPartialArgb32Pixels(intersectRect, colorLoader);
    }

    /**
     * The image is marked modified before the write, inside syncRoot and the optional lock.
     * Whether the lock is taken depends on doUseRecursion for operation code 5.
     */
    private void storePixels(Rectangle2 rectangle, int[] pixels) {
        synchronized (this.syncRoot) {
            boolean useLockOnCache = this.doUseRecursion(5);
            try {
                this.enterLock(useLockOnCache);
                this.verifyNotDisposed();
                this.setModified(true);

                this.pixelSaver.writePixels(this, rectangle, pixels);
            } finally {
                this.exitLock(useLockOnCache);
            }
        }
    }

    private static class ArgbPixelLoaderAdapter implements PixelProcessor {
        private final ColorPixelProcessor processor;

        ArgbPixelLoaderAdapter(ColorPixelProcessor processor) {
            this.processor = processor;
        }

        @Override
        public void process(Rectangle2 rectangle, int[] pixelsArgb32, Point2 firstPixelLocation,
                Point2 lastPixelLocation) {
            this.processor.process(rectangle, ColorConversion.toColors(pixelsArgb32), firstPixelLocation,
                    lastPixelLocation);
        }
    }

    private static class RawDataLoader implements PixelRegionProcessor {
        private final DecoderContext rawDataProcessor;
        private final RasterImage3 owner;
        private final RawDataSettings2 settings;

        RawDataLoader(RasterImage3 owner, DecoderContext rawDataProcessor,
                RawDataSettings2 settings) {
            this.owner = owner;
            this.rawDataProcessor = rawDataProcessor;
            this.settings = settings;
        }

        @Override
        public final MemoryManager getMemory() {
            return this.owner.getMemoryManager();
        }

        @Override
        public final void setMemory(MemoryManager value) {
            // Memory always comes from the owning image and cannot be reassigned.
            throw new NotSupportedException();
        }

        @Override
        public void processRegion(Rectangle2 rectangle) {
            byte[] pixelsArgb32 = this.owner.getDefaultRawData(rectangle, this.settings);
            // The region's location and its (right, bottom) corner are passed as the first and
            // last pixel locations.
            this.rawDataProcessor.process(rectangle, pixelsArgb32, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final long getTotalSize(Rectangle2 rectangle) {
            return this.getRowSize(rectangle) * rectangle.getHeight();
        }

        @Override
        public final long getRowSize(Rectangle2 rectangle) {
            long rowSize;
            int x = rectangle.getLeft();
            int right = rectangle.getRight();
            if (x == 0 && right == this.owner.getWidth()) {
                rowSize = this.settings.getLineSize();
            } else {
                int altBitsPerPixel = this.settings.getPixelDataFormat().getBitsPerPixel();
                int columnOffset = altBitsPerPixel * x / 8;
                // Uses the same row arithmetic as getDefaultRawData, so the size reported to the
                // loader matches the buffer processRegion allocates. With 1 bit per pixel, x = 3
                // and right = 10, the row size is (10 + 7) / 8 - 0 = 2 bytes.
                rowSize = (altBitsPerPixel * right + 7) / 8 - columnOffset;
            }

            return rowSize;
        }

        @Override
        public final long getUnitSize() {
            return 4;
        }
    }

    private static class DefaultArgb32Loader implements PixelRegionProcessor {
        private final PixelProcessor argbProcessor;
        private final RasterImage3 owner;

        DefaultArgb32Loader(RasterImage3 owner, PixelProcessor argbProcessor) {
            this.owner = owner;
            this.argbProcessor = argbProcessor;
        }

        @Override
        public final MemoryManager getMemory() {
            return this.owner.getMemoryManager();
        }

        @Override
        public final void setMemory(MemoryManager value) {
            throw new NotSupportedException();
        }

        @Override
        public void processRegion(Rectangle2 rectangle) {
            int[] pixelsArgb32 = this.owner.getDefaultArgb32Pixels(rectangle);
            this.argbProcessor.process(rectangle, pixelsArgb32, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final long getTotalSize(Rectangle2 rectangle) {
            return this.getRowSize(rectangle) * rectangle.getHeight();
        }

        @Override
        public final long getRowSize(Rectangle2 rectangle) {
            // Four bytes per pixel, so a width of 100 gives 400 bytes and a 100 x 50 region totals
            // 20,000 bytes.
            return this.getUnitSize() * rectangle.getWidth();
        }

        @Override
        public final long getUnitSize() {
            return 4;
        }
    }

    /**
     * Default data loader that supplies default pixels and raw data for the owning image.
     */
    private static class DefaultDataLoader implements DataLoader {
        private final RasterImage3 owner;

        public DefaultDataLoader(RasterImage3 owner) {
            this.owner = owner;
        }

        @Override
        public boolean isRawDataAvailable() {
            // The default loader always reports raw data as available, since it generates default
            // data itself.
            return true;
        }

        @Override
        public RawDataSettings2 getRawDataSettings() {
            RawDataSettings2 settings = new RawDataSettings2();
            settings.setPixelDataFormat(PixelFormat2.getRgb32Bpp());
            // Rows are 4 bytes per pixel with no padding, so a width of 640 gives a line size of
            // 2560 bytes.
            settings.setLineSize(this.owner.getWidth() * 4);
            return settings;
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle2 rectangle,
                PixelProcessor colorLoader) {
            this.owner.getDefaultPixels(rectangle, colorLoader);
        }

        @Override
        public void loadRawData(Rectangle2 rectangle, RawDataSettings2 rawDataSettings,
                DecoderContext callback) {
            this.owner.getDefaultRawData(rectangle, callback, rawDataSettings);
        }
    }

    private static class PaletteAwarePixelSaver extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelWriter {
        /**
         * Pixels are first written through the attached stream writer, using the palette only when
         * the raw format is indexed. They are then handed to savePixelsInternal as well.
         */
        @Override
        public void writePixels(RasterImage3 image, Rectangle2 rectangle, int[] data) {
            RenderTarget target = RenderContextHelper.createTarget(
                    image, rectangle, data,
                    image.hashCode() ^ RenderContextHelper.SEED.hashCode());
            StreamWriter2.getWriter(this).write(
                    image, rectangle, data, image.getPaletteIfUsed(), target);
            image.savePixelsInternal(rectangle, data);
        }
    }

    private static class SimplePixelSaver extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelWriter {
        /**
         * Passes the pixels straight to the subclass with no stream writer involved.
         */
        @Override
        public void writePixels(RasterImage3 image, Rectangle2 rectangle, int[] data) {
            image.savePixelsInternal(rectangle, data);
        }
    }
}
