/*
 * Encodes a rectangular region of a raster image as a PNG stream. save builds a PngSettings from
 * the options and image through createEncoderState, then writes the signature and header chunks
 * through writeHeaderChunks, then the pixel rows through writePixelData, and ends with an
 * EndChunk. The settings object is shared mutable state. writeHeaderChunks clears its
 * transparent-color flag for color types other than grayscale and truecolor, and writePixelData
 * reads that flag afterwards, so header writing must come first. Pixel data goes either through
 * the image's raw-data path or through 32- or 64-bit ARGB loaders, and each path feeds an
 * Adam7Loader, which receives the interlace flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngwriter;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.lib.imaging.core.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.lib.imaging.core.coreexceptions.imageformats.PngImageException;
import com.belvovio.signature.internal.lib.imaging.core.fileformats.png.PngColorType;
import com.belvovio.signature.internal.lib.imaging.core.imageoptions.PngOptions;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedArgb64Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.InterlacedRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ReplacingPixelLoader64;
import com.belvovio.signature.internal.lib.imaging.core.internal.pngformat.PngSignature;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.BkgdChunk;
import com.belvovio.signature.internal.lib.imaging.core.internal.pngchunks.BkgdGrayChunk;
import com.belvovio.signature.internal.lib.imaging.core.internal.pngchunks.BkgdPaletteChunk;
import com.belvovio.signature.internal.lib.imaging.core.internal.pngchunks.EndChunk;
import com.belvovio.signature.internal.lib.imaging.core.internal.pngchunks.IPngChunk;
import com.belvovio.signature.internal.pngchunks.IhdrChunk;
import com.belvovio.signature.internal.pngchunks.ItxtChunk;
import com.belvovio.signature.internal.pngchunks.PhysChunk;
import com.belvovio.signature.internal.pngchunks.PlteChunk;
import com.belvovio.signature.internal.pngchunks.TimeChunk;
import com.belvovio.signature.internal.pngchunks.TrnsChunk;
import com.belvovio.signature.internal.imaging.internal.gl.AbstractArgb32Loader;
import com.belvovio.signature.internal.imaging.internal.gl.AbstractArgb64Loader;
import com.belvovio.signature.internal.imaging.internal.gl.Argb32Argb64Loader;
import com.belvovio.signature.internal.imaging.internal.gl.ArgbToBytes32Loader;
import com.belvovio.signature.internal.imaging.internal.gl.ArgbToGrayAlphaLoader;
import com.belvovio.signature.internal.imaging.internal.gl.ArgbToGrayLoader;
import com.belvovio.signature.internal.imaging.internal.gl.ArgbToIndexedLoader;
import com.belvovio.signature.internal.imaging.internal.gl.ArgbToRgb24Loader;
import com.belvovio.signature.internal.imaging.internal.gl.Rgb24Argb64Loader;
import com.belvovio.signature.internal.lib.imaging.core.internal.streams.PngOutputStream;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.core.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * PNG Image Saver
 */
public final class PngImageSaver {
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private PngImageSaver() {
    }

    /**
     * Saves the specified image.
     *
     * @param targetStream      Stream to save into.
     * @param image             Image.
     * @param options           Options.
     * @param targetRectangle   Export rectangle.
     * @param interlace         Interlace indicator.
     * @param originalDate_Time Modification time.
     */
    public static void save(Stream targetStream, RasterImage image, PngOptions options, Rectangle targetRectangle,
                            boolean interlace, String originalDate_Time) {
        // Settings are built and validated before any output stream is opened, so invalid options
        // fail before a single byte is written.
        PngSettings settings = createEncoderState(options, image, targetRectangle);

        PngOutputStream pngOutputStream = new PngOutputStream(targetStream);
        try {
            // Chunks are written in the order the format needs: the signature and header chunks,
            // then the pixel data, then the end chunk.
            PngStream png2Stream = new PngStream(pngOutputStream);
            writeHeaderChunks(png2Stream, settings, originalDate_Time);
            // The raw stream is wrapped in an IdatStream, so the pixel bytes go out as image-data
            // chunks rather than as loose bytes.
            writePixelData(new IdatStream(png2Stream), image, settings, targetRectangle, interlace);

            EndChunk end = new EndChunk();
            end.write(png2Stream);
        } finally {
            // Closing in finally runs even when header or pixel writing throws, so the output
            // stream is released on failure too.
            pngOutputStream.close();
        }
    }

    /**
     * Creates the encoder state.
     *
     * @param options         Options.
     * @param image           Image.
     * @param originRectangle Origin rectangle.
     * @return PNG encoder state.
     */
    public static PngSettings createEncoderState(PngOptions options, RasterImage image, Rectangle originRectangle) {
        // Validation runs before the options are copied into the settings. An invalid options
        // object throws here, and no settings are returned.
        options.validate();

        PngSettings settings = new PngSettings(options);

        // The transparent and background colors are copied only when the image reports having
        // them. Otherwise the settings keep their flags false and the color getters are never used
        // downstream.
        settings.setHasTransparentColor(image.hasTransparentColor());
        if (settings.getHasTransparentColor()) {
            settings.setTransparentColor(image.getTransparentColor());
        }

        settings.setHasBackgroundColor(image.hasBackgroundColor());
        if (settings.getHasBackgroundColor()) {
            settings.setBackgroundColor(image.getBackgroundColor());
        }

        // The int dimension is masked into an unsigned 32-bit long. A width of 640 stays 640,
        // while an int of -1 would become 4294967295.
        settings.setWidth(originRectangle.getWidth() & (long) 0x0FFFFFFFF);
        settings.setHeight(originRectangle.getHeight() & (long) 0x0FFFFFFFF);

        return settings;
    }

    /**
     * Writes the chunks to the stream.
     *
     * @param pngStream         Stream to encode into.
     * @param settings          PNG settings.
     * @param originalDate_Time Modification time.
     */
    public static void writeHeaderChunks(PngStream pngStream, PngSettings settings, String originalDate_Time) {
        byte[] signature = PngSignature.getSignature();
        pngStream.write(signature, 0, signature.length);

        IhdrChunk ihdr = new IhdrChunk(settings);
        ihdr.write(pngStream);

        // XMP metadata, when present, is stored as its XML string inside an iTXt chunk.
        if (settings.getXmpData() != null) {
            ItxtChunk itxt = new ItxtChunk();
            itxt.setText(settings.getXmpData().getXmlString());
            itxt.write(pngStream);
        }

        // The time chunk is written only for a non-empty date string, which is parsed by
        // DateTime2.parse.
        if (!StringFormatter.isNullOrEmpty(originalDate_Time)) {
            DateTime2 modification = DateTime2.parse(originalDate_Time);
            TimeChunk time = new TimeChunk();
            time.setTime(modification);
            time.write(pngStream);
        }

        // indexed color
        if (settings.getColorType() == 3) {
            // PLTE and its alpha tRNS are written before the pHYs and bKGD chunks. The palette
            // chunk must come before any tRNS or bKGD that refers to palette indices.
            writePalette(pngStream, settings);
        }

        if (settings.getHasResolution()) {
            PhysChunk phys = new PhysChunk();
            // Each resolution is multiplied by inches per metre, and unit specifier 1 marks the
            // value as per metre. For example, 96 becomes 96 × 39.3701 = 3779.53, which rounds to
            // 3780.
            phys.setPixelsPerUnitX(TypeHelper.roundToInt(settings.getHorizontalResolution() * 39.3701));
            phys.setPixelsPerUnitY(TypeHelper.roundToInt(settings.getVerticalResolution() * 39.3701));
            phys.setUnitSpecifier(1);
            phys.write(pngStream);
        }

        // tRNS is written here only for grayscale (0) and truecolor (2)
        if (settings.getHasTransparentColor() &&
                (settings.getColorType() == 0 || settings.getColorType() == 2)) {
            // For these two color types the transparent color goes into tRNS as 16-bit samples
            // with a zero high byte. Indexed images get their transparency from the palette alphas
            // instead.
            TrnsChunk trns = new TrnsChunk();
            byte[] params = null;
            int pargb = settings.getTransparentColor().toArgb();
            byte red = (byte) ((pargb >> 16) & 0xFF);
            byte green = (byte) ((pargb >> 8) & 0xFF);
            byte blue = (byte) (pargb & 0xFF);
            if (settings.getColorType() == 0) {
                // Grayscale stores one sample: the plain average of R, G and B. For example, pure
                // red (255, 0, 0) becomes (255 + 0 + 0) / 3 = 85.
                params = new byte[]
                        {
                                0, (byte) (((red & 0xff) + (green & 0xff) + (blue & 0xff)) / 3),
                        };
            }

            if (settings.getColorType() == 2) {
                // Truecolor stores three two-byte samples, in the order red, green, blue.
                params = new byte[]
                        {
                                0, red,
                                0, green,
                                0, blue,
                        };
            }

            trns.setTransparency(params);
            trns.write(pngStream);
        } else {
            // The flag is cleared when no tRNS was written here. writePixelData checks this flag,
            // so the pixel path will not wrap the loader in a ReplacingPixelLoader for these color
            // types.
            settings.setHasTransparentColor(false);
        }

        if (settings.getHasBackgroundColor()) {
            IPngChunk bkgd;
            // The form of the bKGD chunk depends on the color type. Truecolor takes the full ARGB
            // value, grayscale takes an averaged gray level, and indexed takes a palette index.
            switch (settings.getColorType()) {
                case 2: // truecolor
                case 6: { // truecolor with alpha
                    bkgd = new BkgdChunk();
                    ((BkgdChunk) bkgd).setColor(settings.getBackgroundColor().toArgb());
                    break;
                }
                case 0: // grayscale
                case 4: { // grayscale with alpha
                    BkgdGrayChunk bkgd1 = new BkgdGrayChunk();
                    int gargb = settings.getBackgroundColor().toArgb();
                    // The gray level is the integer mean of the three channels, masked to 16 bits.
                    // For example, RGB (30, 60, 90) gives 180 / 3 = 60.
                    int grey16 = ((((gargb >> 16) & 0xff) + ((gargb >> 8) & 0xff) + (gargb & 0xff)) / 3) & 0xffff;
                    bkgd1.setGrayValue(grey16);
                    bkgd = bkgd1;
                    break;
                }
                case 3: { // indexed color
                    BkgdPaletteChunk bkgd2 = new BkgdPaletteChunk();
                    IColorPalette requiredPalette = settings.getPalette();
                    // Indexed bKGD needs a palette. Without one, the method throws before any
                    // background chunk is written.
                    if (requiredPalette == null) {
                        throw new FrameworkException(StringFormatter.defaultMessage,
                                new PngImageException("You need to specify color palette."));
                    }

                    // The background need not be an exact palette entry. The closest entry's index
                    // is used, as chosen by the palette's getNearestColorIndex.
                    int index = requiredPalette.getNearestColorIndex(settings.getBackgroundColor().toArgb());
                    bkgd2.setPaletteIndex(index);
                    bkgd = bkgd2;
                    break;
                }
                default:
                    // Any color type outside 0, 2, 3, 4 and 6 is rejected, and the message names
                    // the enum constant.
                    throw new ArgumentOutOfRangeException(StringFormatter.format("Unexpected color type: {0}",
                            new Object[]{EnumExtensions.toString(PngColorType.class, settings.getColorType())}));
            }

            bkgd.write(pngStream);
        }
    }

    /**
     * Writes the pixel data.
     *
     * @param targetStream Target stream.
     * @param image        Image.
     * @param settings     PNG settings.
     * @param fillRectangle Export rectangle.
     * @param interlacing  <c>true</c> if interlacing is used.
     */
    public static void writePixelData(Stream targetStream, RasterImage image, PngSettings settings,
                                      Rectangle fillRectangle, boolean interlacing) {
        AbstractArgb32Loader loader32;
        AbstractArgb64Loader loader64;

        // Every pixel path below ends in this Adam7Loader, which receives the interlace flag and
        // the image's buffer settings.
        Adam7Loader adam7Loader =
                new Adam7Loader(targetStream, settings, interlacing, image.getBufferSettings());
        try {
            // Pixels are read only from the part of the export rectangle that overlaps the image
            // bounds. The interlaced loaders, however, are still given the full fillRectangle.
            Rectangle normalizedRect = Rectangle.intersect(image.getBounds(), fillRectangle);

            // The raw path is taken only when the image both has raw data and is set to use it.
            // Its pixel format comes from the PNG color type instead of from the bit depth.
            if (image.isRawDataAvailable() && image.getUseRawData()) {
                RawDataSettings rds = new RawDataSettings();

                switch (settings.getColorType()) {
                    case 0: // grayscale
                        rds.setPixelDataFormat(PixelDataFormat.Grayscale);
                        break;
                    case 4: // grayscale with alpha
                        rds.setPixelDataFormat(PixelDataFormat.getGrayscaleAlpha());
                        break;
                    case 2: // truecolor
                        rds.setPixelDataFormat(PixelDataFormat.getRgb24BppPng());
                        break;
                    case 6: // truecolor with alpha
                        rds.setPixelDataFormat(PixelDataFormat.getRgba32Bpp());
                        break;
                    case 3: // indexed color
                        rds.setPixelDataFormat(PixelDataFormat.getRgbIndexed8Bpp());
                        rds.setColorPalette(settings.getPalette());
                        break;

                    default:
                        throw new ArgumentOutOfRangeException();
                }

                // The conversion options (custom converter, dithering, fallback index) are carried
                // over from the image's own raw-data settings.
                rds.setCustomColorConverter(image.getRawDataSettings().getCustomColorConverter());
                rds.setDitheringMethod(image.getRawDataSettings().getDitheringMethod());
                rds.setFallbackIndex(image.getRawDataSettings().getFallbackIndex());
                // The line size is the row width in bytes, using integer division. For example, 10
                // pixels at 24 bits per pixel gives 10 × 24 / 8 = 30.
                rds.setLineSize((normalizedRect.getWidth() * rds.getPixelDataFormat().getBitsPerPixel()) / 8);

                InterlacedRawDataLoader irdl =
                        new InterlacedRawDataLoader(image, rds, fillRectangle, adam7Loader, true);
                try {
                    // copy pixels
                    if (normalizedRect.getWidth() > 0 && normalizedRect.getHeight() > 0) {
                        image.loadRawData(normalizedRect, normalizedRect, rds, irdl);
                    }

                    irdl.flushRemaining();
                } finally {
                    irdl.close();
                }
            } else {
                // A 16-bit depth uses 64-bit ARGB loaders, and only truecolor with or without
                // alpha is supported there. Any other color type throws.
                if ((settings.getBitDepth() & 0xff) == 16) {
                    switch (settings.getColorType()) {
                        case 2: // truecolor
                            loader64 = new Rgb24Argb64Loader(adam7Loader);
                            break;
                        case 6: // truecolor with alpha
                            loader64 = new Argb32Argb64Loader(adam7Loader);
                            break;
                        default:
                            throw new ArgumentOutOfRangeException();
                    }

                    InterlacedArgb64Loader interlacedLoader64 = new InterlacedArgb64Loader(image, fillRectangle.Clone(),
                            loader64, image.getPalette(), true);
                    try {
                        if (normalizedRect.getWidth() > 0 && normalizedRect.getHeight() > 0) {
                            // The replacing wrapper is used only when the image has a transparent
                            // color and writeHeaderChunks has kept the settings flag set. That
                            // happens only for grayscale or truecolor. Both arguments are the
                            // image's transparent color.
                            if (image.hasTransparentColor() && settings.getHasTransparentColor()) {
                                ReplacingPixelLoader64 replacingLoader = new ReplacingPixelLoader64(
                                        image.getTransparentColor().toArgb(), image.getTransparentColor().toArgb(),
                                        interlacedLoader64);
                                image.loadPartialArgb64Pixels(normalizedRect.Clone(), replacingLoader);
                            } else {
                                image.loadPartialArgb64Pixels(normalizedRect.Clone(), interlacedLoader64);
                            }
                        }

                        // The flush runs even when nothing was loaded, and it comes before dispose
                        // in finally, so buffered rows reach the Adam7Loader.
                        interlacedLoader64.flush();
                    } finally {
                        interlacedLoader64.dispose();
                    }
                } else {
                    // At 8-bit or lower depth, each color type gets a loader that turns 32-bit
                    // ARGB into that type's sample layout. Indexed color maps pixels through the
                    // settings palette.
                    switch (settings.getColorType()) {
                        case 0: // grayscale
                            loader32 = new ArgbToGrayLoader(adam7Loader);
                            break;
                        case 4: // grayscale with alpha
                            loader32 = new ArgbToGrayAlphaLoader(adam7Loader);
                            break;
                        case 2: // truecolor
                            loader32 = new ArgbToRgb24Loader(adam7Loader);
                            break;
                        case 6: // truecolor with alpha
                            loader32 = new ArgbToBytes32Loader(adam7Loader);
                            break;
                        case 3: // indexed color
                            loader32 = new ArgbToIndexedLoader(adam7Loader, settings.getPalette());
                            break;
                        default:
                            throw new ArgumentOutOfRangeException();
                    }

                    InterlacedArgb32Loader interlacedLoader = new InterlacedArgb32Loader(image, fillRectangle,
                            loader32, image.getPalette(), true);
                    try {
                        if (normalizedRect.getWidth() > 0 && normalizedRect.getHeight() > 0) {
                            if (image.hasTransparentColor() && settings.getHasTransparentColor()) {
                                image.loadPartialPixelsInternal(normalizedRect,
                                        new ReplacingPixelLoader(image.getTransparentColor().toArgb(),
                                                image.getTransparentColor().toArgb(), interlacedLoader), true);
                            } else {
                                image.loadPartialPixelsInternal(normalizedRect, interlacedLoader, true);
                            }
                        }

                        // As on the 64-bit path, the flush runs regardless of whether pixels were
                        // loaded, and the loader is closed in finally.
                        interlacedLoader.flush();
                    } finally {
                        interlacedLoader.close();
                    }
                }
            }

            // finish is called only on success, after every path has pushed its rows. close in
            // finally then runs whether or not an exception occurred.
            adam7Loader.finish();

        } finally {
            adam7Loader.close();
        }
    }

    /**
     * Writes the palette.
     *
     * @param pngStream Stream to write palette into.
     * @param settings  PNG encoder settings.
     */
    private static void writePalette(PngStream pngStream, PngSettings settings) {
        IColorPalette required = settings.getPalette();
        // A missing palette throws before any chunk is written, so a PLTE chunk is never left half
        // written.
        if (required == null) {
            throw new FrameworkException(StringFormatter.defaultMessage, new PngImageException("You need to specify color palette."));
        }

        new PlteChunk(required).write(pngStream);

        // One alpha byte per palette entry is taken from the top byte of each ARGB entry. For
        // example, 0x80FF0000 gives alpha 0x80, which is 128.
        int pCount = required.getEntriesCount();
        byte[] alphas = new byte[pCount];
        int[] entries = required.getArgb32Entries();

        for (int i = 0; i < pCount; i++) {
            alphas[i] = (byte) ((entries[i] >> 24) & 0xff);
        }

        // This tRNS always follows PLTE and holds every entry's alpha, including fully opaque
        // ones.
        new TrnsChunk(alphas).write(pngStream);
    }
}
