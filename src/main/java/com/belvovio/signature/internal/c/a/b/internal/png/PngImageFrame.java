/*
 * Represents a PNG image frame whose size, color type, bit depth, resolution, transparency,
 * background and palette all live in one PngImageInfo object, which nearly every accessor reads.
 * The static encode method writes any ImageFrame as a PNG stream: signature, header chunk,
 * optional palette, physical-size, transparency and background chunks, then pixel rows and the end
 * chunk. writeTo turns this frame's own info into write options and passes itself to encode as the
 * pixel source. Every constructor must finish by installing an info object through setImageInfo,
 * because the getters assume it is present.
 */
package com.belvovio.signature.internal.c.a.b.internal.png;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.format.PngSignature;
import com.belvovio.signature.internal.c.a.b.internal.imageexceptions.ImageSaveException;
import com.belvovio.signature.internal.c.a.b.internal.imageoptions.PngWriteOptions;
import com.belvovio.signature.internal.c.a.b.internal.imaging.DataSource;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.io.DataStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.GrayAlpha16Encoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.GrayscaleEncoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.PaletteEncoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.PixelEncoderBase;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.Rgb24Encoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.Rgba32Encoder;
import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.GrayBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.HeaderChunk;
import com.belvovio.signature.internal.png.chunks.ImageEndChunk;
import com.belvovio.signature.internal.png.chunks.IndexedBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.PaletteChunk;
import com.belvovio.signature.internal.png.chunks.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.png.chunks.RgbBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.TransparencyChunk;
import com.belvovio.signature.internal.c.a.b.internal.pngcodec.PngDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec.PngImageDecoder;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec.PngRowAssembler;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageFrame;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageFrameBase;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PixelDataLayout;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PixelLayout;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2D;

public class PngImageFrame extends ImageFrameBase {

    /**
     * Shared state behind the size, color, resolution, transparency and background accessors; it
     * stays null until setImageInfo runs.
     */
    private PngImageInfo imageInfo;

    /**
     * Uses color type 2 (RGB), and through initSize rejects non-positive sizes and fixes the bit
     * depth at 8.
     */
    public PngImageFrame(int width, int height) {
        this(width, height, 2);
    }

    public PngImageFrame(int width, int height, int colorType) {
        initSize(width, height, colorType);
    }

    /**
     * Builds the info from the options and then stamps the size on it; no positivity check is
     * applied here, unlike initSize.
     */
    public PngImageFrame(PngWriteOptions options, int width, int height) {
        this.setImageInfo(new PngImageInfo(options));
        this.getImageInfo().setWidth(TypeHelper.castToUInt32(Integer.valueOf(width), 9));
        this.getImageInfo().setHeight(TypeHelper.castToUInt32(Integer.valueOf(height), 9));
        applyImageInfo(getImageInfo());
    }

    /**
     * Adopts the given info as is, with no size validation, after the data source is attached.
     */
    public PngImageFrame(PngImageInfo info, DataSource source) {
        setDataSource(source);
        applyImageInfo(info);
    }

    // Color type codes follow PNG: 0 gray, 2 RGB, 3 indexed, 4 gray + alpha, 6 RGBA.
    @Override
    public int getBitsPerPixel() {
        // Multiplies the bit depth by the channel count of the color type. For example, type 6 at
        // depth 8 gives 8 * 4 = 32, and type 2 at depth 16 gives 48. Unknown types fall back to
        // the bare bit depth instead of throwing, unlike getPixelLayout.
        switch (imageInfo.getColorType()) {
            case 0:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6);
            case 2:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6) * 3;
            case 3:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6);
            case 4:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6) * 2;
            case 6:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6) * 4;
            default:
                return TypeHelper.castToInt32(this.getImageInfo().getBitDepth(), 6);
        }
    }

    @Override
    public int getHeight() {
        return TypeHelper.castToInt32(this.getImageInfo().getHeight(), 10);
    }

    @Override
    public double getHorizontalResolution() {
        // Without an explicit resolution in the info, the base class default is reported.
        if (this.getImageInfo().hasResolution())
            return this.getImageInfo().getHorizontalResolution();
        return super.getHorizontalResolution();
    }

    @Override
    public void setHorizontalResolution(double value) {
        // Setting one axis also sets the shared flag, so the vertical getter then returns the
        // info's vertical value rather than the base default.
        this.getImageInfo().setHorizontalResolution(value);
        this.getImageInfo().setHasResolution(true);
    }

    @Override
    public PixelLayout getPixelLayout() {
        switch (this.getImageInfo().getColorType()) {
            case 0:
                return PixelLayout.getGrayscale();
            case 2:
                return PixelLayout.getRgb24();
            case 3:
                return PixelLayout.getIndexed();
            case 4:
                return PixelLayout.getGrayAlpha();
            case 6:
                return PixelLayout.getRgba32();
            default:
                // Any color type other than the five listed codes is rejected here.
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public double getVerticalResolution() {
        return this.getImageInfo().hasResolution() ? this.getImageInfo().getVerticalResolution() : super.getVerticalResolution();
    }

    @Override
    public void setVerticalResolution(double value) {
        this.getImageInfo().setVerticalResolution(value);
        this.getImageInfo().setHasResolution(true);
    }

    @Override
    public int getWidth() {
        return TypeHelper.castToInt32(this.getImageInfo().getWidth(), 10);
    }

    @Override
    public boolean hasTransparentColor() {
        return imageInfo.hasTransparentColor();
    }

    @Override
    public void setHasTransparentColor(boolean value) {
        imageInfo.setHasTransparentColor(value);
    }

    @Override
    public int getTransparentColor() {
        return imageInfo.getTransparentColor();
    }

    @Override
    public void setTransparentColor(int value) {
        imageInfo.setTransparentColor(value);
    }

    @Override
    public boolean hasBackgroundColor() {
        return imageInfo.hasBackgroundColor();
    }

    @Override
    public void setHasBackgroundColor(boolean value) {
        imageInfo.setHasBackgroundColor(value);
    }

    @Override
    public int getBackgroundColor() {
        return imageInfo.getBackgroundColor();
    }

    @Override
    public void setBackgroundColor(int value) {
        imageInfo.setBackgroundColor(value);
    }


    PngImageInfo getImageInfo() {
        return this.imageInfo;
    }

    /**
     * The palette is copied into the base class on every call, so value must be non-null or
     * dereferencing it fails.
     */
    public void setImageInfo(PngImageInfo value) {
        this.imageInfo = value;
        setPalette(this.imageInfo.getPalette());
    }

    /**
     * The chunk order is fixed by PNG: the header comes first, the palette precedes transparency
     * and background, and the end chunk comes last. Transparency, background and size are read
     * from the source frame; the color type, palette, resolution and interlacing come from the
     * options.
     */
    public static void encode(DataStream s, ImageFrame decoder, PngWriteOptions p) {
        p.validate();
        PngImageInfo opt = new PngImageInfo(p);

        opt.setHasTransparentColor(decoder.hasTransparentColor());
        if (opt.hasTransparentColor())
            opt.setTransparentColor(decoder.getTransparentColor());
        opt.setHasBackgroundColor(decoder.hasBackgroundColor());
        if (opt.hasBackgroundColor())
            opt.setBackgroundColor(decoder.getBackgroundColor());
        opt.setWidth(TypeHelper.castToUInt32(Integer.valueOf(decoder.getWidth()), 9));
        opt.setHeight(TypeHelper.castToUInt32(Integer.valueOf(decoder.getHeight()), 9));
        // PNG stores multi-byte integers big-endian, so every chunk is written through this
        // wrapper.
        BigEndianStream stream = new BigEndianStream(s);

        byte[] signature = PngSignature.getBytes();
        stream.write(signature, 0, signature.length);

        (new HeaderChunk(opt)).writeTo(stream);

        // For indexed color, writePalette throws ImageSaveException when no palette is set, so the
        // later code only reaches indexed background handling with a palette present.
        if (opt.getColorType() == 3) {
            writePalette(stream, opt);
        }
        if (opt.hasResolution()) {
            PhysicalDimensionsChunk chunk4 = new PhysicalDimensionsChunk();
            // The resolution is in dots per inch, while the physical-size chunk with unit 1 counts
            // pixels per meter. For example, 96 dpi becomes about 3779 pixels per meter.
            double inchesPerMeter = 39.3701;
            chunk4.setPixelsPerUnitX(TypeHelper.castToInt32(Double.valueOf(opt.getHorizontalResolution() * inchesPerMeter), 14));
            chunk4.setPixelsPerUnitY(TypeHelper.castToInt32(Double.valueOf(opt.getVerticalResolution() * inchesPerMeter), 14));
            chunk4.setUnitSpecifier(1);
            chunk4.writeTo(stream);
        }
        // The transparency chunk is written only for types without an alpha channel. For these
        // three types the buffer below is always assigned.
        if (opt.hasTransparentColor()
            && (opt.getColorType() == 0 || opt.getColorType() == 2 || opt.getColorType() == 3)) {
            TransparencyChunk chunk5 = new TransparencyChunk();
            byte[] buffer = null;
            int transparentColor = opt.getTransparentColor();
            // Splits the color into its red, green and blue bytes. For example, 0x00302010 gives
            // 0x30, 0x20 and 0x10; the top byte is ignored.
            byte num3 = TypeHelper.castToByte(Integer.valueOf((transparentColor >> 0x10) & 0xff), 9);
            byte num2 = TypeHelper.castToByte(Integer.valueOf((transparentColor >> 8) & 0xff), 9);
            byte num = TypeHelper.castToByte(Integer.valueOf(transparentColor & 0xff), 9);
            if (opt.getColorType() == 0) {
                // Grayscale stores one 16-bit sample whose high byte is zero and whose low byte is
                // the mean of the three channels. For example, (48 + 32 + 16) / 3 = 32.
                buffer = new byte[]{0, TypeHelper.castToByte(Integer.valueOf((TypeHelper.castToInt32(Byte.valueOf(num3), 6)
                    + TypeHelper.castToInt32(Byte.valueOf(num2), 6) + TypeHelper.castToInt32(Byte.valueOf(num), 6)) / 3), 9)};
            }
            if (opt.getColorType() == 2) {
                // RGB stores three 16-bit samples, each with a zero high byte.
                buffer = new byte[]{0, num3, 0, num2, 0, num};
            }
            if (opt.getColorType() == 3) {
                // Without a palette, the low byte of the transparent color is used as a single
                // index entry. With a palette, one alpha byte is taken from the top 8 bits of each
                // entry, and the transparent color value itself is not consulted.
                if (opt.getPalette() == null) {
                    buffer = new byte[1];
                    buffer[0] = (byte) opt.getTransparentColor();
                } else {
                    int[] source = opt.getPalette().getEntries();
                    buffer = new byte[source.length];
                    for (int i = 0; i < source.length; i++) {
                        buffer[i] = (byte) ((source[i] >> 0x18) & 0xff);
                    }
                }
            }
            chunk5.setData(buffer);
            chunk5.writeTo(stream);
        }
        if (opt.hasBackgroundColor()) {
            Chunk chunk3 = null;
            switch (opt.getColorType()) {
                case 0:
                case 4: {
                    GrayBackgroundChunk chunk = new GrayBackgroundChunk();
                    int backgroundColor = opt.getBackgroundColor();
                    // Gray and gray-with-alpha backgrounds use the same channel average as the
                    // transparency sample, widened to 16 bits.
                    chunk.setGray(TypeHelper.castToUInt16(Integer.valueOf((((backgroundColor >> 0x10) & 0xff)
                        + ((backgroundColor >> 8) & 0xff) + (backgroundColor & 0xff)) / 3), 9));
                    chunk3 = chunk;
                    break;
                }
                case 2:
                case 6: {
                    RgbBackgroundChunk chunk2 = new RgbBackgroundChunk();
                    // Both RGB and RGBA frames hand the whole packed background color to the
                    // chunk.
                    chunk2.setColor(opt.getBackgroundColor());
                    chunk3 = chunk2;
                    break;
                }
                case 3: {
                    IndexedBackgroundChunk chunk6 = new IndexedBackgroundChunk();
                    IndexedPalette palette = opt.getPalette();
                    if (palette == null) {
                        throw new ImageSaveException(StringHelper.empty, new ArgumentException(
                            "You need to specify color palette."));
                    }
                    // The index found by value lookup in the palette is stored as it is returned.
                    chunk6.setPaletteIndex(palette.indexOfValue(opt.getBackgroundColor()));
                    chunk3 = chunk6;
                    break;
                }
                default:
                    throw new ArgumentOutOfRangeException();
            }
            chunk3.writeTo(stream);
        }

        // Pixel data must follow all ancillary chunks and precede the end chunk.
        writePixels(stream, decoder, opt);

        (new ImageEndChunk()).writeTo(stream);
    }

    @Override
    protected void writeTo(DataStream dest) {
        // Rebuilds write options from this frame's info: the color type, the palette and
        // resolution when present, and the interlace flag when the interlace method equals 1.
        // Because this frame is then the source, its transparency and background come back through
        // the getters above.
        PngWriteOptions options = new PngWriteOptions();
        options.setColorType(this.getImageInfo().getColorType());
        if (this.getImageInfo().getPalette() != null) {
            options.setPalette(this.getImageInfo().getPalette());
        }
        if (this.getImageInfo().hasResolution()) {
            options.setResolution(new Size2D(this.getImageInfo().getHorizontalResolution(), this.getImageInfo().getVerticalResolution()));
        }
        options.setInterlaced(TypeHelper.castToInt32(Byte.valueOf(this.getImageInfo().getInterlaceMethod()), 6) == 1);
        encode(dest, this, options);
    }

    @Override
    protected void setSize(int width, int height) {
        // Writes the new size straight into the info without the positivity checks of initSize.
        this.getImageInfo().setHeight(TypeHelper.castToUInt32(Integer.valueOf(height), 9));
        this.getImageInfo().setWidth(TypeHelper.castToUInt32(Integer.valueOf(width), 9));
    }

    private static void writePalette(BigEndianStream dest, PngImageInfo opt) {
        IndexedPalette palette = opt.getPalette();
        if (palette == null) {
            throw new ImageSaveException(StringHelper.empty, new ArgumentException(
                "You need to specify color palette."));
        }
        new PaletteChunk(palette).writeTo(dest);

    }

    /**
     * Takes one of two paths. When the source needs conversion, a layout matching the target color
     * type is described and the source decodes straight into the row assembler. Otherwise a pixel
     * encoder for the color type wraps the assembler and receives the decoded pixels. The writer
     * is released only after decoding returns.
     */
    private static void writePixels(BigEndianStream dest, ImageFrame decoder, PngImageInfo info) {
        PngDataWriter writer = new PngDataWriter(dest, info);
        if (decoder.needsConversion()) {
            // Bit depth, samples per pixel and flags come from the source header, while the pixel
            // layout follows the target color type.
            PixelDataLayout layout = new PixelDataLayout();
            switch (info.getColorType()) {
                case 0:
                    layout.setPixelLayout(PixelLayout.getGrayscale());
                    break;
                case 2:
                    layout.setPixelLayout(PixelLayout.getRgb24());
                    break;
                case 3:
                    layout.setPixelLayout(PixelLayout.getIndexed());
                    layout.setPalette(info.getPalette());
                    break;
                case 4:
                    layout.setPixelLayout(PixelLayout.getGrayAlpha());
                    break;
                case 6:
                    layout.setPixelLayout(PixelLayout.getRgba32());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
            layout.setBitDepth(decoder.getHeader().getBitDepth());
            layout.setSamplesPerPixel(decoder.getHeader().getSamplesPerPixel());
            layout.setFlags(decoder.getHeader().getFlags());
            // The stride is the row width in bytes. For example, 100 pixels at 24 bits per pixel
            // give 100 * 24 / 8 = 300.
            layout.setStride(
                    decoder.getWidth() * layout.getPixelLayout().getBitsPerPixel() / 8);

            PngRowAssembler assembler = new PngRowAssembler(info, writer);
            decoder.decodeInto(decoder.getSource().getStream(), layout, assembler);
        } else {
            PngRowAssembler assembler = new PngRowAssembler(info, writer);

            PixelEncoderBase base2;
            switch (info.getColorType()) {
                case 0:
                    base2 = new GrayscaleEncoder(assembler);
                    break;
                case 2:
                    base2 = new Rgb24Encoder(assembler);
                    break;
                case 3:
                    // The indexed encoder needs the target palette to map incoming colors to
                    // indices.
                    base2 = new PaletteEncoder(assembler, info.getPalette());
                    break;
                case 4:
                    base2 = new GrayAlpha16Encoder(assembler);
                    break;
                case 6:
                    base2 = new Rgba32Encoder(assembler);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
            decoder.decodeInto(decoder.getSource().getStream(), base2);
        }
        writer.release();
    }

    /**
     * When the source is a PNG decoder, its info is adopted whole and the width, height and color
     * type arguments are ignored.
     */
    private void initFrom(DataSource source, int width, int height, int colorType) {
        setDataSource(source);
        if (source != null && TypeHelper.isInstanceOf(source, PngImageDecoder.class)) {
            setImageInfo(((PngImageDecoder) source).getImageInfo());
        } else {
            initSize(width, height, colorType);
        }
    }

    /**
     * Height is checked before width, so when both are invalid the height message is the one
     * reported.
     */
    private void initSize(int width, int height, int colorType) {

        if (height <= 0) {
            throw new ArgumentException("The height should be positive.");
        }
        if (width <= 0) {
            throw new ArgumentException("The width should be positive.");
        }
        setImageInfo(new PngImageInfo());
        getImageInfo().setColorType(colorType);
        getImageInfo().setHeight(TypeHelper.castToUInt32(Integer.valueOf(height), 9));
        getImageInfo().setWidth(TypeHelper.castToUInt32(Integer.valueOf(width), 9));
        // New frames always start at 8 bits per sample, which getBitsPerPixel then multiplies by
        // the channel count.
        getImageInfo().setBitDepth((byte) 8);
        applyImageInfo(getImageInfo());
    }

    /**
     * Routes every constructor through setImageInfo so the base class palette stays in step with
     * the info.
     */
    private void applyImageInfo(PngImageInfo info) {
        setImageInfo(info);
    }


}
