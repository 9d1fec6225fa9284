package com.belvovio.signature.internal.c.a.i.fileformats.bmp;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.BmpImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.BmpOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SourceDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DisposableRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DoubleConverter;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoderFactory;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpRasterLoader;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.rounding.RoundingHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlaceMode;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;

/**
 * BMP raster image. The dimensions, bit depth, compression and resolution live in infoHeader, so
 * every getter and setter reads or writes that header directly.
 */
public final class BmpImage extends RasterCachedImage {

    private BmpImage2 infoHeader;
    private InterlaceMode rasterLoader;

    /**
     * Initializes BMP image from existing one.
     *
     * @param path Path to destination image.
     */
    public BmpImage(String path) {
        // Defaults to 32 bits per pixel, which needs no palette, with compression 0 and resolution
        // 0.
        this(path, 32, 0L, 0.0, 0.0);
    }

    /**
     * Initializes BMP image from existing one.
     *
     * @param path     Path to destination image.
     * @param bpp      Bits per pixel to be used in created file.
     * @param compressor Compression mode to be used in created file.
     * @param hres     Horizontal resolution value to be stored in created file.
     * @param vres     Vertical resolution value to be stored in created file.
     */
    public BmpImage(String path, int bpp, long compressor, double hres, double vres) {
        if (path == null)
            throw new ArgumentNullException("path");

        DisposableRasterImage image = new DisposableRasterImage(path);
        // If the file loads as a BmpImage, its info header is passed on so that initFromDimensions
        // can copy the V4 or V5 extended fields into the new header.
        if (image.getImage() instanceof BmpImage)
            initFromSource(image, bpp, compressor, hres, vres, ((BmpImage) image.getImage()).infoHeader.getInfoHeader());
        else
            initFromSource(image, bpp, compressor, hres, vres, null);
    }

    /**
     * Initializes BMP image from existing one.
     *
     * @param stream Stream to destination bitmap.
     */
    public BmpImage(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * Initializes BMP image from existing one.
     *
     * @param stream Stream to destination bitmap.
     */
    BmpImage(Stream stream) {
        this(stream, 32, 0L, 0.0, 0.0);
    }

    /**
     * Initializes BMP image from existing one.
     *
     * @param stream   Stream to destination bitmap.
     * @param bpp      Bits per pixel to be used in created file.
     * @param compressor Compression mode to be used in created file.
     * @param hres     Horizontal resolution value to be stored in created file.
     * @param vres     Vertical resolution value to be stored in created file.
     */
    public BmpImage(InputStream stream, int bpp, long compressor, double hres, double vres) {
        this(Stream.fromJava(stream), bpp, compressor, hres, vres);
    }

    /**
     * Initializes BMP image from existing one.
     *
     * @param stream   Stream to destination bitmap.
     * @param bpp      Bits per pixel to be used in created file.
     * @param compressor Compression mode to be used in created file.
     * @param hres     Horizontal resolution value to be stored in created file.
     * @param vres     Vertical resolution value to be stored in created file.
     */
    BmpImage(Stream stream, int bpp, long compressor, double hres, double vres) {
        if (stream == null)
            throw new ArgumentNullException("stream");

        initFromSource(new DisposableRasterImage(stream), bpp, compressor, hres, vres, null);
    }

    public BmpImage(RasterImage rasterImage) {
        this(rasterImage, 32, 0L, 0.0, 0.0);
    }

    public BmpImage(RasterImage rasterImage, int bpp, long compressor, double hres, double vres) {
        if (rasterImage == null)
            throw new ArgumentNullException("rasterImage");

        initFromSource(new DisposableRasterImage(rasterImage), bpp, compressor, hres, vres, null);
    }

    /**
     * Initializes BMP image from dimensions.
     *
     * @param width  Destination image width
     * @param height Destination image height
     */
    public BmpImage(int width, int height) {
        this(width, height, 32, null, 0L, 0.0, 0.0);
    }

    /**
     * Initializes BMP image from dimensions.
     *
     * @param width  Destination image width.
     * @param height Destination image height.
     * @param bpp    Bits per pixel to be stored in created file.
     * @param pal    Color pal to be stored in created file.
     */
    public BmpImage(int width, int height, int bpp, IColorPalette pal) {
        this(width, height, bpp, pal, 0L, 0.0, 0.0);
    }

    /**
     * Initializes BMP image from dimensions.
     *
     * @param width    Destination image width.
     * @param height   Destination image height.
     * @param bpp      Bits per pixel to be stored in created file.
     * @param pal      Color pal to be stored in created file.
     * @param compressor Compression mode to be used in created file.
     * @param hres     Horizontal resolution value to be stored in created file.
     * @param vres     Vertical resolution value to be stored in created file.
     */
    public BmpImage(int width, int height, int bpp, IColorPalette pal, long compressor, double hres, double vres) {
        initFromDimensions(width, height, bpp, pal, compressor, hres, vres, null);
    }

    /**
     * The loader may be null; in that case no data loader is set.
     */
    private BmpImage(BmpImage2 header, IColorPalette pal, BmpRasterLoader loader) {
        super(pal);
        this.infoHeader = header;
        if (loader != null) {
            setDataLoader(loader);
        }
    }

    /**
     * Initializes image from BMP header.
     *
     * @param header     BMP Header instance.
     * @param pal        Color pal.
     * @param dataLoader Raster data loader.
     */
    public static BmpImage fromHeader(BmpImage2 header, IColorPalette pal, BmpRasterLoader dataLoader) {
        return new BmpImage(header, pal, dataLoader);
    }

    /**
     * The order is fixed: header, then palette, then pixels. The data offset that saveData
     * computes assumes this layout.
     */
    public static void writeBitmap(RasterImage image, StreamContainer stream, BmpImage2 header, IColorPalette pal, Rectangle pixelData) {
        header.write(stream);
        writePalette(header, pal, stream);

        // let's put pixels
        BitmapDecoder bitmapSource = BitmapDecoderFactory.create(stream, header, pal);
        RawDataSettings settings = new RawDataSettings();
        settings.setPixelDataFormat(header.getPixelFormat());
        settings.setColorPalette(pal);
        settings.setCustomColorConverter(image.getRawCustomColorConverter());
        settings.setFallbackIndex(image.getRawFallbackIndex());
        settings.setIndexedColorConverter(image.getRawIndexedColorConverter());
        // The raw path writes rows with the header's row stride, so the line size must come from
        // the header and not from the width.
        settings.setLineSize(header.getRowStride());

        PartialRasterLoader rasterLoader = new PartialRasterLoader(image, bitmapSource, settings, pixelData);
        PartialAreaProcessor.processRegionWithListener(image.getBounds(), rasterLoader, image);

        // Only uncompressed, unpalettized bitmaps set the stream length to the header's file size.
        // The size is read as an unsigned 32-bit value.
        if (!header.isPalettized() && !header.isCompressed())
            stream.setLength(header.getFileSize() & 0xFFFFFFFFL);
    }

    @Override
    protected void onCached() {
        // Clears the source of a SourceDataLoader once pixels are cached, but only when a raster
        // loader of type InterlaceMode has been set through setRasterLoader.
        if (TypeHelper.isInstance(rasterLoader, InterlaceMode.class)
                && TypeHelper.isInstance(super.getDataLoader(), SourceDataLoader.class)) {
            TypeHelper.cast(super.getDataLoader(), SourceDataLoader.class).setSource(null);
        }
    }

    private static void writePalette(BmpImage2 header, IColorPalette pal, StreamContainer stream) {
        // Depths 1, 4 and 8 need a palette. Other depths may still carry one, and it is then
        // written as well.
        if ((header.getBitsPerPixel() == 1 || header.getBitsPerPixel() == 4 || header.getBitsPerPixel() == 8)
                && pal == null) {
            throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
        }

        if (pal != null) // for 24bpp it may be there
        {
            // Each entry takes 4 bytes in blue, green, red order, and the fourth byte is always
            // 0xFF. For example, 256 entries take 1024 bytes, which matches colorsSize in
            // saveData.
            byte[] argb = new byte[4];
            int entriesCount = pal.getEntriesCount();
            for (int i = 0; i < entriesCount; i++) {
                argb[3] = (byte) 0xFF; // fully opaque
                int color = pal.getArgb32Color(i);
                byte r = (byte) ((color >> 16) & 0xFF);
                byte g = (byte) ((color >> 8) & 0xFF);
                byte b = (byte) (color & 0xFF);
                argb[2] = r;
                argb[1] = g;
                argb[0] = b;
                stream.write(argb);
            }
        }
    }

    /**
     * Gets the Bitmap Info structure.
     */
    public BitmapInfoHeader getBitmapInfoHeader() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return this.infoHeader.getInfoHeader();
    }

    @Override
    public long getFileFormat() {
        return 2;
    }

    /**
     * Gets the raw data format that is used for fast access to pixels.
     */
    @Override
    public PixelDataFormat getRawDataFormat() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return this.infoHeader.getPixelFormat();
    }

    /**
     * Gets the length of one line of pixels in bytes.
     */
    @Override
    public int getRawLineSize() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return this.infoHeader.getRowStride();
    }

    /**
     * Gets the type of compression for the bitmap.
     */
    public long getCompression() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return this.infoHeader.getCompression();
    }

    /**
     * Gets the width of the image (in pixels).
     */
    @Override
    public int getWidth() {
        return infoHeader.getWidth();
    }

    /**
     * Gets the height of the image (in pixels).
     */
    @Override
    public int getHeight() {
        // A negative stored height is a top-down bitmap in BMP. Callers always get the absolute
        // row count.
        return MathUtils.abs(infoHeader.getHeight());
    }

    /**
     * Gets bits per pixel in a bitmap.
     */
    @Override
    public int getBitsPerPixel() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        // The header field is an unsigned 16-bit value.
        return this.infoHeader.getBitsPerPixel() & 0xFFFF;
    }

    /**
     * Gets horizontal resolution.
     */
    @Override
    public double getHorizontalResolution() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return DoubleConverter.pelsPerMeterToDpi(this.infoHeader.getXPelsPerMeter());
    }

    @Override
    public void setHorizontalResolution(double value) {
        // The current vertical value is reread so that only the horizontal one changes.
        setResolution(value, getVerticalResolution());
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Gets vertical resolution.
     */
    @Override
    public double getVerticalResolution() {
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return DoubleConverter.pelsPerMeterToDpi(this.infoHeader.getYPelsPerMeter());
    }

    @Override
    public void setVerticalResolution(double value) {
        setResolution(getHorizontalResolution(), value);
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    public InterlaceMode initializeRaster() {
        return rasterLoader;
    }

    public void setRasterLoader(InterlaceMode value) {
        rasterLoader = value;
    }

    @Override
    public void setResolution(double hRes, double vRes) {
        // The header keeps whole pels per meter, so a value read back may differ slightly from the
        // one set.
        this.infoHeader.setXPelsPerMeter(RoundingHelper.roundToInt(DoubleConverter.dpiToPelsPerMeter(hRes)));
        this.infoHeader.setYPelsPerMeter(RoundingHelper.roundToInt(DoubleConverter.dpiToPelsPerMeter(vRes)));
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        return new BmpOptions();
    }

    @Override
    public Bitmap2 toBitmap() {
        int pixelFormat;
        // Any depth other than 1, 4, 8, 16 or 24 falls back to 32bpp ARGB.
        switch (getBitsPerPixel()) {
            case 1:
                pixelFormat = 196865; // 1bpp indexed
                break;
            case 4:
                pixelFormat = 197634; // 4bpp indexed
                break;
            case 8:
                pixelFormat = 198659; // 8bpp indexed
                break;
            case 16:
                pixelFormat = 135173; // 16bpp RGB 565
                break;
            case 24:
                pixelFormat = 137224; // 24bpp RGB
                break;
            default:
                pixelFormat = 2498570; // 32bpp ARGB
                break;
        }

        Bitmap2 bitmap = new Bitmap2(getWidth(), getHeight(), pixelFormat);
        // Pixels are loaded as ARGB32 over the whole image. The palette is passed along for the
        // indexed formats.
        BitmapRegions.writePixels(bitmap, loadArgb32Pixels(getBounds()), getBounds(),
                getPalette());
        applyFormatHandlers(LicenseChecker.currentMethodName());
        return bitmap;
    }

    @Override
    protected boolean shouldCache(int purpose) {
        switch (purpose) {
            case 3:
            case 2:
                return true;
            default:
                return super.shouldCache(purpose);
        }
    }

    @Override
    protected void saveData(Stream stream) {
        IColorPalette palette = getPalette();
        if (palette != null) {
            BmpImage2 header = this.infoHeader;

            // recalculate the colors used property
            if (palette.isCompactPalette())
                header.setColorsUsed(palette.getEntriesCount() & 0xFFFFFFFFL);
            else // otherwise the full palette for the bit depth is saved
                header.setColorsUsed((1L << getBitsPerPixel()) & 0xFFFFFFFFL);

            // calculate data offset
            long colorsSize = (header.getColorsUsed() & 0xFFFFFFFFL) * 4L & 0xFFFFFFFFL;

            // The 14-byte BMP file header comes first, then the info header, then 4 bytes per
            // palette entry. For example, a 40-byte header with 256 colors gives 14 + 40 + 1024 =
            // 1078. All sums are kept as unsigned 32-bit values.
            long dataOffset = (14L + (header.getInfoHeader().getHeaderSize() & 0xFFFFFFFFL))
                    & 0xFFFFFFFFL;
            dataOffset = (dataOffset + (colorsSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            header.setDataOffset(dataOffset);
        }

        // In case of no more than 8 bits per pixel the target palette should not be null.
        // Write the palette & then the pixels
        StreamContainer container = new StreamContainer(stream);
        try {
            writeBitmap(this, container, infoHeader, palette, getBounds());
        } finally {
            // The container is closed even if writing fails.
            container.close();
        }
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        this.infoHeader.setWidth(newWidth);
        this.infoHeader.setHeight(newHeight);
        applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    @Override
    protected void onPaletteChanging(IColorPalette oldPalette, IColorPalette newPalette) {
        // Only depths 1, 4 and 8 reject a null or empty palette. Every other depth accepts either.
        switch (getBitsPerPixel()) {
            case 1:
            case 4:
            case 8:
                if (newPalette == null)
                    throw new ArgumentNullException("newPalette", "The palette must present for 1, 4 and 8 bits per pixel BMP image.");
                if (newPalette.getEntriesCount() == 0)
                    throw new ArgumentOutOfRangeException("newPalette", "The palette entries count must be more than 0 for 1, 4 and 8 bits per pixel BMP image.");
                break;
        }
        super.onPaletteChanging(oldPalette, newPalette);
    }

    private void initFromSource(DisposableRasterImage image, int bpp, long compressor, double hres, double vres, BitmapInfoHeader infoHeader) {
        boolean alreadyHandled = false;
        try {
            // On success the image stays as this object's data loader, so it is not disposed. It
            // is disposed only when initialization throws.
            setDataLoader(image);
            initFromDimensions(image.getImage().getWidth(), image.getImage().getHeight(), bpp, image.getImage().getPalette(), compressor, hres, vres, infoHeader);
            alreadyHandled = true;
        } finally {
            if (!alreadyHandled) {
                image.dispose();
            }
        }
    }

    private void initFromDimensions(int width, int height, int bpp, IColorPalette pal, long compressor, double hres, double vres, BitmapInfoHeader infoHeader) {
        // Zero is allowed. A negative height is never accepted here, even though headers read
        // through fromHeader may hold one.
        if (height < 0) {
            throw new BmpImageException("The height should be positive.");
        }

        // Applies to any depth up to 8, not only to 1, 4 and 8.
        if (bpp <= 8 && pal == null)
            throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");

        BmpImage2 header = new BmpImage2(infoHeader, compressor, bpp & 0xFFFF);

        // Defaults are applied first so that the explicit fields set next are not overwritten.
        header.resetToDefaults();
        header.setHeight(height);
        header.setWidth(width);
        header.setBitsPerPixel(bpp);
        header.setCompression(compressor);
        // copy the extended header fields of the source image
        if (infoHeader != null) {
            if (infoHeader instanceof BitmapV4Header)
                BitmapV4Header.copy((BitmapV4Header) infoHeader, (BitmapV4Header) header.getInfoHeader());
            if (infoHeader instanceof BitmapV5Header)
                BitmapV5Header.copy((BitmapV5Header) infoHeader, (BitmapV5Header) header.getInfoHeader());
        }

        // Resolution is set after the extended header copy, so the given values are the ones
        // stored.
        header.setXPelsPerMeter(RoundingHelper.roundToInt(DoubleConverter.dpiToPelsPerMeter(hres)));
        header.setYPelsPerMeter(RoundingHelper.roundToInt(DoubleConverter.dpiToPelsPerMeter(vres)));

        // The header must be assigned before setPalette, because onPaletteChanging reads the bit
        // depth from it.
        this.infoHeader = header;

        this.setPalette(pal);
    }

    /**
     * Fills one tile of the output bitmap. Pixels are fetched from the image and handed to the
     * decoder, and only the part inside the target bounds is processed.
     */
    private static class PartialRasterLoader implements MemoryEstimatingProcessor {
        private final RasterImage image;
        private final BitmapDecoder pixelSource;
        private final RawDataSettings settings;
        private final Rectangle bounds = new Rectangle();

        public PartialRasterLoader(RasterImage image, BitmapDecoder pixelSource, RawDataSettings settings, Rectangle rectangle) {
            this.image = image;
            this.pixelSource = pixelSource;
            this.settings = settings;

            rectangle.CloneTo(this.bounds);
        }

        @Override
        public final MemoryScope getMemoryScope() {
            return this.image.getMemoryScope();
        }

        @Override
        public final void setMemoryScope(MemoryScope lockObject) {
            // The memory scope always comes from the image and cannot be replaced.
            throw new NotSupportedException();
        }

        @Override
        public void process(Rectangle rectangleForProcessing) {
            Rectangle intersection = Rectangle.intersect(rectangleForProcessing, this.bounds);
            // Tiles entirely outside the bounds do nothing.
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                PixelBlockAdapter pixelBlockAdapter = new PixelBlockAdapter(this.pixelSource);
                // The ARGB32 path is used whenever the decoder encodes, raw data is unavailable or
                // disabled, or the decoder cannot take raw rows.
                if (this.pixelSource.isEncoded() || !this.image.isRawDataAvailable()
                        || !this.image.getUseRawData() || !this.pixelSource.supportsRawData()) {
                    InterlacedArgb32Loader loader = new InterlacedArgb32Loader(this.image, this.bounds.Clone(), pixelBlockAdapter, this.image.getLoadContext());
                    try {
                        if (this.image.hasTransparentColor()) {
                            ReplacingPixelLoader pixelLoader = new ReplacingPixelLoader(this.image.getTransparentColor().toArgb(), this.image.getBackgroundColor().toArgb(), loader);
                            this.image.loadPartialPixelsInternal(intersection, pixelLoader, true);
                        } else {
                            this.image.loadPartialPixelsInternal(intersection, loader, true);
                        }
                    } finally {
                        // Loaders are closed even when loading throws.
                        loader.close();
                    }
                } else // Raw data optimization
                {
                    InterlacedRawDataLoader loader = new InterlacedRawDataLoader(this.image, this.settings, this.bounds, pixelBlockAdapter);
                    try {
                        this.image.loadRawData(intersection, this.bounds, this.settings, loader);
                    } finally {
                        loader.close();
                    }
                }
            }
        }

        @Override
        public long estimateAreaMemory(Rectangle rectangle) {
            // Cast to long before multiplying so that large images do not overflow int. For
            // example, 4000 bytes times 600000 rows is 2.4e9, which is above the int maximum.
            return (long) this.pixelSource.getLineLayout(rectangle).getLineSize() * rectangle.getHeight();
        }

        @Override
        public long estimateRowMemory(Rectangle area) {
            return this.pixelSource.getLineLayout(area).getLineSize();
        }

        @Override
        public long estimateBaseMemory() {
            return (long) (32 + 24);
        }

        /**
         * Routes loaded pixels to the decoder. ARGB arrays go to writePixels, and raw bytes go to
         * decodeRow starting at offset 0.
         */
        private static class PixelBlockAdapter implements IPartialArgb32PixelLoader, IPartialRawDataLoader {
            private final BitmapDecoder source;

            public PixelBlockAdapter(BitmapDecoder source) {
                this.source = source;
            }

            @Override
            public void process(Rectangle area, int[] pixels, Point startCoord, Point endCoord) {
                this.source.writePixels(area, pixels);
            }

            @Override
            public void process(Rectangle area, byte[] pixels, Point startCoord, Point endCoord) {
                this.source.decodeRow(area, pixels, 0);
            }

            @Override
            public void process(Rectangle area, byte[] pixels, Point startCoord, Point endCoord, LoadOptions loadOptions) {
                // The overload that takes LoadOptions is not supported, so callers must use the
                // other two.
                throw new NotImplementedException();
            }
        }
    }
}
