/*
 * Represents a PNG raster whose size, color type and encoder settings live in one ImageInfo,
 * exposed through the RasterOperation overrides. writePng builds a fresh ImageInfo from PngOptions
 * plus the renderer's size, background and transparency. It then emits, in the order PNG expects,
 * the signature, header, palette for indexed images, physical dimensions, background,
 * transparency, image data and the end chunk. Image data goes either through a RasterBuffer when
 * the renderer is buffered or through a per-color-type RowEncoder. Both routes feed a
 * BufferedInterlaceHandler and a shared InterlaceDispatcher that is flushed last.
 */
package com.belvovio.signature.internal.vendor.media.engine.graphics.png;

import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderBufferException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.chunks.ColorValueChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.EmptyChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.ImageHeaderChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.PaletteChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.PayloadChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.SingleByteChunk;
import com.belvovio.signature.internal.c.a.a.g.chunks.UnsignedShortChunk;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.media.engine.graphics.encoders.GrayscaleAlphaRowEncoder;
import com.belvovio.signature.internal.vendor.media.engine.graphics.encoders.GrayscaleRowEncoder;
import com.belvovio.signature.internal.vendor.media.engine.graphics.encoders.IndexedRowEncoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders.RgbRowEncoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders.RgbaRowEncoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders.RowEncoder;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.media.engine.graphics.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.vendor.media.engine.graphics.imaging.RasterBuffer;
import com.belvovio.signature.internal.c.a.a.g.imaging.RasterOperation;
import com.belvovio.signature.internal.c.a.a.g.imaging.Transform;
import com.belvovio.signature.internal.c.a.a.g.interlace.BufferedInterlaceHandler;
import com.belvovio.signature.internal.c.a.a.g.interlace.InterlaceDispatcher;
import com.belvovio.signature.internal.vendor.media.engine.graphics.options.PngOptions;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.state2.PngSignature;
import com.belvovio.signature.internal.vendor.media.engine.io.streams.ColorSpace;

/**
 * Defines a raster image based on PNG codec.
 */
public class PngImage extends RasterOperation {
    /**
     * Image information.
     */
    private ImageInfo imageInfo;

    /**
     * Initializes a new instance of the PngImage class.
     *
     * @param width  Image width
     * @param height Image height
     */
    public PngImage(int width, int height) {
        // Color type 2 is RGB without alpha; initialize fixes the bit depth at 8.
        this(width, height, 2);
    }

    /**
     * Initializes a new instance of the 'PngImage' class.
     *
     * @param width     Image width
     * @param height    Image Height
     * @param colorType Image Color Type
     */
    public PngImage(int width, int height, int colorType) {
        // create default image
        initialize(width, height, colorType);
    }

    /**
     * Gets the image height.
     */
    @Override
    public int getHeight() {
        return TypeUtils.toInt(this.getImageInfo().getHeight(), 10);
    }

    /**
     * Gets the image color model.
     */
    @Override
    public ColorModel2 getColorModel() {
        // Uses the same color type codes as ImageInfo.getChannelCount; unknown codes throw
        // ArgumentOutOfRangeException.
        switch (this.getImageInfo().getColorType()) {
            case 0:
                return ColorModel2.createGrayscale();
            case 2:
                return ColorModel2.createRgb24BppOrdered();
            case 6:
                return ColorModel2.createRgba32Bpp();
            case 3:
                return ColorModel2.createRgbIndexed8Bpp();
            case 4:
                return ColorModel2.createGrayscaleAlpha16Bpp();
        }

        throw new ArgumentOutOfRangeException();
    }

    /**
     * Gets the image width.
     */
    @Override
    public int getWidth() {
        // The long width is narrowed by a plain cast, keeping its low 32 bits.
        return (int) this.getImageInfo().getWidth();
    }

    /**
     * Returns true if image contains background color.
     */
    @Override
    public boolean hasBackground() {
        return this.imageInfo.hasBackground();
    }

    /**
     * Sets a value indicating whether image has background color.
     */
    @Override
    public void setHasBackground(boolean value) {
        this.imageInfo.setHasBackground(value);
    }

    /**
     * Gets the background value. This value combines red, green and blue into one number.
     */
    @Override
    public int getBackgroundValue() {
        return this.imageInfo.getBackgroundColor();
    }

    /**
     * Gets a value indicating whether the image has a transparent color.
     */
    @Override
    public boolean isIndexed() {
        // Reports the transparency flag, which writePng reads through this method to decide on the
        // transparency chunk.
        return this.imageInfo.hasTransparency();
    }

    /**
     * Gets the transparent color value.
     */
    @Override
    public int getBackgroundColor() {
        // Returns the transparency value, not the background; writePng uses it as the transparent
        // color.
        return this.imageInfo.getTransparencyValue();
    }

    /**
     * Gets the image information.
     */
    ImageInfo getImageInfo() {
        return this.imageInfo;
    }

    /**
     * Sets the image information.
     */
    public void setImageInfo(ImageInfo value) {
        this.imageInfo = value;
        // Keeps the RasterOperation palette in step with the palette held by the new info, so
        // callers must pass a non-null ImageInfo.
        setPalette(this.imageInfo.getPalette());
    }

    /**
     * Writes specified pixel renderer to specified stream using PngOptions settings.
     *
     * @param colorSpace  stream to write data to.
     * @param pixels      Input pixel renderer to use for data.
     * @param pngSettings PNG saving options.
     */
    public static void writePng(ColorSpace colorSpace, PixelRenderer pixels, PngOptions pngSettings) {
        // Validation runs before any byte is written, so rejected options leave the stream
        // untouched.
        pngSettings.validate();
        ImageInfo info = new ImageInfo(pngSettings);
        info.setHasBackground(pixels.hasBackground());
        if (info.hasBackground()) {
            // The background written is the value the source holds.
            info.setBackgroundColor(pixels.getBackgroundValue());
        }

        // The renderer's isIndexed and getBackgroundColor feed the transparency flag and value,
        // matching how this class maps them onto ImageInfo.
        info.setHasTransparency(pixels.isIndexed());
        if (info.hasTransparency()) {
            info.setTransparencyValue(pixels.getBackgroundColor());
        }

        // Size comes from the renderer, not from the options, since the ImageInfo constructor
        // never sets it.
        info.setWidth(TypeUtils.toLong(pixels.getWidth(), 9));
        info.setHeight(TypeUtils.toLong(pixels.getHeight(), 9));
        PngStream stream = new PngStream(colorSpace);
        byte[] signature = PngSignature.getSignatureBytes();
        stream.writeRange(signature, 0, signature.length);

        /* write header */
        new ImageHeaderChunk(info).writeTo(stream);

        /* write palette */
        if (info.getColorType() == 3) {
            writePalette(stream, info);
        }

        /* write physical dimensions if set */
        if (info.hasPhysicalDimensions()) {
            PhysicalDimensionsChunk physDims = new PhysicalDimensionsChunk();
            // Stored pixels per unit are treated as per inch and converted to per meter, the unit
            // that specifier 1 selects in PNG. For example, 96 per inch becomes 96 * 39.3701 =
            // 3779.53 before castToInt.
            double inchesPerMeter = 39.3701; /* number of inches in a meter    */
            physDims.setPixelsPerUnitX(TypeUtils.castToInt(info.getPixelsPerUnitX() * inchesPerMeter));
            physDims.setPixelsPerUnitY(TypeUtils.castToInt(info.getPixelsPerUnitY() * inchesPerMeter));
            physDims.setUnitSpecifier(1);
            physDims.writeTo(stream);
        }

        /* write background color */
        if (info.hasBackground() && (info.getColorType() == 0 || info.getColorType() == 2 || info.getColorType() == 3)) {
            PayloadChunk payloadChunk = new PayloadChunk();
            byte[] payload = null;
            int color = info.getBackgroundColor();
            // The background is read as packed 0xRRGGBB; any top byte is dropped by the masks.
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            if (info.getColorType() == 0) {
                // Grayscale uses a two-byte big-endian sample with only the low byte set to the
                // integer mean. For example, 0x336699 gives (51 + 102 + 153) / 3 = 102.
                payload = new byte[2];
                payload[1] = (byte) ((red + green + blue) / 3);
            }

            if (info.getColorType() == 2) {
                // Each channel goes into the low byte of its own two-byte big-endian sample,
                // leaving the high bytes zero.
                payload = new byte[6];
                payload[1] = (byte) red;
                payload[3] = (byte) green;
                payload[5] = (byte) blue;
            }

            if (info.getColorType() == 3) {
                if (info.getPalette() == null) {
                    payload = new byte[1];
                    // Without a palette, the low 8 bits of the background color are written as the
                    // single byte.
                    payload[0] = (byte) info.getBackgroundColor();
                } else {
                    int[] colors = info.getPalette().getColors();
                    payload = new byte[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        payload[i] = (byte) ((colors[i] >> 24) & 0xFF);
                    }
                }
            }

            payloadChunk.setPayload(payload);
            payloadChunk.writeTo(stream);
        }

        /* write transparency if any */
        if (info.hasTransparency()) {
            PngChunk tRNSChunk;
            switch (info.getColorType()) {
                case 3: {
                    SingleByteChunk chunk = new SingleByteChunk();
                    PixelSource palette = info.getPalette();
                    // An indexed image with transparency but no palette fails here with the same
                    // error as writePalette.
                    if (palette == null) {
                        throw new LzwException(StringUtils.ERROR_CODE_4, new EncoderBufferException("You need to specify color palette."));
                    }

                    chunk.setValue(palette.getColor(info.getTransparencyValue()));
                    tRNSChunk = chunk;
                    break;
                }
                case 4:
                case 0: {
                    UnsignedShortChunk chunk = new UnsignedShortChunk();
                    int transp = info.getTransparencyValue();
                    // Gray and gray-alpha types store the integer mean of the three channels of
                    // the transparency color. For example, 0x336699 gives 102.
                    chunk.setValue(TypeUtils.toIntValue((((transp >> 16) & 0xFF) + ((transp >> 8) & 0xFF) + (transp & 0xFF)) / 3, 9));
                    tRNSChunk = chunk;
                    break;
                }
                case 6:
                case 2: {
                    ColorValueChunk chunk = new ColorValueChunk();
                    chunk.setValue(info.getTransparencyValue());
                    tRNSChunk = chunk;
                    break;
                }
                // Only the five known color types reach the write; anything else throws before a
                // transparency chunk is started.
                default:
                    throw new ArgumentOutOfRangeException();
            }

            tRNSChunk.writeTo(stream);
        }

        /* write data */
        writeImageData(stream, pixels, info);

        /* write end */
        new EmptyChunk().writeTo(stream);
    }

    /**
     * Saves the image as PNG to the specified stream.
     *
     * @param colorSpace the stream to write to.
     */
    @Override
    protected void readFrom(ColorSpace colorSpace) {
        PngOptions pngOptions = new PngOptions();
        // Only the color type, physical dimensions and alpha flag are copied from this image's
        // info. Bit depth, compression, interlace method and palette are left as a new PngOptions
        // holds them.
        pngOptions.setColorType(this.getImageInfo().getColorType());
        if (this.getImageInfo().hasPhysicalDimensions()) {
            pngOptions.setTransform(new Transform(this.getImageInfo().getPixelsPerUnitX(), this.getImageInfo().getPixelsPerUnitY()));
        }

        pngOptions.setHasAlpha(this.getImageInfo().getAlphaFlag() == 1);
        // Passes this image as the renderer, so size, background and transparency come from its
        // overrides above.
        writePng(colorSpace, this, pngOptions);
    }

    /**
     * Updates the image info.
     *
     * @param width  Image width
     * @param height Image Height
     */
    @Override
    protected void processRows(int width, int height) {
        // Resizing the raster rewrites only the stored dimensions; color type and bit depth stay
        // as they were.
        this.getImageInfo().setHeight(TypeUtils.toLong(height, 9));
        this.getImageInfo().setWidth(TypeUtils.toLong(width, 9));
    }

    /**
     * Writes the color palette.
     *
     * @param stream Output data stream.
     * @param info   Image information.
     */
    private static void writePalette(PngStream stream, ImageInfo info) {
        PixelSource palette = info.getPalette();
        if (palette == null) {
            throw new LzwException(StringUtils.ERROR_CODE_4, new EncoderBufferException("You need to specify color palette."));
        }

        new PaletteChunk(palette).writeTo(stream);
    }

    /**
     * Writes the image data.
     *
     * @param stream Output data stream.
     * @param pixels Pixel renderer.
     * @param info   Image information.
     */
    private static void writeImageData(PngStream stream, PixelRenderer pixels, ImageInfo info) {
        // One dispatcher serves both paths and is flushed only after all rows are handed over,
        // before writePng appends the end chunk.
        InterlaceDispatcher dispatcher = new InterlaceDispatcher(stream, info);
        if (pixels.isBuffered()) {
            RasterBuffer buffer = new RasterBuffer();
            // The buffer's color model mirrors getColorModel; only the indexed case also needs the
            // palette so indices can be resolved.
            switch (info.getColorType()) {
                case 0:
                    buffer.setColorModel(ColorModel2.createGrayscale());
                    break;
                case 2:
                    buffer.setColorModel(ColorModel2.createRgb24BppOrdered());
                    break;
                case 6:
                    buffer.setColorModel(ColorModel2.createRgba32Bpp());
                    break;
                case 3:
                    buffer.setColorModel(ColorModel2.createRgbIndexed8Bpp());
                    buffer.setPalette(info.getPalette());
                    break;
                case 4:
                    buffer.setColorModel(ColorModel2.createGrayscaleAlpha16Bpp());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            // Source data, offset and row stride come from the renderer's settings, so the buffer
            // reads the renderer's memory layout directly.
            buffer.setDataSource(pixels.getSettings().getDataSource());
            buffer.setOffset(pixels.getSettings().getOffset());
            buffer.setRowStride(pixels.getSettings().getRowStride());
            // Row bytes use the buffer's bits per pixel with integer division. For example, width
            // 10 at 24 bits per pixel gives 240 / 8 = 30.
            buffer.setRowBytes((pixels.getWidth() * buffer.getColorModel().getBitsPerPixel()) / 8);
            BufferedInterlaceHandler handler = new BufferedInterlaceHandler(info, dispatcher);
            pixels.renderRegion(pixels.getBounds(), buffer, handler);
        } else {
            BufferedInterlaceHandler interlaceHandler = new BufferedInterlaceHandler(info, dispatcher);
            // Creates row encoder
            RowEncoder encoder;
            // Without a buffer, each row is converted by an encoder matching the color type;
            // indexed images also pass the palette, which may be null here only if writePalette
            // was not reached.
            switch (info.getColorType()) {
                case 0:
                    encoder = new GrayscaleRowEncoder(interlaceHandler);
                    break;
                case 4:
                    encoder = new GrayscaleAlphaRowEncoder(interlaceHandler);
                    break;
                case 2:
                    encoder = new RgbRowEncoder(interlaceHandler);
                    break;
                case 6:
                    encoder = new RgbaRowEncoder(interlaceHandler);
                    break;
                case 3:
                    encoder = new IndexedRowEncoder(interlaceHandler, info.getPalette());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            pixels.encodeRegion(pixels.getBounds(), encoder);
        }

        dispatcher.flush();
    }

    /**
     * Initialize empty PngImage of given size with given color type.
     *
     * @param width     Image width
     * @param height    Image height
     * @param colorType Image Color Type
     */
    private void initialize(int width, int height, int colorType) {
        // Height is checked before width, so when both are invalid the height message is reported.
        if (height <= 0) {
            throw new EncoderBufferException("The height should be positive.");
        }

        if (width <= 0) {
            throw new EncoderBufferException("The width should be positive.");
        }

        // A new ImageInfo has no palette, so setImageInfo sets the raster palette to null here.
        ImageInfo imageInfo = new ImageInfo();
        this.setImageInfo(imageInfo);
        this.getImageInfo().setColorType(colorType);
        this.getImageInfo().setHeight(height);
        this.getImageInfo().setWidth(width);
        // New images always start at 8 bits per sample; no other depth is set by this class.
        this.getImageInfo().setBitDepth((byte) 8);
        this.useImageInfo(this.getImageInfo());
    }

    private void useImageInfo(ImageInfo value) {
        this.setImageInfo(value);
    }
}
