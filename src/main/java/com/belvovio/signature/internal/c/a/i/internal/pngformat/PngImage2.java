/*
 * Holds an image whose size, color type, bit depth, resolution, transparent color and background
 * color live in a PngImageInfo header, and writes any RasterImage2 out as a PNG stream.
 * Constructors and setHeader install the header and copy its palette into the image; the getters
 * and setters read and change header fields directly. writeStream turns the header into
 * CompressionOptions and calls writeImage, which builds a fresh header, emits the signature and
 * chunks in PNG order, hands pixels to writeImageData through an ImageAssembler, and closes with
 * the end chunk.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngformat;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.imaging.cache.CachedImage;
import com.belvovio.signature.internal.imaging.cache.PhysicalDimensions;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.c.a.i.internal.cache.RasterImage2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.c.a.i.internal.reader2.ThirdFormatDecoder;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagedecode.ImageAssembler;
import com.belvovio.signature.internal.c.a.i.internal.imagedecode.ImageDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.imagedecode.ThirdPngImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.options.CompressionOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.Argb32Writer;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.GrayAlphaWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.GrayWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.IndexedWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.PixelWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert3.Rgb24Writer;
import com.belvovio.signature.internal.c.a.i.internal.png.EndChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.GrayBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.ImageHeaderChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PaletteBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PaletteChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.PngChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.RgbBackgroundChunk;
import com.belvovio.signature.internal.c.a.i.internal.png.TransparencyChunk;
import com.belvovio.signature.internal.c.a.i.internal.sources.FrameSourceApi;
import com.belvovio.signature.internal.c.a.i.internal.sources.RenderCallback;
import com.belvovio.signature.internal.c.a.i.internal.validation.ImageArgumentException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PngImage2 extends CachedImage {

    /**
     * Every accessor dereferences this header, so a constructor must set it before any other call;
     * setHeader is the only place that assigns it.
     */
    private PngImageInfo header;

    /**
     * Defaults to color type 2, which createDefaultPalette maps to RGB.
     */
    public PngImage2(int width, int height) {
        this(width, height, 2);
    }

    public PngImage2(int width, int height, int colorType) {
        super();
        initialize(width, height, colorType);
    }

    /**
     * The header comes from the given options; only width and height are set here, with none of
     * the positivity checks that initialize makes.
     */
    public PngImage2(CompressionOptions options, int width, int height) {
        super();
        setHeader(new PngImageInfo(options));
        getHeader().setWidth(width);
        getHeader().setHeight(height);
        applyHeader(getHeader());
    }

    /**
     * Pixel data comes from the given source; the header is taken as is, and its palette becomes
     * the image's palette.
     */
    public PngImage2(PngImageInfo header, FrameSourceApi source) {
        super();
        setDataSource(source);
        applyHeader(header);
    }
    
    private void applyHeader(PngImageInfo header) {
        setHeader(header);
    }

    /**
     * Rejects non-positive sizes before any header is built, then creates an 8-bit header of the
     * given color type. Height is checked first, so a call with both sizes zero reports the
     * height.
     */
    private void initialize(int width, int height, int colorType) {
        if (height <= 0) {
            throw new ImageException("The height should be positive.");
        }
        if (width <= 0) {
            throw new ImageException("The width should be positive.");
        }
        PngImageInfo newHeader = new PngImageInfo();
        // setHeader runs before the fields are filled, so the palette it copies is whatever a
        // fresh PngImageInfo holds.
        setHeader(newHeader);
        newHeader.setColorType(colorType);
        newHeader.setHeight(height);
        newHeader.setWidth(width);
        newHeader.setBitDepth((byte) 8);
        applyHeader(getHeader());
    }

    /**
     * Bits per pixel are channel count times bit depth: color type 6 has four channels, 4 has two,
     * 2 has three, and any other type counts as one; 8-bit RGBA gives 4 × 8 = 32.
     */
    @Override
    public int getDepth() {
        switch (header.getColorType()) {
            case 6:
                // The mask reads the byte bit depth as unsigned, so a stored value above 127 does
                // not turn negative.
                return 4 * (getHeader().getBitDepth() & 255);
            case 4:
                return 2 * (getHeader().getBitDepth() & 255);
            case 2:
                return 3 * (getHeader().getBitDepth() & 255);
            default:
                return getHeader().getBitDepth() & 255;
        }
    }

    @Override
    public int getHeight() {
        return TypeHelper.castToInt32(Long.valueOf(getHeader().getHeight()), 10);
    }

    /**
     * Header values are used only once resolution has been flagged; otherwise the base class's
     * value stands.
     */
    @Override
    public double getHorizontalResolution() {
        if (getHeader().hasResolution()) {
            return getHeader().getHorizontalResolution();
        }
        return super.getHorizontalResolution();
    }

    /**
     * Setting either axis flags the header as having resolution, so the other axis is then also
     * read from the header, even if it was never set.
     */
    @Override
    public void setHorizontalResolution(double value) {
        getHeader().setHorizontalResolution(value);
        getHeader().setHasResolution(true);
    }

    /**
     * Maps the PNG color type to a pixel format: 0 gray, 2 RGB, 3 indexed, 4 gray with alpha, 6
     * RGBA; any other value throws ArgumentOutOfRangeException.
     */
    @Override
    public PixelFormat2 createDefaultPalette() {
        switch (getHeader().getColorType()) {
            case 0:
                return PixelFormat2.getGrayscale();
            case 2:
                return PixelFormat2.getRgb();
            case 3:
                return PixelFormat2.getIndexed();
            case 4:
                return PixelFormat2.getGrayscaleAlpha();
            case 6:
                return PixelFormat2.getRgba();
            default:
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException();
        }
    }

    @Override
    public double getVerticalResolution() {
        return getHeader().hasResolution() ? getHeader().getVerticalResolution() : super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double value) {
        getHeader().setVerticalResolution(value);
        getHeader().setHasResolution(true);
    }

    /**
     * The header width is cast straight to int, while getHeight goes through
     * TypeHelper.castToInt32.
     */
    @Override
    public int getWidth() {
        return (int) getHeader().getWidth();
    }

    /**
     * The transparent-color flag and value are exposed here as isAlphaPremultiplied and
     * getCompressionType, and the background flag and value as isTransparent and
     * getBackgroundColor; writeImage reads them back through those same methods.
     */
    @Override
    public boolean isAlphaPremultiplied() {
        return header.hasTransparentColor();
    }

    @Override
    public void setAlphaPremultiplied(boolean value) {
        header.setHasTransparentColor(value);
    }

    @Override
    public int getCompressionType() {
        return header.getTransparentColor();
    }

    @Override
    public void setCompressionType(int value) {
        header.setTransparentColor(value);
    }

    @Override
    public boolean isTransparent() {
        return header.hasBackgroundColor();
    }

    @Override
    public void setTransparent(boolean value) {
        header.setHasBackgroundColor(value);
    }

    @Override
    public int getBackgroundColor() {
        return header.getBackgroundColor();
    }

    @Override
    public void setDefaultValue(int value) {
        header.setBackgroundColor(value);
    }

    PngImageInfo getHeader() {
        return header;
    }

    /**
     * Replaces the header and copies its palette into the image; a null value throws
     * NullPointerException at header.getPalette().
     */
    public void setHeader(PngImageInfo value) {
        header = value;
        setPalette(header.getPalette());
    }

    /**
     * Options are rebuilt from the header on every write: the color type goes in through
     * setStrategy, resolution only when flagged, and interlace method 1 turns on setOptimize. The
     * image itself then supplies size, transparency and background to writeImage.
     */
    @Override
    protected void writeStream(Stream stream) {
        CompressionOptions options = new CompressionOptions();
        options.setStrategy(getHeader().getColorType());
        if (getHeader().hasResolution()) {
            options.setPhysicalDimensions(
                    new PhysicalDimensions(getHeader().getHorizontalResolution(), getHeader().getVerticalResolution()));
        }
        options.setOptimize(getHeader().getInterlaceMethod() == 1);

        writeImage(stream, this, options);
    }

    /**
     * Only the header's recorded size changes here; pixel data is not touched.
     */
    @Override
    protected void resizeCache(int newWidth, int newHeight) {
        getHeader().setHeight(TypeHelper.castToUInt32(Integer.valueOf(newHeight), 9));
        getHeader().setWidth(TypeHelper.castToUInt32(Integer.valueOf(newWidth), 9));
    }

    /**
     * Chunks go out in the order PNG requires: signature, header, palette for indexed images,
     * physical dimensions, transparency, background, image data, end. The palette must come before
     * transparency and background, which refer to its entries. Options are validated before any
     * byte reaches the stream.
     */
    public static void writeImage(Stream stream, RasterImage2 image, CompressionOptions compression) {
        PngStream s;
        compression.validate();
        PngImageInfo header = new PngImageInfo(compression);
        // The transparent color is copied only when flagged, and the background color below
        // likewise.
        header.setHasTransparentColor(image.isAlphaPremultiplied());
        if (header.hasTransparentColor()) {
            header.setTransparentColor(image.getCompressionType());
        }
        header.setHasBackgroundColor(image.isTransparent());
        if (header.hasBackgroundColor()) {
            header.setBackgroundColor(image.getBackgroundColor());
        }
        header.setWidth(TypeHelper.castToUInt32(Integer.valueOf(image.getWidth()), 9));
        header.setHeight(TypeHelper.castToUInt32(Integer.valueOf(image.getHeight()), 9));
        s = new PngStream(stream);
        byte[] signature = ThirdFormatDecoder.getPngSignature();
        s.writeBlock(signature, 0, signature.length);
        new ImageHeaderChunk(header).writeTo(s);
        if (header.getColorType() == 3) {
            writePalette(s, header);
        }
        // Dots per inch times 39.3701 inches per meter gives pixels per meter: 96 dpi becomes
        // 3779.5296 before toInt32 turns it into an integer. Unit 1 marks the values as per meter.
        if (header.hasResolution()) {
            // Resolution is stored in pixels per meter.
            PhysicalDimensionsChunk physicalDimensionsChunk = new PhysicalDimensionsChunk();
            physicalDimensionsChunk.setPixelsPerUnitX(TypeHelper.toInt32(header.getHorizontalResolution() * 39.3701));
            physicalDimensionsChunk.setPixelsPerUnitY(TypeHelper.toInt32(header.getVerticalResolution() * 39.3701));
            physicalDimensionsChunk.setUnit(1);
            physicalDimensionsChunk.writeTo(s);
        }

        // A single transparent color applies only to gray, RGB and indexed types; types 4 and 6
        // carry alpha in each pixel, so no transparency chunk is written for them.
        if (header.hasTransparentColor() && (header.getColorType() == 0 || header.getColorType() == 2 || header.getColorType() == 3)) {
            byte[] array;
            TransparencyChunk transparencyChunk = new TransparencyChunk();
            array = null;
            int backgroundColor = header.getTransparentColor();
            // The color is read as 0xRRGGBB; bits above 23 are ignored.
            int red = (backgroundColor >> 16) & 255;
            int green = (backgroundColor >> 8) & 255;
            final int blue = backgroundColor & 255;
            // Gray takes one 16-bit sample: the high byte stays zero and the low byte is the
            // channel average, so 0xFF0000 gives (255 + 0 + 0) / 3 = 85.
            if (header.getColorType() == 0) {
                array = new byte[2];
                array[1] = (byte) ((red + green + blue) / 3);
            }
            // RGB takes three 16-bit samples, each big-endian with a zero high byte.
            if (header.getColorType() == 2) {
                array = new byte[6];
                array[1] = (byte) red;
                array[3] = (byte) green;
                array[5] = (byte) blue;
            }
            if (header.getColorType() == 3) {
                // Without a palette the transparent color value itself is taken as a palette
                // index, keeping only its low byte.
                if (header.getPalette() == null) {
                    array = new byte[1];
                    array[0] = (byte) header.getTransparentColor();
                } else {
                    // One alpha value per palette entry.
                    int[] rgb = header.getPalette().getArgb32Entries();
                    array = new byte[rgb.length];
                    for (int i = 0; i < rgb.length; i++) {
                        array[i] = (byte) ((rgb[i] >> 24) & 255);
                    }
                }
            }
            transparencyChunk.setData(array);
            transparencyChunk.writeTo(s);
        }

        if (header.hasBackgroundColor()) {
            PngChunk chunk;
            switch (header.getColorType()) {
                case 0:
                case 4: {
                    chunk = new GrayBackgroundChunk();
                    // The gray level is the channel average, as in the transparency chunk, then
                    // stored as a 16-bit value.
                    int backgroundColor = header.getBackgroundColor();
                    final int gray = (((backgroundColor >> 16) & 255) + ((backgroundColor >> 8) & 255) + (backgroundColor & 255)) / 3;
                    ((GrayBackgroundChunk) chunk).setColor(TypeHelper.castToUInt16(Integer.valueOf(gray), 9));
                    break;
                }
                case 2:
                case 6: {
                    chunk = new RgbBackgroundChunk();
                    ((RgbBackgroundChunk) chunk).setColor(header.getBackgroundColor());
                    break;
                }
                case 3: {
                    // Indexed images store the palette index nearest to the background color, so
                    // the written background can differ from the requested one; without a palette
                    // this throws before the chunk is written.
                    chunk = new PaletteBackgroundChunk();
                    RenderCallback palette = header.getPalette();
                    if (palette == null) {
                        throw new ImageArgumentException(StringFormatter.EMPTY, new ImageException("You need to specify color palette."));
                    }
                    ((PaletteBackgroundChunk) chunk).setIndex(palette.getNearestColorIndex(header.getBackgroundColor()));
                    break;
                }
                default:
                    throw new ArgumentOutOfRangeException();
            }
            chunk.writeTo(s);
        }
        // Pixel data must be complete before the end chunk closes the stream.
        writeImageData(s, image, header);
        new EndChunk().writeTo(s);

    }

    private static void writePalette(PngStream s, PngImageInfo header) {
        RenderCallback palette = header.getPalette();
        if (palette == null) {
            throw new ImageArgumentException(StringFormatter.EMPTY, new ImageException("You need to specify color palette."));
        }
        new PaletteChunk(palette).writeTo(s);
    }

    /**
     * Pixels reach the ImageDataWriter through an ImageAssembler by one of two routes: raw data in
     * the pixel format matching the color type, or per-pixel loading through a PixelWriter chosen
     * by color type. Both cover the full image bounds, and the writer is flushed at the end so
     * buffered data is written before the caller adds the end chunk.
     */
    private static void writeImageData(PngStream s, RasterImage2 image, PngImageInfo header) {

        ImageDataWriter decompressor = new ImageDataWriter(s, header);
        if (image.isRawDataAvailable()) {
            RawDataSettings2 settings = new RawDataSettings2();
            switch (header.getColorType()) {
                case 0:
                    settings.setPixelFormat(PixelFormat2.getGrayscale());
                    break;
                case 2:
                    settings.setPixelFormat(PixelFormat2.getRgb());
                    break;
                case 3: {
                    settings.setPixelFormat(PixelFormat2.getIndexed());
                    settings.setPalette(header.getPalette());
                    break;
                }
                case 4:
                    settings.setPixelFormat(PixelFormat2.getGrayscaleAlpha());
                    break;
                case 6:
                    settings.setPixelFormat(PixelFormat2.getRgba());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            // Dithering, color conversion and fallback index are carried over from the image's own
            // raw settings; only the format, palette and line size are chosen here.
            settings.setDitheringMethod(image.getRawDataSettings().getDitheringMethod());
            settings.setColorConverter(image.getRawDataSettings().getColorConverter());
            settings.setFallbackIndex(image.getRawDataSettings().getFallbackIndex());
            // Line size is bytes per row: a 100-pixel RGB row at 24 bits per pixel gives 100 × 24
            // / 8 = 300.
            settings.setLineSize(image.getWidth() * settings.getPixelFormat().getBitsPerPixel() / 8);
            ImageAssembler assembler = new ImageAssembler(header, decompressor);
            image.loadRawData(image.getBounds(), settings, assembler);
        } else {
            ImageAssembler writer = new ImageAssembler(header, decompressor);
            PixelWriter pixelWriter;
            switch (header.getColorType()) {
                case 0: {
                    pixelWriter = new GrayWriter(writer);
                    break;
                }
                case 2: {
                    pixelWriter = new Rgb24Writer(writer);
                    break;
                }
                case 3: {
                    pixelWriter = new IndexedWriter(writer, header.getPalette());
                    break;
                }
                case 4: {
                    pixelWriter = new GrayAlphaWriter(writer);
                    break;
                }
                case 6: {
                    pixelWriter = new Argb32Writer(writer);
                    break;
                }
                default:
                    throw new ArgumentOutOfRangeException();
            }
            image.loadPartialPixels(image.getBounds(), pixelWriter);
        }
        decompressor.flush();
    }

    private void initializeFromSource(FrameSourceApi decompressorApi, int width, int height, int bitsPerPixel) {
        setDataSource(decompressorApi);
        if (decompressorApi instanceof ThirdPngImageDecoder) {
            setHeader(((ThirdPngImageDecoder) decompressorApi).getHeader());
        } else {
            initialize(width, height, bitsPerPixel);
        }
    }
}
