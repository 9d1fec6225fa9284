/*
 * Writes a raster image as a PNG stream and also represents a PNG raster whose size, colour type
 * and flags live in a single PngHeader. writeImage builds a header from PngSettings and the source
 * image, emits the chunks in a fixed order through one ChunkSink, and then hands the pixels to
 * writePixels. readStream reuses writeImage to write this image itself. The instance header is
 * shared state: getWidth and getHeight read its offset and frameOffset, processRegion overwrites
 * them, and attachBuffer replaces the whole header. Both constructors run initImage, so a header
 * is attached before any getter is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngcodec;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.BackgroundColorChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.ChunkWriter;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.ColorProfileChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.EndChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.HeaderChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.PaletteChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.ShortValueChunk;
import com.belvovio.signature.internal.c.a.s.internal.pngchunks.ValueChunk;
import com.belvovio.signature.internal.png3.InterlaceBuffer;
import com.belvovio.signature.internal.png3.PngImageWriter;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentException;
import com.belvovio.signature.internal.imaging.PixelFormat2;
import com.belvovio.signature.internal.imaging.PointD2;
import com.belvovio.signature.internal.imaging.RasterImageBase;
import com.belvovio.signature.internal.imaging.RasterProcessor;
import com.belvovio.signature.internal.imaging.RawDataSettings2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.s.internal.pixels.GrayscaleAlphaWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.GrayscaleWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.IndexedWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PixelWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.RgbWriter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.RgbaWriter;
import com.belvovio.signature.internal.c.a.s.internal.png.PngSettings;
import com.belvovio.signature.internal.c.a.s.internal.formats.PngSignature;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PngImage2 extends RasterProcessor {
    private PngHeader info;

    /**
     * Defaults the colour type to 2.
     */
    public PngImage2(int width, int height) {
        this(width, height, 2);
    }

    public PngImage2(int width, int height, int pixelFormat) {
        initImage(width, height, pixelFormat);
    }

    @Override
    public int getHeight() {
        // Height is kept in the header's frameOffset and width in its offset, both as longs, so
        // these getters narrow them back to int.
        return TypeHelper.toInt(getInfo().getFrameOffset(), 10);
    }

    @Override
    public int getWidth() {
        return TypeHelper.toInt(getInfo().getOffset(), 10);
    }

    @Override
    public boolean hasAlphaChannel() {
        return info.hasTransparency();
    }

    @Override
    public void disposeInternal(boolean disposing) {
        info.setHasTransparency(disposing);
    }

    @Override
    public boolean isComposite() {
        return info.isInterlaced();
    }

    @Override
    public int getPixelValue() {
        return info.getPixelValue();
    }


    PngHeader getInfo() {
        return info;
    }


    /**
     * Replaces the shared header and passes its palette to the base class, so the base palette
     * always follows the attached header.
     */
    public void attachBuffer(PngHeader info) {
        this.info = info;
        super.setPalette(info.getPalette());
    }

    // Writes the image as PNG: signature, header, optional palette, dimensions, transparency and background, pixels, end.
    static void writeImage(Stream2 stream, RasterImageBase image, PngSettings pngSettings) {
        pngSettings.validateBitDepth();

        // The header takes colour type, metadata flag, pixels per meter, enabled flag, palette and
        // bit count from the settings; the image then supplies transparency, the composite flag, a
        // pixel value and its size.
        PngHeader info = new PngHeader(pngSettings);
        info.setHasTransparency(image.hasAlphaChannel());
        // filterMethod is reset to 0 before it is unpacked below as the colour for the
        // transparency-related chunk.
        if (info.hasTransparency()) {
            info.setFilterMethod(0);
        }

        info.setInterlaced(image.isComposite());
        // The pixel value is copied only for composite images, because the chunk that carries it
        // is written only in that case.
        if (info.isInterlaced()) {
            info.setPixelValue(image.getPixelValue());
        }

        info.setOffset(TypeHelper.toBits(image.getWidth(), 9));
        info.setFrameOffset(TypeHelper.toBits(image.getHeight(), 9));

        // Every later write goes through this one sink, the signature included, so chunk order on
        // the stream is the call order below.
        ChunkSink chunkSink = new ChunkSink(stream);
        byte[] buffer = PngSignature.getSignature();
        chunkSink.write(buffer, 0, buffer.length);

        HeaderChunk headerChunk = new HeaderChunk(info);

        headerChunk.writeTo(chunkSink);

        // Colour type 3 gets the palette chunk directly after the header; writePalette throws
        // ParseException2 when the header has no palette.
        if (info.getColorType() == 3) {
            writePalette(chunkSink, info);
        }
        if (info.hasMetadataFlag()) {
            PhysicalDimensionsChunk chunk = new PhysicalDimensionsChunk();

            // Each stored value is multiplied by 39.3701, the number of inches in a meter, so 96
            // becomes about 3779.53 before conversion to int.
            final double inchInMeter = 39.3701;
            // getPixelsPerMeterY holds the settings' X value, so the settings' X goes to the
            // chunk's X.
            chunk.setX(TypeHelper.toInt(info.getPixelsPerMeterY() * inchInMeter, 14));
            chunk.setY(TypeHelper.toInt(info.getPixelsPerMeterX() * inchInMeter, 14));
            chunk.setUnit(1);

            chunk.writeTo(chunkSink);
        }


        if (info.hasTransparency()) {
            // Only colour types 0, 2 and 3 get this chunk; types 4 and 6, listed above as having
            // alpha, skip it.
            if (info.getColorType() == 0 || info.getColorType() == 2 || info.getColorType() == 3) {
                ColorProfileChunk colorProfileChunk = new ColorProfileChunk();
                byte[] profile = null;
                // filterMethod is unpacked as 0xRRGGBB, so 0x102030 gives r 0x10, g 0x20 and b
                // 0x30.
                int filterMethod = info.getFilterMethod();
                byte r = TypeHelper.toByte(filterMethod >> 16 & 0xff, 9);
                byte g = TypeHelper.toByte(filterMethod >> 8 & 0xff, 9);
                byte b = TypeHelper.toByte(filterMethod & 0xff, 9);
                // Grayscale stores a two-byte sample with a zero high byte and, as the low byte,
                // the integer mean of r, g and b; 0x10, 0x20 and 0x30 give 0x20.
                if (info.getColorType() == 0) {
                    profile = new byte[2];
                    profile[0] = 0;
                    profile[1] = TypeHelper
                            .toByte((TypeHelper.toInt(r, 6) + TypeHelper.toInt(g, 6) + TypeHelper.toInt(b, 6)) / 3, 9);
                }
                // RGB stores three two-byte samples with zero high bytes, placing r, g and b at
                // indexes 1, 3 and 5.
                if (info.getColorType() == 2) {
                    profile = new byte[6];
                    profile[1] = r;
                    profile[3] = g;
                    profile[5] = b;
                }

                // Palette images write one byte per palette entry, the top eight bits of each int;
                // without a palette, a single byte taken from filterMethod is written.
                if (info.getColorType() == 3) {
                    if (info.getPalette() == null) {
                        profile = new byte[1];
                        profile[0] = (byte) info.getFilterMethod();
                    } else {
                        int[] palette = info.getPalette().toArray();
                        profile = new byte[palette.length];
                        for (int i = 0; i < palette.length; i++) {
                            profile[i] = (byte) (palette[i] >> 24 & 0xff);
                        }
                    }
                }
                colorProfileChunk.setProfile(profile);
                colorProfileChunk.writeTo(chunkSink);
            }
        }
        if (info.isInterlaced()) {
            ChunkWriter chunkWriter = null;
            // The pixel value becomes a chunk whose form depends on the colour type; any other
            // type throws before the pixels are written.
            switch (info.getColorType()) {
                case 0:
                case 4:
                    ShortValueChunk shortValueChunk = new ShortValueChunk();
                    // Grayscale types take the integer mean of the three low bytes, so 0x102030
                    // gives (16 + 32 + 48) / 3 = 32.
                    int pv = info.getPixelValue();
                    shortValueChunk.setValue(TypeHelper.toRounded(
                            ((pv >> 16 & 255) + (pv >> 8 & 255) + (pv & 255))
                                    / 3,
                            9));
                    chunkWriter = shortValueChunk;
                    break;
                case 2:
                case 6:
                    BackgroundColorChunk backgroundColorChunk = new BackgroundColorChunk();
                    backgroundColorChunk.setColor(info.getPixelValue());
                    chunkWriter = backgroundColorChunk;
                    break;
                // The palette type looks the pixel value up in the palette and throws
                // ParseException2 if the header has none.
                case 3:
                    ValueChunk valueChunk = new ValueChunk();

                    IndexMap palette = info.getPalette();
                    if (palette == null) {
                        throw new ParseException2(StringHelper.EMPTY,
                                new CommentException("You need to specify color palette."));
                    }
                    valueChunk.setValue(palette.get(info.getPixelValue()));
                    chunkWriter = valueChunk;
                    break;
                default:
                    throw new ArgumentOutOfRangeException();

            }
            chunkWriter.writeTo(chunkSink);

        }

        // Pixels follow all the ancillary chunks and precede the end chunk.
        writePixels(chunkSink, image, info);

        EndChunk endChunk = new EndChunk();

        endChunk.writeTo(chunkSink);
    }

    @Override
    protected void readStream(Stream2 stream) {
        // Rebuilds settings from this image's own header and writes this image through writeImage;
        // reading Y then X puts the pixels-per-meter pair back in settings order.
        PngSettings pngSettings = new PngSettings();

        pngSettings.setColorType(getInfo().getColorType());

        if (getInfo().hasMetadataFlag()) {
            pngSettings.setPixelsPerMeter(new PointD2(getInfo().getPixelsPerMeterY(), getInfo().getPixelsPerMeterX()));
        }

        pngSettings.setEnabled(TypeHelper.toInt(getInfo().getFlags(), 6) == 1);
        writeImage(stream, this, pngSettings);
    }

    @Override
    protected void processRegion(int left, int top) {
        // Overwrites the size fields, so afterwards getWidth returns left and getHeight returns
        // top.
        getInfo().setFrameOffset(TypeHelper.toBits(top, 9));
        getInfo().setOffset(TypeHelper.toBits(left, 9));
    }


    private static void writePalette(ChunkSink chunkSink, PngHeader info) {
        IndexMap palette = info.getPalette();
        if (palette == null) {
            throw new ParseException2(StringHelper.EMPTY,
                    new CommentException("You need to specify color palette."));
        }
        PaletteChunk paletteChunk = new PaletteChunk(palette);
        paletteChunk.writeTo(chunkSink);
    }


    private static void writePixels(ChunkSink chunkSink, RasterImageBase image, PngHeader info) {
        // One PngImageWriter receives all rows in both branches; finish runs after the last row,
        // so the end chunk written by writeImage follows the finished pixel data.
        PngImageWriter pixelWriter = new PngImageWriter(chunkSink, info);
        if (image.hasRawPixels()) {
            RawDataSettings2 settings = new RawDataSettings2();
            // The raw path describes the source buffer layout by colour type, and type 3 also
            // passes along the header palette.
            switch (info.getColorType()) {
                case 0:
                    settings.setBufferInfo(PixelFormat2.grayscale());
                    break;
                case 2:
                    settings.setBufferInfo(PixelFormat2.rgb24Alpha());
                    break;
                case 3:
                    settings.setBufferInfo(PixelFormat2.indexed8());
                    settings.setPalette(info.getPalette());
                    break;
                case 4:
                    settings.setBufferInfo(PixelFormat2.grayscaleAlpha16());
                    break;
                case 6:
                    settings.setBufferInfo(PixelFormat2.rgba32());
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
            settings.setColorSpace(image.getFormat().getColorSpace());
            settings.setColorModel(image.getFormat().getColorModel());
            settings.setRowSize(image.getFormat().getRowSize());
            // Depth is width times bits per pixel divided by 8, so a width of 100 at 24 bits per
            // pixel gives 300.
            settings.setDepth((image.getWidth() * settings.getBufferInfo().getBitsPerPixel()) / 8);
            InterlaceBuffer data = new InterlaceBuffer(info, pixelWriter);
            image.readRawPixels(image.getPixelSource().getRowCount(), settings, data);
        } else {
            // Without raw pixels, a writer chosen by colour type receives whatever loadPixels
            // hands over and feeds the same InterlaceBuffer.
            InterlaceBuffer data = new InterlaceBuffer(info, pixelWriter);
            PixelWriter writer = null;
            switch (info.getColorType()) {
                case 0:
                    writer = new GrayscaleWriter(data);
                    break;
                case 2:
                    writer = new RgbWriter(data);
                    break;
                case 3:
                    writer = new IndexedWriter(data, info.getPalette());
                    break;
                case 4:
                    writer = new GrayscaleAlphaWriter(data);
                    break;
                case 6:
                    writer = new RgbaWriter(data);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }

            image.loadPixels(image.getPixelSource().getRowCount(), writer);
        }
        pixelWriter.finish();
    }


    /**
     * Height is checked before width, so when both are invalid the height message is thrown.
     */
    private void initImage(int width, int height, int colorType) {
        if (height <= 0) {
            throw new CommentException("The height should be positive.");
        }

        if (width <= 0) {
            throw new CommentException("The width should be positive.");
        }
        // A fresh header is attached first because the setters below go through getInfo; the bit
        // count is fixed at 8, and assignInfo then attaches the same header again.
        PngHeader localFileInfo = new PngHeader();
        attachBuffer(localFileInfo);

        getInfo().setColorType(colorType);
        getInfo().setFrameOffset(TypeHelper.toBits(height, 9));
        getInfo().setOffset(TypeHelper.toBits(width, 9));
        getInfo().setTransparentValue((byte) 8);

        assignInfo(getInfo());
    }


    private void assignInfo(PngHeader info) {
        attachBuffer(info);
    }
}
