/*
 * Holds a PNG raster whose size, color type, resolution, transparency and background all live in
 * one shared PngImageInfo, which every accessor reads and writes. Several base-class properties
 * map onto info fields under other names: width is kept in chunkOffset, the transparent value in
 * transparentIndex behind the border-width accessors, and the background ARGB in the info's width.
 * The interlaced flag, exposed through isReadOnly, marks that a background is present. writeImage
 * emits the signature and the header, palette, physical-size, transparency and background chunks
 * in that order, then the pixel rows through writeScanlines, then the end chunk. assignStream
 * rebuilds options from the info and feeds this image back into writeImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ResolutionPair;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecore.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecore.FrameSink;
import com.belvovio.signature.internal.c.a.pd.internal.options2.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.GrayAlphaEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.GrayEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.IndexedEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.PixelEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.Rgb24Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.pixelcodec.Rgba32Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.decode.PngDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.decode.PngImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundGrayChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundIndexChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.Chunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.EndChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.HeaderChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.PaletteChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.TransparencyChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png3.PngLoader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PngImage2 extends CachedRasterImage {
    /**
     * Read by every accessor and replaced only through setInfo, which also pushes the info's
     * palette to the base image.
     */
    private PngImageInfo info;

    /**
     * Defaults to color type 2, truecolor, so a plain width-and-height image becomes 8-bit RGB
     * through configure.
     */
    public PngImage2(int width, int height) {
        this(width, height, 2);
    }

    public PngImage2(int width, int height, int colorType) {
        this.configure(width, height, colorType);
    }

    /**
     * Builds the info from the options (color type, bit depth, palette, resolution) and then
     * stores the size, with the width going into chunkOffset, which getWidth reads back.
     */
    public PngImage2(PngOptions2 options, int width, int height) {
        this.setInfo(new PngImageInfo(options));
        this.getInfo().setChunkOffset(TypeConverter.convertToLong(width, 9));
        this.getInfo().setHeight(TypeConverter.convertToLong(height, 9));
        this.attachInfo(this.getInfo());
    }

    /**
     * Takes an already-filled info together with its frame sink, so size and color type come
     * entirely from that info.
     */
    public PngImage2(PngImageInfo info, FrameSink sink) {
        this.setFrameSink(sink);
        this.attachInfo(info);
    }

    /**
     * Multiplies the sample bit depth by the channel count of the color type: 8-bit truecolor
     * gives 24, 8-bit truecolor with alpha gives 32, and 16-bit gray with alpha gives 32. Indexed
     * and unknown types return the bit depth alone, so an unknown type does not throw here as
     * getChannelCount would.
     */
    @Override
    public int getBitsPerPixel() {
        switch (this.getInfo().getColorType()) {
            case 0:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6);
            case 2:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6) * 3;
            case 3:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6);
            case 4:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6) * 2;
            case 6:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6) * 4;
            default:
                return TypeConverter.convertToInt(this.getInfo().getBitDepth(), 6);
        }
    }

    @Override
    public int getHeight() {
        // Height is kept as a long in the info and narrowed to int here.
        return TypeConverter.convertToInt(this.getInfo().getHeight(), 10);
    }

    @Override
    public double getHorizontalResolution() {
        // Horizontal resolution is stored in pixelAspectY and is used only once physical size is
        // flagged; otherwise the base value is returned. writeImage writes pixelAspectY as the
        // pHYs X value, so the pairing matches.
        return this.getInfo().getHasPhysicalSize() ? this.getInfo().getPixelAspectY() : super.getHorizontalResolution();
    }

    @Override
    public void setHorizontalResolution(double value) {
        this.getInfo().setPixelAspectY(value);
        // Setting either resolution flags physical size, so the next writeImage emits a pHYs chunk
        // with both values, and the other one stays 0 if it was never set.
        this.getInfo().setHasPhysicalSize(true);
    }

    @Override
    public ColorModel3 getBackgroundColor() {
        // Returns the color model that matches the color type rather than a color value; unknown
        // types throw ArgumentOutOfRangeException2.
        switch (this.getInfo().getColorType()) {
            case 0:
                return ColorModel3.grayscale();
            case 2:
                return ColorModel3.rgb();
            case 3:
                return ColorModel3.indexed();
            case 4:
                return ColorModel3.grayscaleAlpha();
            case 6:
                return ColorModel3.rgba();
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public double getVerticalResolution() {
        // Vertical resolution is the pixelAspectX field, the mirror of the horizontal mapping.
        return this.getInfo().getHasPhysicalSize() ? this.getInfo().getPixelAspectX() : super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double value) {
        this.getInfo().setPixelAspectX(value);
        this.getInfo().setHasPhysicalSize(true);
    }

    @Override
    public int getWidth() {
        // Width is kept in the info's chunkOffset and narrowed to int here.
        return TypeConverter.convertToInt(this.getInfo().getChunkOffset(), 10);
    }

    @Override
    public boolean isIndexed() {
        // Transparency presence is the info's hasTransparency flag; writeImage reads it from the
        // source image through this accessor to decide on a tRNS chunk.
        return this.getInfo().getHasTransparency();
    }

    @Override
    public void setIndexed(boolean value) {
        this.getInfo().setHasTransparency(value);
    }

    @Override
    public int getBorderWidth() {
        // The transparent color value is kept in transparentIndex; writeImage splits it into RGB
        // bytes for gray and truecolor tRNS data.
        return this.getInfo().getTransparentIndex();
    }

    @Override
    public void setBorderWidth(int value) {
        this.getInfo().setTransparentIndex(value);
    }

    @Override
    public boolean isReadOnly() {
        // The info's interlaced flag is what writeImage checks before copying the background ARGB
        // and writing a background chunk.
        return this.getInfo().getInterlaced();
    }

    @Override
    public void onActiveChanged(boolean value) {
        this.getInfo().setInterlaced(value);
    }

    @Override
    public int getBackgroundArgb() {
        // The background ARGB lives in the info's width field, while the pixel width uses
        // chunkOffset, so the two do not collide.
        return this.getInfo().getWidth();
    }

    @Override
    public void setBackgroundArgb(int value) {
        this.getInfo().setWidth(value);
    }

    PngImageInfo getInfo() {
        return this.info;
    }

    public void setInfo(PngImageInfo value) {
        // value must not be null, since its palette is read right away and handed to the base
        // image.
        this.info = value;
        this.setPalette(value.getPalette());
    }

    /**
     * Writes a complete PNG to the stream: options are validated first, and then a fresh info
     * built from them takes size, transparency and background from the image. Chunks follow the
     * order PNG requires, with the palette before tRNS and bKGD and all of them before the image
     * data. Every chunk goes through one BigEndianStream that wraps the caller's stream.
     */
    public static void writeImage(Stream stream, RasterImage3 image, PngOptions2 options) {
        options.validate();
        PngImageInfo imageData = new PngImageInfo(options);
        imageData.setHasTransparency(image.isIndexed());
        if (imageData.getHasTransparency()) {
            // The source transparent value is carried in its border width.
            imageData.setTransparentIndex(image.getBorderWidth());
        }
        // The source's isReadOnly reports whether it carries a background; only then is its
        // background ARGB copied into the info's width.
        imageData.setInterlaced(image.isReadOnly());
        if (imageData.getInterlaced()) {
            imageData.setWidth(image.getBackgroundArgb());
        }

        imageData.setChunkOffset(TypeConverter.convertToLong(image.getWidth(), 9));
        imageData.setHeight(TypeConverter.convertToLong(image.getHeight(), 9));
        BigEndianStream stmChunk = new BigEndianStream(stream);
        // The signature must precede the header chunk.
        byte[] pngSignature = PngLoader.getPngSignature();
        stmChunk.write(pngSignature, 0, pngSignature.length);
        (new HeaderChunk(imageData)).writeTo(stmChunk);
        // Only indexed images get a palette; writePalette throws when none is set, which stops the
        // write before any later chunk.
        if (imageData.getColorType() == 3) {
            writePalette(stmChunk, imageData);
        }

        PhysicalDimensionsChunk physicalDimensions;
        // Only options that carried a resolution produce a pHYs chunk.
        if (imageData.getHasPhysicalSize()) {
            physicalDimensions = new PhysicalDimensionsChunk();
            // inches per metre: resolutions are stored as pixels per metre
            double unitY = 39.3701;
            // At 96 dpi this gives 96 × 39.3701 = 3779.53 pixels per metre before the int
            // conversion; X takes pixelAspectY, matching getHorizontalResolution.
            physicalDimensions.setPixelsPerUnitX(TypeConverter
                    .convertToInt(imageData.getPixelAspectY() * unitY, 14));
            physicalDimensions.setPixelsPerUnitY(TypeConverter
                    .convertToInt(imageData.getPixelAspectX() * unitY, 14));
            // In PNG, unit specifier 1 means the metre.
            physicalDimensions.setUnitSpecifier(1);
            physicalDimensions.writeTo(stmChunk);
        }

        // Only the gray, truecolor and indexed types get a tRNS chunk; types 4 and 6 carry alpha
        // per pixel and never do.
        if (imageData.getHasTransparency() && (imageData.getColorType() == 0
                || imageData.getColorType() == 2
                || imageData.getColorType() == 3)) {
            TransparencyChunk transparency = new TransparencyChunk();
            byte[] alphaData = null;
            // The transparent value is split as 0xRRGGBB; 0x00603010 gives r 96, g 48 and b 16.
            int alpha1 = imageData.getTransparentIndex();
            byte r = TypeConverter.convertToByte(alpha1 >> 16 & 255, 9);
            byte g = TypeConverter.convertToByte(alpha1 >> 8 & 255, 9);
            byte b = TypeConverter.convertToByte(alpha1 & 255, 9);
            // Grayscale uses one 16-bit big-endian sample with a high byte of 0 and a low byte
            // equal to the mean of r, g and b: (96 + 48 + 16) / 3 = 53.
            if (imageData.getColorType() == 0) {
                alphaData = new byte[2];
                alphaData[0] = 0;
                alphaData[1] = TypeConverter.convertToByte(
                        (TypeConverter.convertToInt(r, 6) + TypeConverter.convertToInt(g, 6) + TypeConverter
                                .convertToInt(b, 6)) / 3, 9);
            }

            // Truecolor uses three 16-bit big-endian samples; each high byte stays 0 from the new
            // array, and the low bytes are r, g and b.
            if (imageData.getColorType() == 2) {
                alphaData = new byte[6];
                alphaData[1] = r;
                alphaData[3] = g;
                alphaData[5] = b;
            }

            // Indexed tRNS holds one alpha per palette entry, taken from the top byte of each ARGB
            // color, so 0x80FF0000 gives 0x80; without a palette, only one byte from the
            // transparent value is written.
            if (imageData.getColorType() == 3) {
                if (imageData.getPalette() == null) {
                    alphaData = new byte[1];
                    alphaData[0] = (byte) imageData.getTransparentIndex();
                } else {
                    int[] colors = imageData.getPalette().getColors();
                    alphaData = new byte[colors.length];

                    for (int i = 0; i < colors.length; ++i) {
                        alphaData[i] = (byte) (colors[i] >> 24 & 255);
                    }
                }
            }

            transparency.setData(alphaData);
            transparency.writeTo(stmChunk);
        }

        // The interlaced flag gates the background chunk, whose color is the ARGB stored in the
        // info's width.
        if (imageData.getInterlaced()) {
            Object chunk = null;
            BackgroundGrayChunk gray;
            int color2;
            BackgroundRgbChunk rgb;
            BackgroundIndexChunk indexed;
            switch (imageData.getColorType()) {
                case 0:
                case 4:
                    gray = new BackgroundGrayChunk();
                    color2 = imageData.getWidth();
                    // The gray background is the mean of the RGB channels, so 0x00603010 gives 53.
                    gray.setGray(TypeConverter
                            .convertToValue(((color2 >> 16 & 255) + (color2 >> 8 & 255) + (color2 & 255)) / 3, 9));
                    chunk = gray;
                    break;
                case 2:
                case 6:
                    rgb = new BackgroundRgbChunk();
                    // Truecolor types pass the full stored ARGB to the chunk.
                    rgb.setColor(imageData.getWidth());
                    chunk = rgb;
                    break;
                case 3:
                    indexed = new BackgroundIndexChunk();
                    ColorPalette2 idxPal = imageData.getPalette();
                    if (idxPal == null) {
                        throw new ParseException2(StringHelper.EMPTY,
                                new ArgumentException("You need to specify color palette."));
                    }

                    // An indexed background is the palette position of the stored ARGB, found
                    // through indexOf.
                    indexed.setPaletteIndex(idxPal.indexOf(imageData.getWidth()));
                    chunk = indexed;
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }

            ((Chunk) chunk).writeTo(stmChunk);
        }

        // Rows go after every ancillary chunk, and the end chunk closes the file.
        writeScanlines(stmChunk, image, imageData);
        (new EndChunk()).writeTo(stmChunk);
    }

    @Override
    protected void assignStream(Stream stream) {
        // Rebuilds options from the info. Only color type, palette, resolution and the predictor
        // flag are copied.
        PngOptions2 options = new PngOptions2();
        options.setColorType(this.getInfo().getColorType());
        if (this.getInfo().getPalette() != null) {
            options.setPalette(this.getInfo().getPalette());
        }
        if (this.getInfo().getHasPhysicalSize()) {
            options.setResolution(new ResolutionPair(this.getInfo().getPixelAspectY(), this.getInfo().getPixelAspectX()));
        }

        // The predictor setting round-trips through transparencyFlag: PngImageInfo stores 1 when
        // the predictor is on, so a 1 here turns it back on.
        options.setPredictorEnabled(TypeConverter.convertToInt(this.getInfo().getTransparencyFlag(), 6) == 1);
        // Transparency and background are not in the options; writeImage reads them from this
        // image through isIndexed, getBorderWidth, isReadOnly and getBackgroundArgb.
        writeImage(stream, this, options);
    }

    @Override
    protected void fillBuffer(int width, int height) {
        // Only the stored size changes, with the width going into chunkOffset.
        this.getInfo().setHeight(TypeConverter.convertToLong(height, 9));
        this.getInfo().setChunkOffset(TypeConverter.convertToLong(width, 9));
    }

    private static void writePalette(BigEndianStream stream, PngImageInfo imageData) {
        ColorPalette2 palette = imageData.getPalette();
        // A missing palette is reported as a ParseException2 that wraps an ArgumentException.
        if (palette == null) {
            throw new ParseException2(StringHelper.EMPTY,
                    new ArgumentException("You need to specify color palette."));
        }

        PaletteChunk chunk = new PaletteChunk(palette);
        chunk.writeTo(stream);
    }

    /**
     * PngDecoder serves here as the sink for encoded rows. Images with alpha and no palette go
     * through writeRawData with an ImageOptions that describes the target color model; all others
     * are converted by an encoder chosen for the color type.
     */
    private static void writeScanlines(BigEndianStream stream, RasterImage3 image, PngImageInfo imageData) {
        PngDecoder encodingWriter = new PngDecoder(stream, imageData);
        if (image.hasAlpha() && image.getPalette() == null) {
            ImageOptions options = new ImageOptions();
            switch (imageData.getColorType()) {
                case 0:
                    options.setFilter(ColorModel3.grayscale());
                    break;
                case 2:
                    options.setFilter(ColorModel3.rgb());
                    break;
                case 3:
                    options.setFilter(ColorModel3.indexed());
                    // The indexed model also needs the palette to map colors to entries.
                    options.setPalette(imageData.getPalette());
                    break;
                case 4:
                    options.setFilter(ColorModel3.grayscaleAlpha());
                    break;
                case 6:
                    options.setFilter(ColorModel3.rgba());
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }

            options.setFormat(image.getPixelFormat().getFormat());
            options.setCompression(image.getPixelFormat().getCompression());
            // XResolution carries the source pixel format's quality value.
            options.setXResolution(image.getPixelFormat().getQuality());
            // YResolution carries the target row length in bytes: width 100 with a 32-bit color
            // model gives 100 × 32 / 8 = 400.
            options.setYResolution(image.getWidth() * options.getFilter().getBitsPerPixel() / 8);
            image.writeRawData(image.getBounds().getRect(), options, encodingWriter);
        } else {
            Object encoder;
            switch (imageData.getColorType()) {
                case 0:
                    encoder = new GrayEncoder(encodingWriter);
                    break;
                case 2:
                    encoder = new Rgb24Encoder(encodingWriter);
                    break;
                case 3:
                    // The indexed encoder gets the info's palette to look up each pixel's entry.
                    encoder = new IndexedEncoder(encodingWriter, imageData.getPalette());
                    break;
                case 4:
                    encoder = new GrayAlphaEncoder(encodingWriter);
                    break;
                case 6:
                    encoder = new Rgba32Encoder(encodingWriter);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2();
            }

            image.writeRows(image.getBounds().getRect(), (PixelEncoder) encoder);
        }

        // Flush runs before writeImage appends the end chunk.
        encodingWriter.flush();
    }

    /**
     * Takes the info straight from a PngImageWriter sink, so its palette and size are reused; any
     * other sink, or none, builds a fresh info through configure, which checks the size.
     */
    private void initialize(FrameSink sink, int width, int height, int colorType) {
        this.setFrameSink(sink);
        if (sink != null && TypeConverter.isInstanceOf(sink, PngImageWriter.class)) {
            this.setInfo(((PngImageWriter) sink).getImageInfo());
        } else {
            this.configure(width, height, colorType);
        }
    }

    private void configure(int width, int height, int colorType) {
        // Height is checked before width, so a 0×0 request reports the height error.
        if (height <= 0) {
            throw new ArgumentException("The height should be positive.");
        } else if (width <= 0) {
            throw new ArgumentException("The width should be positive.");
        } else {
            this.setInfo(new PngImageInfo());
            this.getInfo().setColorType(colorType);
            this.getInfo().setHeight(TypeConverter.convertToLong(height, 9));
            this.getInfo().setChunkOffset(TypeConverter.convertToLong(width, 9));
            // The bit depth is fixed at 8, so the default truecolor type gives 24 bits per pixel.
            this.getInfo().setBitDepth((byte) 8);
            this.attachInfo(this.getInfo());
        }
    }

    /**
     * Delegates to setInfo, so attaching an info also pushes its palette to the base image.
     */
    private void attachInfo(PngImageInfo imageInfo) {
        this.setInfo(imageInfo);
    }
}
