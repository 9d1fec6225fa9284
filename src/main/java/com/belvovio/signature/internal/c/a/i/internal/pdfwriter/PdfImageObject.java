/*
 * Builds a PDF image XObject from either a streamed PathSource or one or more encoded image byte
 * arrays whose rows are stacked vertically, and writes it together with an optional palette and
 * soft mask as separate objects. The filter comes from the writer options and can be overridden
 * per image; AUTO is resolved by encoding a sample with JPEG, Flate and baseline-predictor LZW and
 * keeping the shortest result. The fields imageGeometry, colorSpaceType and bitsPerComponent are
 * shared state read by createFilter and writeDictionaryEntries, so the encoding paths must set
 * them before a filter is created or the dictionary is written. writeTo drives the whole sequence
 * and disposes the source at the end.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.c.a.i.internal.color.ImagePixels;
import com.belvovio.signature.internal.c.a.i.internal.encoders.ImageEncoderBase;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.imaging.transform.ImageFrame;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import java.util.Arrays;

class PdfImageObject extends ScanRegion {
    /**
     * Optional cropper; when it reports a positive margin, openDecoder decodes through it instead
     * of decoding the bytes directly.
     */
    private final CropMargins decoderFactory;

    /**
     * Non-null only for the PathSource constructor, and its presence selects the encodeFromSource
     * path when writing.
     */
    private PathSource imageSource;

    /**
     * Encoded image chunks, already passed through compressData; their decoded rows are appended
     * one after another into a single image.
     */
    private byte[][] imageData;

    /**
     * An ImageCompression constant. AUTO must be replaced before createFilter runs, since
     * createFilter has no case for it and throws.
     */
    private int filterType;

    /**
     * Color-key range written as the /Mask array; null writes no mask.
     */
    private final ColorRange maskBounds;

    /**
     * Width, height and resolution, read by the LZW and CCITT filters and by the /Width and
     * /Height entries.
     */
    private ImageFrame imageGeometry;

    /**
     * Written as /ColorSpace; it also supplies the component count for the LZW filter.
     */
    private ColorSpace2 colorSpaceType;

    /**
     * Used in both the dictionary and the LZW filter; each encoding path sets it from the pixel
     * data it produced.
     */
    private int bitsPerComponent;

    /**
     * Palette stream for indexed images, written as its own object after the image and then
     * disposed.
     */
    private PdfStreamObject palette;

    private int paletteSize;

    /**
     * Alpha image referenced by /SMask and written after the image that points to it.
     */
    private ImageXObject softMask;

    /**
     * Alpha bytes of the chunk being encoded, or null; reset before each chunk and collected by
     * processDataChunks.
     */
    private byte[] chunkAlpha;


    PdfImageObject(DocumentContext context, CropMargins crops, ColorRange colorMask, PathSource source) {
        // The base class gets a rough uncompressed size of four bytes per pixel, or zero when the
        // size is unknown: a 100 by 50 source gives 20000.
        super(context, estimateRawSize(source));
        this.decoderFactory = crops;
        // AUTO is kept here; encodeFromSource resolves it only when the object is written.
        this.filterType = context.getVersion().getImageCompression();
        this.maskBounds = colorMask;
        this.imageSource = source;
    }

    private static long estimateRawSize(PathSource src) {
        if (src == null || !src.isSizeKnown()) {
            return 0;
        }

        return (long) src.getWidth() * src.getHeight() * 4;
    }

    PdfImageObject(DocumentContext context, byte[] imageBuffer, CropMargins imageFactory, ColorRange colorMask, Raster2 imageStrategy) {
        super(context);

        this.imageData = new byte[1][];
        this.imageData[0] = imageBuffer;
        // Chunks go through compressData before chooseFilter decodes the first one, so the filter
        // is measured on the replaced data.
        this.imageData = compressEach(imageData);
        this.decoderFactory = imageFactory;
        this.filterType = context.getVersion().getImageCompression();
        this.maskBounds = colorMask;

        if (imageStrategy != null) {
            // A non-null Raster2 overrides the configured compression with its jump mode value.
            this.filterType = imageStrategy.getJumpMode();
        }

        // Select the best compression.
        if (filterType == ImageCompression.AUTO) {
            // Only the first chunk is measured, and every chunk is later encoded with the filter
            // it picks.
            filterType = chooseFilter();
        }
    }

    PdfImageObject(DocumentContext context, byte[][] imagesBuffer, CropMargins imageFactory, ColorRange colorMask, Raster2 imageStrategy) {
        super(context);

        this.imageData = compressEach(imagesBuffer);
        this.decoderFactory = imageFactory;
        this.filterType = context.getVersion().getImageCompression();
        this.maskBounds = colorMask;

        if (imageStrategy != null) {
            this.filterType = imageStrategy.getJumpMode();
        }

        // Select the best compression.
        if (filterType == ImageCompression.AUTO) {
            // As in the single-buffer constructor, only the first entry is measured; an empty
            // array fails at the imageData[0] read.
            filterType = chooseFilter();
        }
    }

    private byte[] compressData(byte[] initialData) {
        PdfWriterOptions imageStrategy = this.getContext().getVersion();
        PdfWriterOptions strategy = this.getContext().getVersion();
        // The image is decoded, has its transparent color replaced and is re-encoded only when
        // compression is on and a color transform is set; otherwise the input array is returned as
        // is.
        if (imageStrategy.isCompressed() && strategy.getColorTransform() != null) {
            RasterImage2 image = new RasterImage2(initialData);
            try {
                image.replaceTransparentColor(strategy.getColorTransform());
                MemoryStream stream = new MemoryStream();
                try {
                    // Pixel format 4 keeps save format 4; any other pixel format is saved with
                    // format 5.
                    if (image.getPixelFormat() == 4)
                        image.saveWithFormat(stream, 4);
                    else
                        image.saveWithFormat(stream, 5);
                    initialData = stream.toArray();
                } finally {
                    stream.dispose();
                }
            } finally {
                image.dispose();
            }
        }
        return initialData;
    }

    private byte[][] compressEach(byte[][] datas) {
        // The result has the same length and order as the input, with each entry processed
        // independently.
        byte[][] bytes = new byte[datas.length][];

        for (int i = 0; i < datas.length; i++) {
            bytes[i] = compressData(datas[i]);
        }

        return bytes;
    }

    private int chooseFilter() {
        byte[] dataStream = imageData[0];

        // For PDF/A the choice depends only on the detected format: format 4 gives JPEG and
        // anything else gives Flate, with no measuring.
        if (context.isPdfA()) {
            return ImageDataUtils.getImageFormat(dataStream) == 4
                ? ImageCompression.JPEG
                : ImageCompression.FLATE;
        }

        RasterImage2 decoder = this.openDecoder(dataStream);
        try {
            // Keep the current state; it is restored after measuring.
            ImageFrame stolenFrame = this.imageGeometry;
            ColorSpace2 stolenSpace = this.colorSpaceType;
            int stolenBits = this.bitsPerComponent;

            // The filters built while measuring read geometry, color space and bit depth, so these
            // are taken from the decoded first chunk.
            this.imageGeometry
                = ImageFrame.ofSizeAndDpi(
                    decoder.getWidth(),
                    decoder.getHeight(),
                    decoder.getHorizontalResolution(),
                    decoder.getVerticalResolution()
                );

            ImagePixels decoded = decoder.toPixelData(false, false);

            this.colorSpaceType = ColorSpace2.fromBitmapType(decoded.getBitmapType());
            this.bitsPerComponent = decoded.getBitsPerComponent();

            // Measure different encoders and see which one compresses better.
            int filter = ImageCompression.JPEG;
            MemoryStream stream = new MemoryStream();
            long bestLength;
            try {
                decoder.saveJpeg(stream, context.getVersion().getJpegQuality());
                // The JPEG candidate is the re-encoded JPEG bytes sent through the JPEG filter,
                // while Flate and LZW are measured on the raw decoded pixels.
                bestLength = measureFilteredLength(stream.toArray(), filter);
            } finally {
                stream.dispose();
            }

            long length = measureFilteredLength(decoded.getData(), ImageCompression.FLATE);
            // Strict less-than keeps the earlier candidate on a tie, so equal lengths favor JPEG,
            // then Flate.
            if (length < bestLength) {
                filter = ImageCompression.FLATE;
                bestLength = length;
            }

            length = measureFilteredLength(decoded.getData(), ImageCompression.LZW_BASELINE_PREDICTOR);
            if (length < bestLength) {
                filter = ImageCompression.LZW_BASELINE_PREDICTOR;
            }

            // The saved fields are restored, so measuring leaves no state behind;
            // processDataChunks sets them again when writing.
            this.imageGeometry = stolenFrame;
            this.colorSpaceType = stolenSpace;
            this.bitsPerComponent = stolenBits;
            return filter;
        } finally {
            decoder.dispose();
        }
    }

    private long measureFilteredLength(byte[] dataStream, int filter) {
        // Apply the new encoding.
        int oldFilter = this.filterType;
        // createFilter reads filterType, so it is swapped in only for this measurement and
        // restored in finally, even if encoding throws.
        this.filterType = filter;

        PdfFilter2 filterEncoding = this.createFilter();
        try {
            MemoryStream stream = new MemoryStream();
            try {
                Stream encodingStream = filterEncoding.wrapStream(stream);
                try {
                    encodingStream.write(dataStream, 0, dataStream.length);
                    // The length is read right after the write and before disposal; the encoded
                    // bytes are discarded.
                    return encodingStream.getLength();
                } finally {
                    encodingStream.dispose();
                }
            } finally {
                stream.dispose();
            }
        } finally {
            // Revert. We already calculated the length.
            this.filterType = oldFilter;
        }
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writeImageObject(writer);
    }

    private void writeImageObject(PdfWriter writer) {
        boolean useSource = imageSource != null;

        try {
            // Both paths write the pixel data and return the total height. A height of zero writes
            // nothing, though the finally block still disposes the source.
            int maxy = useSource ? encodeFromSource() : processDataChunks();
            if (maxy == 0) {
                return;
            }

            // Update the final size here so it's written into the dictionary correctly.
            this.imageGeometry = ImageFrame.ofSizeAndDpi(
                this.imageGeometry.getWidth(),
                maxy,
                this.imageGeometry.getDpiX(),
                this.imageGeometry.getDpiY()
            );

            // The palette and soft mask are referenced only by object number, so they can follow
            // this object as separate objects.
            super.writeTo(writer);

            // Dump the palette.
            if (palette != null) {
                palette.writeTo(writer);
                // The palette is disposed and cleared after writing; the soft mask is only
                // cleared.
                palette.dispose();
                palette = null;
            }

            if (softMask != null) {
                softMask.writeTo(writer);
                softMask = null;
            }
        } finally {
            if (imageSource != null) {
                imageSource.dispose();
            }
        }
    }

    private RasterImage2 openDecoder(byte[] imageData) {
        return this.decoderFactory != null && this.decoderFactory.hasPositiveMargin()
            ? this.decoderFactory.cropImage(imageData)
            : new RasterImage2(imageData);
    }

    private void buildPalette(Color2[] colors) {
        this.palette = new PdfStreamObject(this.context);
        // Each color adds three bytes in red, green, blue order and no alpha: 16 colors give 48
        // bytes and a paletteSize of 16.
        this.paletteSize = colors.length;

        for (int i = 0; i < this.paletteSize; ++i) {
            this.palette.writeByte((byte) colors[i].getRed());
            this.palette.writeByte((byte) colors[i].getGreen());
            this.palette.writeByte((byte) colors[i].getBlue());
        }
    }

    @Override
    PdfFilter2 createFilter() {
        switch (filterType) {
            case ImageCompression.NONE:
                return null;

            case ImageCompression.RLE:
                return new RunLengthFilter();

            case ImageCompression.FLATE:
                return new FlateFilter();

            case ImageCompression.LZW_BASELINE_PREDICTOR:
            case ImageCompression.LZW_OPTIMIZED_PREDICTOR:
                LzwFilter lzwFilter = new LzwFilter();
                lzwFilter.setBitsPerComponent(bitsPerComponent);
                lzwFilter.setColumns(imageGeometry.getWidth());
                lzwFilter.setColors(colorSpaceType.getComponentCount());
                // Early change is set for the baseline variant and cleared for the optimized one;
                // both read the current geometry, component count and bit depth.
                lzwFilter.setEarlyChange(filterType == ImageCompression.LZW_BASELINE_PREDICTOR);
                return lzwFilter;

            case ImageCompression.JPEG:
                return new JpegFilter();

            case ImageCompression.CCITT3:
            case ImageCompression.CCITT4:
                // The CCITT filter receives the type itself, so one class serves both constants,
                // along with the geometry.
                return new CcittFaxFilter(filterType, imageGeometry);
        }

        // Reached for AUTO or for any value outside the constants above.
        throw new InvalidOperationException("Unknown image compression filter type.");
    }

    @Override
    void writeDictionaryEntries(PdfWriter writer) {
        writer.writeNameString("/Type", "/XObject");
        writer.writeNameString("/Subtype", "/Image");
        writer.writeNameInt("/Width", imageGeometry.getWidth());
        writer.writeNameInt("/Height", imageGeometry.getHeight());

        if (maskBounds != null) {
            // Low and high values are paired per channel in red, green, blue order: low (10,20,30)
            // with high (40,50,60) gives [10 40 20 50 30 60].
            writer.writeNameIntArray("/Mask", new int[]{
                maskBounds.getLow().getRed(),
                maskBounds.getHigh().getRed(),
                maskBounds.getLow().getGreen(),
                maskBounds.getHigh().getGreen(),
                maskBounds.getLow().getBlue(),
                maskBounds.getHigh().getBlue(),
            });
        }

        // Writes the name, a DeviceRGB base, the highest index and the palette reference: 16
        // colors with palette object 12 give [/name/DeviceRGB 15 12 0 R]. This branch needs
        // palette to be non-null.
        if (colorSpaceType == ColorSpace2.indexed()) {
            writer.writeNameString(
                "/ColorSpace", StringFormatter.format(
                    "[/{0}/DeviceRGB {1} {2}]",
                    new Object[]{
                        colorSpaceType.getName(),
                        paletteSize - 1,
                        palette.getReference()
                    }
                )
            );
        } else {
            writer.writeNameString(
                "/ColorSpace",
                StringFormatter.format("/{0}", new Object[]{colorSpaceType.getName()})
            );
        }
        writer.writeNameInt("/BitsPerComponent", bitsPerComponent);

        if (softMask != null) {
            writer.writeNameString("/SMask", softMask.getReference());
        }
    }

    private int processDataChunks() {
        int maxY = 0;
        // Per-chunk alpha and pixel counts are kept so that buildSoftMask can fill chunks without
        // alpha as opaque.
        byte[][] alphaChunks = new byte[imageData.length][];
        int[] chunkSizes = new int[imageData.length];
        int chunk = 0;

        for (byte[] imageData : imageData) {
            final RasterImage2 decoder = this.openDecoder(imageData);
            try {
                maxY += decoder.getHeight();

                // Update the size here so it can be used while writing.
                this.imageGeometry
                    = ImageFrame.ofSizeAndDpi(
                    decoder.getWidth(),
                    decoder.getHeight(),
                    decoder.getHorizontalResolution(),
                    decoder.getVerticalResolution()
                );

                // Color space 1 builds a palette from this chunk, and a later indexed chunk
                // replaces it. A JPEG filter is switched to Flate, which also applies to all later
                // chunks because filterType is not restored.
                if (decoder.getColorSpace() == 1) {
                    buildPalette(decoder.getPalette());
                    // We do not support indexed images with JPEG.
                    if (filterType == ImageCompression.JPEG) {
                        filterType = ImageCompression.FLATE;
                    }
                }
                // Cleared so that a chunk without alpha does not inherit the previous chunk's
                // bytes.
                this.chunkAlpha = null;
                writeRasterData(decoder);
                alphaChunks[chunk] = this.chunkAlpha;
                // The pixel count, for example 10000 for 200 by 50, is the opaque fill length used
                // when this chunk has no alpha.
                chunkSizes[chunk++] = decoder.getWidth() * decoder.getHeight();
            } finally {
                decoder.dispose();
            }
        }
        this.softMask = buildSoftMask(alphaChunks, chunkSizes, maxY);
        return maxY;
    }

    /**
     * Joins the chunks' alpha in chunk order into one mask of the summed height. Chunks without
     * alpha are filled opaque. Returns null when no chunk has alpha.
     */
    private ImageXObject buildSoftMask(byte[][] chunks, int[] sizes, int height) {
        int total = 0;
        boolean any = false;
        for (int i = 0; i < chunks.length; ++i) {
            any |= chunks[i] != null;
            // Chunks with alpha count their alpha length and the others count their pixels: a
            // 1000-byte alpha chunk plus a 10000-pixel chunk without alpha gives 11000 bytes, the
            // last 10000 set to 0xFF.
            total += chunks[i] != null ? chunks[i].length : sizes[i];
        }
        if (!any) {
            return null;
        }
        byte[] alpha = new byte[total];
        int pos = 0;
        for (int i = 0; i < chunks.length; ++i) {
            if (chunks[i] != null) {
                System.arraycopy(chunks[i], 0, alpha, pos, chunks[i].length);
                pos += chunks[i].length;
            } else {
                Arrays.fill(alpha, pos, pos + sizes[i], (byte) 0xFF);
                pos += sizes[i];
            }
        }
        // The mask width is the current geometry's width, which is the last chunk's, and its
        // height is the summed height.
        return new ImageXObject(this.context, alpha, imageGeometry.getWidth(), height);
    }

    private void writeRasterData(RasterImage2 image) {
        // JPEG saves the chunk as JPEG, CCITT reduces it to black-and-white pixel data, and every
        // other filter gets raw pixel data for the stream's filter to compress.
        switch (filterType) {
            case ImageCompression.JPEG:
                readColorModel(image);
                break;

            case ImageCompression.CCITT3:
            case ImageCompression.CCITT4:
                writeEncoded(image, true);
                break;

            default:
                writeEncoded(image, false);
                break;
        }
    }

    private void readColorModel(RasterImage2 image) {
        // Write as JPEG.
        PdfWriterOptions options = context.getVersion();
        // The JPEG bytes go straight into the data stream, and the pixels below are decoded only
        // to obtain alpha.
        image.saveJpeg(getDataStream(), options.getJpegQuality());

        // We don't need alpha in PDF/A documents.
        boolean useAlpha = !context.isPdfA();
        ImagePixels pixels = image.toPixelData(false, !useAlpha);

        if (pixels.hasAlpha() && useAlpha) {
            this.chunkAlpha = pixels.getAlphaData();
        }

        // Only spaces 0 and 2 are accepted, as DeviceRGB and DeviceGray at 8 bits;
        // processDataChunks already moves indexed chunks away from JPEG.
        switch (image.getColorSpace()) {
            case 0:
                this.colorSpaceType = ColorSpace2.deviceRgb();
                this.bitsPerComponent = 8;
                break;

            case 2:
                this.colorSpaceType = ColorSpace2.deviceGray();
                this.bitsPerComponent = 8;
                break;

            default:
                throw new InvalidOperationException("Unexpected color model.");
        }
    }

    private void writeEncoded(RasterImage2 image, boolean blackAndWhite) {
        // We don't need alpha in PDF/A documents.
        boolean useAlpha = !context.isPdfA();
        ImagePixels pixels = image.toPixelData(blackAndWhite, !useAlpha);

        // The data is appended to this object's stream, so successive chunks' rows follow each
        // other.
        writeBytes(pixels.getData(), 0, pixels.getData().length);

        this.colorSpaceType = ColorSpace2.fromBitmapType(pixels.getBitmapType());
        this.bitsPerComponent = pixels.getBitsPerComponent();

        if (pixels.hasAlpha() && useAlpha) {
            this.chunkAlpha = pixels.getAlphaData();
        }
    }

    private long measureStreamLength(Stream uncompressedStream, int encoding) {
        long startPos = uncompressedStream.getPosition();
        int oldFilter = this.filterType;
        this.filterType = encoding;
        PdfFilter2 filterEncoding = this.createFilter();

        try {
            // The scratch stream is sized from the input length, and its output is discarded once
            // the length is read.
            Stream encodeStream = StreamUtils.createStream(uncompressedStream.getLength(), false);
            try {
                // The cast requires the wrapper for this filter to be a FilterStream.
                FilterStream filterStream = (FilterStream) filterEncoding.wrapStream(encodeStream);
                try {
                    filterStream.copyFrom(uncompressedStream);
                    return filterStream.getLength();
                } finally {
                    filterStream.dispose();
                }
            } finally {
                encodeStream.dispose();
            }
        } finally {
            // Revert. We already calculated the length.
            this.filterType = oldFilter;
            // The position is restored so the next candidate reads the same bytes; the caller
            // rewinds to zero before the first measurement.
            uncompressedStream.setPosition(startPos);
        }
    }

    private int chooseFilterFor(PathSource imageData) {
        if (context.isPdfA()) {
            return "jpeg".equals(imageData.getFormat())
                ? ImageCompression.JPEG
                : ImageCompression.FLATE;
        }

        // Only the top quarter of the rows is sampled, with at least one row: a height of 10
        // samples 2 rows, and a height of 3 samples 1 row.
        int height = imageData.getHeight() / 4;
        if (height == 0) {
            height = 1;
        }

        IntRect subRect = new IntRect(0, 0, imageData.getWidth(), height);
        int bestFilter;
        long bestLength;
        TempFileStream stream = new TempFileStream();
        try {
            imageData.saveJpegRegion(stream, subRect, context.getVersion().getJpegQuality());
            bestFilter = ImageCompression.JPEG;
            // This length is the raw JPEG region size, without passing through any filter.
            bestLength = stream.getLength();
        } finally {
            stream.dispose();
        }

        // Sized at four bytes per pixel: 640 wide by 120 rows gives 307200.
        long bufferSize = (long) subRect.getWidth() * subRect.getHeight() * 4;
        Stream dataStream = StreamUtils.createStream(bufferSize, true);
        try {
            ImageDataWriter writer = new ImageDataWriter(dataStream, imageData.getPalette(), imageData.isGrayscale());
            imageData.writePixelRegion(writer, subRect);

            dataStream.setPosition(0);

            // Set the geometry used by the filters while measuring.
            this.imageGeometry = ImageFrame.ofSizeAndDpi(
                imageData.getWidth(),
                height,
                imageData.getDpiX(),
                imageData.getDpiY());

            this.bitsPerComponent = writer.getBitsPerComponent();
            this.colorSpaceType = writer.getColorSpace();

            long size = measureStreamLength(dataStream, ImageCompression.FLATE);
            if (size < bestLength) {
                bestFilter = ImageCompression.FLATE;
                bestLength = size;
            }

            size = measureStreamLength(dataStream, ImageCompression.LZW_BASELINE_PREDICTOR);
            // Ties keep the earlier candidate, so JPEG wins over equal lengths.
            if (size < bestLength) {
                bestFilter = ImageCompression.LZW_BASELINE_PREDICTOR;
            }

            return bestFilter;
        } finally {
            dataStream.dispose();
        }
    }

    private int encodeFromSource() {
        // AUTO is resolved only here, at write time.
        if (filterType == ImageCompression.AUTO) {
            filterType = chooseFilterFor(imageSource);
        }

        imageGeometry
            = ImageFrame.ofSizeAndDpi(
            imageSource.getWidth(),
            imageSource.getHeight(),
            imageSource.getDpiX(),
            imageSource.getDpiY());

        writeFromSource(imageSource);

        // A palette object is emitted only when the source has a palette and the writer reported
        // the indexed color space.
        if (imageSource.getPalette() != null && this.colorSpaceType == ColorSpace2.indexed()) {
            buildPaletteFromSource(imageSource);
        }
        return imageSource.getHeight();
    }

    private void writeFromSource(PathSource imageData) {
        boolean hasTransparency;
        switch (filterType) {
            case ImageCompression.JPEG:
                hasTransparency = writeDirect(imageData);
                break;

            case ImageCompression.CCITT3:
            case ImageCompression.CCITT4:
                hasTransparency = writeCompressed(imageData, true);
                break;

            default:
                hasTransparency = writeCompressed(imageData, false);
                break;
        }

        boolean useAlpha = !context.isPdfA();
        if (hasTransparency && useAlpha) {
            // The soft mask is built from the whole source, not from the sampled rows.
            this.softMask = new ImageXObject(this.context, imageData);
        }
    }

    private boolean writeDirect(PathSource imageData) {
        // JPEG images can be written directly to the output.
        imageData.saveJpeg(this.getDataStream(), context.getVersion().getJpegQuality());
        this.colorSpaceType = imageData.isGrayscale() ? ColorSpace2.deviceGray() : ColorSpace2.deviceRgb();
        this.bitsPerComponent = 8;

        boolean useAlpha = !context.isPdfA();
        if (useAlpha) {
            // A writer with no stream or palette scans the pixels only to detect transparency.
            // PDF/A skips the scan and reports no transparency.
            ImageDataWriter alphaMapWriter = new ImageDataWriter(null, null, false);
            alphaMapWriter.setCheckTransparency(true);

            imageData.writePixels(alphaMapWriter);
            return alphaMapWriter.hasTransparency();
        }

        return false;
    }

    private boolean writeCompressed(PathSource imageData, boolean convertToBlackAndWhite) {
        // Encode the pixel data into this object's stream.
        PixelSink encodingWriter
            = convertToBlackAndWhite
            ? new MonochromeImageStream(this.getDataStream())
            : new ImageDataWriter(this.getDataStream(), imageData.getPalette(), imageData.isGrayscale());

        // The sink writes into this object's stream and then reports the color space and bit depth
        // it produced.
        imageData.writePixels(encodingWriter);

        this.colorSpaceType = encodingWriter.getColorSpace();
        // Set from the source's palette length, or zero when the source has no palette.
        this.paletteSize = imageData.getPalette() == null ? 0 : imageData.getPalette().length;
        this.bitsPerComponent = encodingWriter.getBitsPerComponent();
        // The cast requires both sink types to extend ImageEncoderBase.
        return ((ImageEncoderBase) encodingWriter).hasTransparency();
    }

    private void buildPaletteFromSource(PathSource imageData) {
        int[] imagePalette = imageData.getPalette();

        this.palette = new PdfStreamObject(this.getContext());

        for (int paletteEntry : imagePalette) {
            // Entries are packed as 0xRRGGBB integers: 0x336699 writes 0x33, 0x66 and 0x99, and
            // the byte cast drops higher bits.
            this.palette.writeByte((byte) (paletteEntry >> 16)); // Red
            this.palette.writeByte((byte) (paletteEntry >> 8)); // Green
            this.palette.writeByte((byte) paletteEntry); // Blue
        }
    }

    /**
     * For a source-based object this returns AUTO until writeTo has resolved the filter.
     */
    public int getFilterType() {
        return filterType;
    }

    @Override
    public void dispose() {
        // The source is disposed here and also at the end of writeImageObject.
        if (imageSource != null) {
            imageSource.dispose();
        }
        super.dispose();
    }
}
