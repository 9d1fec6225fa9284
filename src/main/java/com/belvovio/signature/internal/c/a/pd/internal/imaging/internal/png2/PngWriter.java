/*
 * Writes a raster image, or a rectangular part of it, as a PNG stream. save builds an ImageInfo
 * with createImageData, then writes the signature and header chunks with writeHeaders, the pixel
 * rows with writeImageData and the end chunk. writeHeaders must run before writeImageData, because
 * it clears the premultiplied flag of the shared ImageInfo for color types other than 0 and 2, and
 * writeImageData reads that flag. Color types follow the PNG codes 0, 2, 3, 4 and 6, and the
 * switches reject any other with ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.HeaderChunkWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.EndChunkWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.IndexedColorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.PaletteChunkWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.RgbColorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.GrayAlphaEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.GrayEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.IndexedEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.PixelEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.Rgb24Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec.Rgba32Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pngsignature.PngSignature;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numeric.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelSourceArgb;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelDataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.RawDataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.ArgumentDetail;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.ColorType2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.EnumHelper;

/**
 * Class responsible for saving PNG files.
 */
public final class PngWriter {
    private PngWriter() {
    }

    /**
     * The image info is built before the target is wrapped, so an options validation failure
     * throws before Entity2 exists. Entity2 is closed in the finally block even if header or pixel
     * writing throws.
     */
    public static void save(BaseStream stream, RasterImage3 image, PngOptions2 options, Rectangle2 bounds, boolean disposeImage, String hash) {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo dataImageInfo = createImageData(options, image, bounds);
        Entity2 requestStream = new Entity2(stream);
        try {
            BigEndianStream bigEndianStream = new BigEndianStream(requestStream);

            writeHeaders(bigEndianStream, dataImageInfo, hash);
            writeImageData(new Writer(bigEndianStream), image, dataImageInfo,
                    bounds, disposeImage);
            new EndChunkWriter().write(bigEndianStream);
        } finally {
            requestStream.close();
        }
    }

    /**
     * Validates the options first. The premultiplied flag is set exactly when the image has a
     * transparent color, and the interlaced flag exactly when it has a background color;
     * writeHeaders later reads both flags.
     */
    public static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo createImageData(PngOptions2 options, RasterImage3 image,
                                                                                                                    Rectangle2 currentBounds) {
        options.validate();
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo dataImageInfo =
                new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo(options);
        dataImageInfo.setPremultiplied(image.hasTransparentColor());
        if (dataImageInfo.isPremultiplied())
            dataImageInfo.setAlphaMask(image.getTransparentColor());
        dataImageInfo.setInterlaced(image.hasBackgroundColor());
        if (dataImageInfo.isInterlaced())
            dataImageInfo.setColorProfile(image.getBackgroundColor());
        // The masks widen each int to an unsigned long, so -1 would be stored as 4294967295; width
        // goes into the stream length slot and height into the data offset slot.
        dataImageInfo.setStreamLength(currentBounds.getWidth() & 0xffffffffL);
        dataImageInfo.setDataOffset(currentBounds.getHeight() & 0xffffffffL);
        return dataImageInfo;
    }

    /**
     * Emits, in this order: the signature, the header chunk, an optional profile block, an
     * optional hash block, the palette for color type 3, a resolution block, a transparent-color
     * block and a background block. Each optional part depends on the ImageInfo fields checked
     * below.
     */
    public static void writeHeaders(BigEndianStream output,
                                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo imageInfo,
                                    String hash) {
        byte[] sign = PngSignature.getBytes();
        output.write(sign, 0, sign.length);

        new HeaderChunkWriter(imageInfo).write(output);

        if (imageInfo.getIccProfile() != null) {
            ImageDescriptorBlock colorProfile = new ImageDescriptorBlock();
            colorProfile.setProfile(imageInfo.getIccProfile().getBytes());
            colorProfile.write(output);
        }

        // A null or empty hash skips this block; otherwise the string is parsed by DateConverter,
        // converted to universal time, and that value becomes the block's data.
        if (!StringUtils.isNullOrEmpty(hash)) {
            DateConverter metadata = DateConverter.parse(hash).toUniversalTime();

            ByteArrayDataBlock textChunk = new ByteArrayDataBlock();
            textChunk.setData(metadata.toUniversalTime());
            textChunk.write(output);
        }

        // write palette
        if (imageInfo.getColorType() == 3) {
            // Color type 3 is indexed color; writePalette throws when the info has no palette.
            writePalette(output, imageInfo);
        }

        // write image resolution
        if (imageInfo.hasResolution()) {
            ImageLayerBlock layerData = new ImageLayerBlock();
            // Multiplying by 39.3701 inches per meter turns a per-inch resolution into pixels per
            // meter, the unit setUnit(1) selects; for example, 96 gives 3779.53, which rounds to
            // 3780.
            layerData.setPixelsPerUnitX(MathUtils.roundToInt(imageInfo.getHorizontalResolution() * 39.3701));
            layerData.setPixelsPerUnitY(MathUtils.roundToInt(imageInfo.getVerticalResolution() * 39.3701));
            layerData.setUnit(1);
            layerData.write(output);
        }

        // The transparent-color block is written only for grayscale (0) and truecolor (2) images
        // with a transparent color. In every other case the flag is cleared, which later keeps
        // writeImageData off the PixelSourceArgb path.
        if (imageInfo.isPremultiplied() && (imageInfo.getColorType() == 0 || imageInfo.getColorType() == 2)) {
            ImageMetaBlock alphaChannel = new ImageMetaBlock();
            byte[] alphaValues = null;
            int rgb = imageInfo.getTransparentColor().toArgb();
            byte red = (byte) (rgb >> 16 & 0x0000FF);
            byte green = (byte) (rgb >> 8 & 0x0000FF);
            byte blue = (byte) (rgb & 0x0000FF);

            if (imageInfo.getColorType() == 0) {
                alphaValues = new byte[2];
                // Grayscale stores one two-byte sample whose low byte is the channel average: red
                // 51, green 102 and blue 153 give (51+102+153)/3 = 102, so the bytes are {0, 102}.
                alphaValues[1] = (byte) (((red & 0xFF) + (green & 0xFF) + (blue & 0xFF)) / 3);
            }

            if (imageInfo.getColorType() == 2) {
                // Truecolor stores three two-byte samples with the high bytes left zero: {0, red,
                // 0, green, 0, blue}.
                alphaValues = new byte[6];
                alphaValues[1] = red;
                alphaValues[3] = green;
                alphaValues[5] = blue;
            }

            alphaChannel.setData(alphaValues);
            alphaChannel.write(output);
        } else {
            imageInfo.setPremultiplied(false);
        }
        // Written only when the interlaced flag is set, which createImageData ties to the image
        // having a background color; the block type follows the color type.
        if (imageInfo.isInterlaced()) {
            PaletteBlock alphaChunk;
            switch (imageInfo.getColorType()) {
                case 0:
                case 4: {
                    ByteArrayBlock grayChunk = new ByteArrayBlock();
                    int rgb = imageInfo.getBackgroundColor().toArgb();
                    // The gray background is the integer average of the red, green and blue
                    // channels, so 0x336699 gives (51+102+153)/3 = 102; the mask keeps it within
                    // 16 bits.
                    int alpha = (((rgb >> 16 & 0x00FF) + (rgb >> 8 & 0x00FF) + (rgb & 0x00FF)) / 3) & 0xFFFF;
                    grayChunk.setValue(alpha);
                    alphaChunk = grayChunk;
                    break;
                }
                case 2:
                case 6: {
                    RgbColorBlock rgbChunk = new RgbColorBlock();
                    rgbChunk.setColor(imageInfo.getBackgroundColor().toArgb());
                    alphaChunk = rgbChunk;
                    break;
                }
                case 3: {
                    IndexedColorBlock indexedChunk = new IndexedColorBlock();
                    ImagePalette imagePalette = imageInfo.getPalette();
                    if (imagePalette == null)
                        throw new BufferSizeException(StringUtils.EMPTY,
                                new ArgumentDetail("You need to specify color palette."));

                    // The palette entry nearest to the background color is used, so a color absent
                    // from the palette still maps to an index.
                    int index =
                            imagePalette.getNearestColorIndex(imageInfo.getBackgroundColor().toArgb());
                    indexedChunk.setIndex(index);
                    alphaChunk = indexedChunk;
                    break;
                }
                default:
                    // Reached only when a background color is present; the message names the value
                    // through ColorType2.
                    throw new ArgumentOutOfRangeException(
                            StringUtils.format("Unexpected color type: {0}", new Object[]{EnumHelper.getEnumName(ColorType2.class,
                                    imageInfo.getColorType())}));
            }

            alphaChunk.write(output);
        }
    }

    /**
     * Intersects the image bounds with the requested rectangle to find what can be loaded, while
     * the writers receive the full rectangle. When the intersection is empty nothing is loaded,
     * but each writer is still finished. The processor is flushed at the end and closed in the
     * finally block even on failure.
     */
    public static void writeImageData(BaseStream stream, RasterImage3 image,
                                      com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo imageInfo,
                                      Rectangle2 rectangle, boolean isDisposeImage) {
        final TiledImageProcessor imageProcessor = new TiledImageProcessor(stream,
                imageInfo,
                isDisposeImage,
                image.getDataContainer());
        try {
            Rectangle2 loadRect = Rectangle2.intersect(image.getBounds(), rectangle);
            // The raw path is taken only when the image both has raw data and is set to use it;
            // otherwise ARGB pixels are loaded and passed through an encoder chosen by color type.
            if (image.isRawDataAvailable() && image.getUseRawData()) {
                RawDataSettings2 settings = new RawDataSettings2();
                switch (imageInfo.getColorType()) {
                    case 0:
                        settings.setPixelDataFormat(PixelDataFormat2.getGrayscale());
                        break;
                    case 2:
                        settings.setPixelDataFormat(PixelDataFormat2.getRgb24BppPng());
                        break;
                    case 3:
                        settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed8Bpp());
                        settings.setColorPalette(imageInfo.getPalette());
                        break;
                    case 4:
                        settings.setPixelDataFormat(PixelDataFormat2.getGrayscaleAlpha());
                        break;
                    case 6:
                        settings.setPixelDataFormat(PixelDataFormat2.getRgba32Bpp());
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }

                settings.setCustomColorConverter(image.getRawDataSettings().getCustomColorConverter());
                settings.setDitheringMethod(image.getRawDataSettings().getDitheringMethod());
                settings.setFallbackIndex(image.getRawDataSettings().getFallbackIndex());
                // One row of the loaded area in bytes: a width of 100 at 24 bits per pixel gives
                // 100*24/8 = 300.
                settings.setLineSize(loadRect.getWidth() * settings.getPixelDataFormat().getBitsPerPixel() / 8);

                RawDataWriter rawDataWriter = new RawDataWriter(image, settings, rectangle, imageProcessor, true);
                try {
                    // Loading is skipped for an empty intersection, but finish still runs, and
                    // close runs in the finally block even if loading throws.
                    if (loadRect.getWidth() > 0 && loadRect.getHeight() > 0)
                        image.loadRawData(loadRect, loadRect, settings, rawDataWriter);

                    rawDataWriter.finish();
                } finally {
                    rawDataWriter.close();
                }
            } else {
                PixelEncoder encoder;
                switch (imageInfo.getColorType()) {
                    case 0:
                        encoder = new GrayEncoder(imageProcessor);
                        break;
                    case 2:
                        encoder = new Rgb24Encoder(imageProcessor);
                        break;
                    case 3:
                        encoder = new IndexedEncoder(imageProcessor, imageInfo.getPalette());
                        break;
                    case 4:
                        encoder = new GrayAlphaEncoder(imageProcessor);
                        break;
                    case 6:
                        encoder = new Rgba32Encoder(imageProcessor);
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }

                PixelDataWriter pixelDataWriter = new PixelDataWriter(image, rectangle, encoder, image.getPalette(), true);
                try {
                    if (loadRect.getWidth() > 0 && loadRect.getHeight() > 0) {
                        // Taken only while the premultiplied flag is still set, which after
                        // writeHeaders means color type 0 or 2. The pixel source wraps
                        // pixelDataWriter and gets the transparent color's ARGB value as both
                        // color arguments.
                        if (image.hasTransparentColor() && imageInfo.isPremultiplied()) {
                            PixelSourceArgb pixelSource = new PixelSourceArgb(
                                    image.getTransparentColor().toArgb(),
                                    image.getTransparentColor().toArgb(),
                                    pixelDataWriter);
                            image.loadPartialArgb32Pixels(loadRect, pixelSource);
                        } else
                            image.loadPartialArgb32Pixels(loadRect, pixelDataWriter);
                    }

                    pixelDataWriter.finish();
                } finally {
                    pixelDataWriter.close();
                }
            }

            imageProcessor.flush();
        } finally {
            imageProcessor.close();
        }
    }

    /**
     * Throws BufferSizeException when the info has no palette. After the palette chunk it writes
     * one alpha byte per entry, taken from bits 24-31 of the entry's ARGB value, so 0x80FF0000
     * gives 0x80.
     */
    private static void writePalette(BigEndianStream output,
                                     com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo imageInfo) {
        ImagePalette imagePalette = imageInfo.getPalette();
        if (imagePalette == null)
            throw new BufferSizeException(StringUtils.EMPTY,
                    new ArgumentDetail("You need to specify color palette."));

        new PaletteChunkWriter(imagePalette).write(output);

        int size = imagePalette.getEntriesCount();
        byte[] alphaTable = new byte[size];
        int[] argb = imagePalette.getArgb32Entries();
        for (int i = 0; i < size; i++) {
            alphaTable[i] = (byte) (argb[i] >> 24 & 0x000000FF);
        }

        new ImageMetaBlock(alphaTable).write(output);
    }
}
