package com.belvovio.signature.internal.pdf.image;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.imaging.codec3.ImageBounds;
import com.belvovio.signature.internal.common.engine.slides.internal.images.ColorKeyMask;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.core.engine.slides.internal.images.EmptyImage;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.common.engine.slides.internal.drawing.PixelFormats;
import com.belvovio.signature.internal.drawing9.PixelData;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.common.engine.slides.internal.pdfwriter.PdfStreamObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.common.engine.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.graphics3.ColorSpace2;
import com.belvovio.signature.internal.graphics.support.MetafileRenderer;
import com.belvovio.signature.internal.common.engine.slides.internal.raster.RasterImage2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.w1.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.RunLengthFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.FlateFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.LzwFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.DctFilter;
import com.belvovio.signature.internal.c.a.s.internal.w1.CcittFilter;

/**
 * Implements the image stream object
 */
public class ImageStream extends PdfStreamObject {
    // Memory image
    private byte[] sourceData;

    private ContentHasher imageParams;

    // Image compression type
    private int compressionType;

    // Image metadata
    protected ImageBounds dimensions;

    private ColorSpace2 colorModel;

    private int bitsPerComponent;

    // Mask stream
    protected DeviceContext smaskStream;

    // Color palette
    private PdfStream paletteBuffer;

    private int paletteLength;
    private ColorKeyMask maskImage = null;

    /**
     * Picks the compression type up front. When a color filter is set and the image has alpha, the
     * compression is chosen from the unfiltered image, and sourceData is then replaced by the
     * filtered bytes.
     */
    public ImageStream(ExportContext ctx, byte[] imgData, ContentHasher imgParams, ColorKeyMask mask) {
        super(ctx);

        sourceData = imgData;

        PixelData pd = null;

        Integer compType = null;

        if (getDocument().getOptions().isColorFilterEnabled() && getDocument().getOptions().getColorFilter() != null) {
            // Filter image
            boolean hasAlpha = false;

            Bitmap2[] imagePack = new Bitmap2[]{null};
            if (getDocument().tryGetImage(sourceData, imagePack)) {
                if (PixelFormats.hasAlpha(imagePack[0].getPixelFormat())) {
                    hasAlpha = true;
                }
            }

            // May be null when tryGetImage fails, but hasAlpha is then false, so it is never read.
            Bitmap2 image = imagePack[0];

            if (hasAlpha) {
                pd = RasterImage2.extractPixelData(image, false, false);
                // Re-read from the extracted pixels, so only images whose pixel data reports alpha
                // are transcoded.
                hasAlpha = pd.getHasAlpha();

                if (hasAlpha) {
                    if (context.getOptions().isAutoCompression() && !context.isSoftMaskDisabled()) {
                        compType = chooseCompression(pd);
                    }

                    sourceData = null;
                    // pd describes the unfiltered pixels, so it must not reach chooseCompression
                    // after transcoding.
                    pd = null;
                    sourceData = transcodeBytes(imgData);
                }
            }
        }

        if (compType == null && context.getOptions().isAutoCompression()) {
            if (!context.isSoftMaskDisabled()) {
                compType = chooseCompression(pd);
            }
        }

        imageParams = imgParams;
        compressionType = context.getOptions().getImageCompression();

        this.maskImage = mask;

        // In this branch compType is never null: line 120 or 132 has set it whenever soft masks
        // are enabled. The unboxing cast relies on that.
        if (context.getOptions().isAutoCompression()) {
            // If compression is Automatic, initialize
            // a suitable compression type
            compressionType = context.isSoftMaskDisabled() ?
                    chooseFilterType(sourceData) : (int) compType;
        } else {
            compressionType = chooseFilterType(sourceData);
        }
    }

    /**
     * Creates a raster image from the input bytes array, applies the configured color filter and saves it again
     *
     * @param imageData byte[] with initial image bytes array
     * @return byte[]
     */
    private byte[] transcodeBytes(final byte[] imageData) {
        byte[] result = null;
        try {
            RasterImage2 rasterImage = new RasterImage2(imageData);
            try {
                rasterImage.applyColorFilter(getDocument().getOptions().getColorFilter());

                MemoryStream2 mem = new MemoryStream2();
                try {
                    if (rasterImage.getPixelFormat() == 4) {
                        rasterImage.saveInFormat(mem, 4);
                    } else {
                        rasterImage.saveInFormat(mem, 5);
                    }

                    result = mem.toArray();
                } finally {
                    if (mem != null)
                        mem.dispose();
                }
            } finally {
                if (rasterImage != null)
                    rasterImage.dispose();
            }
        } catch (RuntimeException ex) {
            // Most likely invalid image, replace with empty one.
            result = EmptyImage.getBytes();
        }

        return result;
    }

    /**
     * Measures DCT, Flate (2) and LZW (3) sizes and returns the smallest. The fields below are
     * swapped for probe values because createFilter reads them for LZW, and they are restored
     * afterwards. Example: DCT 12000, Flate 9000, LZW 9500 gives 2. A tie keeps the earlier
     * candidate, because the comparisons are strict.
     */
    private int chooseCompression(PixelData pathData) {
        RasterImage2 imageCopy = openSource();
        try {
            ImageBounds origin = dimensions;
            ColorSpace2 needcsSpace = colorModel;
            int nceBitPerCmp = bitsPerComponent;

            dimensions = ImageBounds
                    .fromResolution(imageCopy.getWidth(), imageCopy.getHeight(), imageCopy.getHorizontalResolution(),
                            imageCopy.getVerticalResolution());

            // With no pixel data supplied, pixels are extracted without transparency processing
            // and without keeping alpha.
            PixelData pd = pathData == null ? RasterImage2.extractPixelData(imageCopy.getNativeImage(), false, false) :
                    pathData;
            colorModel = ColorSpace2.fromIndex(pd.getWidth());
            bitsPerComponent = pd.getHeight();

            /* Calculate data length w/ DCT compression */
            int filterType = 5;
            MemoryStream2 oungImage = new MemoryStream2();
            long lementaryCompressedDataLength;
            try {
                imageCopy.saveJpeg(oungImage, context.getOptions().getJpegQuality());

                lementaryCompressedDataLength = measureCompressedLength(oungImage.toArray(), filterType);

            } finally {
                if (oungImage != null)
                    oungImage.dispose();
            }
            long tmpCompressedDataLength;
            /* Calculate data length w/ GZip compression */
            tmpCompressedDataLength = measureCompressedLength(pd.getPixels(), 2);
            if (tmpCompressedDataLength < lementaryCompressedDataLength) {
                lementaryCompressedDataLength = tmpCompressedDataLength;
                filterType = 2;
            }

            /* Calculate data length w/ LZW compression and a PNG predictor */
            tmpCompressedDataLength = measureCompressedLength(pd.getPixels(), 3);
            // This is the last candidate, so only filterType has to change.
            if (tmpCompressedDataLength < lementaryCompressedDataLength) {
                long lementaryCompressedDataLength1 = tmpCompressedDataLength;
                filterType = 3;
            }
            /* Restore image parameters*/
            dimensions = origin;
            colorModel = needcsSpace;
            bitsPerComponent = nceBitPerCmp;

            return filterType;
        } finally {
            if (imageCopy != null)
                imageCopy.dispose();
        }
    }

    /**
     * Perform compression of data with compression filter
     *
     * @param bytesChunk byte[] bytes to compress
     * @param filterType compression type to measure with
     * @return the length of bytesChunk after compression */
    private long measureCompressedLength(byte[] bytesChunk, int filterType) {
        // replace default parameter with a different value to measure data length
        int defType = compressionType;
        // createFilter switches on compressionType, so the probe type is set here and the finally
        // block always restores it. Callers pass only 2, 3 or 5, so the filter is never null.
        compressionType = filterType;
        // prepare the filter
        StreamFilter filter = createFilter();
        try {
            // create seeker stream
            MemoryStream2 seeker = new MemoryStream2();
            try {
                // setup the filter to compress data to seeker stream
                Stream2 fs = filter.wrapStream(seeker);
                try {
                    // compress data and measure the length of compressed data
                    fs.write(bytesChunk, 0, bytesChunk.length);

                    // The length is taken before the filter stream is disposed.
                    return fs.getLength();
                } finally {
                    if (fs != null)
                        fs.dispose();
                }
            } finally {
                if (seeker != null)
                    seeker.dispose();
            }
        } finally {
            // restore default value
            compressionType = defType;
        }
    }

    /**
     * Writes content of the stream to the output PDF document
     *
     * @param cref Main cross references management item reference
     */
    @Override
    public void writeContent(XrefWriter cref) {
        // On any runtime failure the image is written once more as the empty image. imageParams is
        // cleared so that openSource decodes sourceData. A second failure propagates.
        try {
            writeImageData(cref);
        }
        catch (RuntimeException ex) {
            sourceData = EmptyImage.getBytes();
            imageParams = null;
            writeImageData(cref);
        }
    }

    /**
     * Write image data to the output PDF document
     *
     * @param cref Main cross references management item reference
     */
    private void writeImageData(XrefWriter cref) {
        RasterImage2 openSourceImg = openSource();
        try {
            // Dimensions come from the decoded image; createSMask and the filters read them later.
            dimensions = ImageBounds
                    .fromResolution(openSourceImg.getWidth(), openSourceImg.getHeight(),
                            openSourceImg.getHorizontalResolution(), openSourceImg.getVerticalResolution());

            // Process image compression
            if (openSourceImg.getPixelFormatCode() == 1) {
                // Render palette
                writePalette(openSourceImg.getPalette());

                // Use Flate by default
                if (compressionType == 5) {
                    // DCT is swapped for Flate for paletted images; any other configured type is
                    // kept.
                    compressionType = 2;
                }
            }

            // This must run before writeHeader: it fills the data stream and sets colorModel,
            // bitsPerComponent and smaskStream, which the header's resources read.
            applyFilter(openSourceImg);
        } finally {
            if (openSourceImg != null)
                openSourceImg.dispose();
        }

        // Render image data
        writeHeader(cref);

        // Cleared only after writeHeader, because writeResources reads this stream's reference.
        if (paletteBuffer != null) {
            // Append the palette stream
            paletteBuffer.writeContent(cref);
            paletteBuffer = null;
        }

        // Cleared after writing so that a repeated write cannot emit the mask twice.
        if (smaskStream != null) {
            // Append smask
            smaskStream.writeContent(cref);
            smaskStream = null;
        }
    }

    /**
     * Write header information such as the associated mask to the output PDF document
     *
     * @param cref Main cross references management item reference
     */
    protected void writeHeader(XrefWriter cref) {
        writeBase(cref);
    }

    /**
     * A helper method for inheriting classes to access base writeContent method
     *
     * @param cref Main cross references management item reference
     */
    protected final void writeBase(XrefWriter cref) {
        super.writeContent(cref);
    }

    /**
     * Open the image source
     *
     * @return an instance of RasterImage2
     */
    private RasterImage2 openSource() {
        // Every path returns a new RasterImage2, and every caller disposes it.
        if (imageParams != null && imageParams.hasImage()) {
            // Let the image parameters provide the raster image
            return imageParams.getImage(sourceData);
        } else {
            if (getDocument().getOptions().getImageCache() == null) {
                return new RasterImage2(sourceData);
            } else {
                Bitmap2[] targetImage = new Bitmap2[]{null};
                // On a cache miss the bitmap is decoded and stored under a key built from the same
                // bytes, so later images with identical bytes can be found by tryGetImage.
                if (!getDocument().tryGetImage(sourceData, targetImage)) {
                    targetImage[0] = RasterImage2.loadNativeImage(sourceData);
                    CompositeCacheKey key = CompositeCacheKey.fromBytes(sourceData);
                    getDocument().getOptions().getImageCache().put(key,
                            new CacheSource(targetImage[0], sourceData));

                }

                return new MetafileRenderer(targetImage[0], sourceData);
            }
        }
    }

    /**
     * Apply an appropriate filter for output stream
     *
     * @param image RasterImage to be transformed
     */
    private void applyFilter(RasterImage2 image) {
        // 5 re-encodes as JPEG; 6 and 7 request transparency processing; every other type writes
        // raw pixels.
        switch (compressionType) {
            case 5: //DCT
                initColorSpace(image);
                break;
            case 6:
            case 7: {
                setupFilter(image, true);
                break;
            }
            default:
                setupFilter(image, false);
                break;
        }
    }

    /**
     * Initialize the color model for JPEG image
     *
     * @param image The source image
     */
    protected final void initColorSpace(RasterImage2 image) {
        // Compress image data
        prepareSource(image);

        // Check if the image has transparency and attempt to create an ImageMask stream
        boolean processSmask = !context.isSoftMaskDisabled();
        // With soft masks disabled, the last argument keeps alpha in the pixel data, and no SMask
        // stream is created.
        createSMask(RasterImage2.extractPixelData(image
                        .getNativeImage(),
                false, !processSmask), processSmask);

        switch (image.getPixelFormatCode()) {
            case 0:
                // RGB
                colorModel = ColorSpace2.getRgb();
                bitsPerComponent = 8;
                break;
            case 2:
                // Grayscale
                colorModel = ColorSpace2.getGray();
                bitsPerComponent = 8;
                break;
            default:
                // Only pixel format codes 0 and 2 can be written with DCT. This exception is
                // caught by writeContent, which then falls back to the empty image.
                throw new InvalidOperationException("Unexpected color model.");
        }
    }

    /* Prepare image data  */
    protected void prepareSource(RasterImage2 image) {
        image.saveJpeg(getDataStream(), context.getOptions().getJpegQuality());
    }

    /**
     * Sets all of the needed parameters for a filter
     *
     * @param image     A source RasterImage
     * @param processTransparency If True then apply transparency masking is necessary
     */
    private void setupFilter(RasterImage2 image, boolean processTransparency) {
        // Check for SMask
        boolean processSmask = !context.isSoftMaskDisabled();
        // Pixels are written before colorModel and bitsPerComponent are set; createSMask also
        // needs dimensions from writeImageData.
        PixelData img = createPixels(image, processTransparency, !processSmask);

        copyData(img);
        colorModel = ColorSpace2.fromIndex(img.getWidth());
        bitsPerComponent = img.getHeight();

        createSMask(img, processSmask);
    }

    /**
     * A helper method for inheriting classes to set support of the image transparency mask
     *
     * @param img Pixel data
     * @param processSmask If True then the SMask stream is created for an image with transparency
     */
    protected void createSMask(PixelData img, boolean processSmask) {
        // A mask stream is created only when the pixels report alpha and soft masks are enabled.
        if (img.getHasAlpha() && processSmask) {
            smaskStream = new DeviceContext(context, img.getMask(),
                    getRowLength(img), dimensions.getWidth(), dimensions.getHeight());
        }
    }

    /**
     * A helper method for inheriting classes
     *
     * @param img An instance of PixelData
     * @return the length of the mask data
     */
    protected int getRowLength(PixelData img) {
        // Returns the whole mask array length; subclasses may override it.
        return img.getMask().length;
    }

    /**
     * A helper method for inheriting classes to set up the copy of the source image data to the output Stream
     *
     * @param img An instance of PixelData
     */
    protected void copyData(PixelData img) {
        writeData(img.getPixels(), 0, img.getPixels().length);
    }

    /**
     * A helper method for inheriting classes to create pixelData from the source image
     *
     * @param image A source RasterImage
     * @param processTransparency If True then apply transparency masking is necessary
     * @param keepAlpha
     * @return PixelData
     */
    protected PixelData createPixels(RasterImage2 image, boolean processTransparency,
                                     boolean keepAlpha) {
        return RasterImage2
                .extractPixelData(image.getNativeImage(), processTransparency, keepAlpha);
    }

    /**
     * An array of ArgbColors describing the color palette for an indexed image
     *
     * @param palette An instance of ArgbColor []
     */
    private void writePalette(ArgbColor[] palette) {
        // Three bytes per entry, RGB only, with alpha dropped. For example, 16 entries give 48
        // bytes.
        paletteBuffer = new PdfStream(context);

        paletteLength = palette.length;
        for (int i = 0; i < paletteLength; i++) {
            paletteBuffer.writeByte((byte) palette[i].getRed());
            paletteBuffer.writeByte((byte) palette[i].getGreen());
            paletteBuffer.writeByte((byte) palette[i].getBlue());
        }
    }

    /**
     * Create stream filter according to compression type
     *
     * @return an instance of the StreamFilter
     */
    @Override
    public StreamFilter createFilter() {
        // Type 0 means no filter. LZW parameters come from bitsPerComponent, dimensions and
        // colorModel, so these must be set before this is called. Only type 3 turns on early
        // change.
        switch (compressionType) {
            case 0:
                return null;
            case 1:
                return new RunLengthFilter();
            case 2:
                return new FlateFilter();
            case 3:
            case 4:
                LzwFilter lzwFilter = new LzwFilter();
                lzwFilter.setBitsPerComponent(bitsPerComponent);
                lzwFilter.setColors(dimensions.getWidth());
                lzwFilter.setPredictor(colorModel.getComponentCount());
                lzwFilter.setEarlyChange(compressionType == 3);
                return lzwFilter;
            case 5:
                return new DctFilter();
            case 6:
            case 7:
                return new CcittFilter(compressionType, dimensions);
        }

        // Any compressionType outside 0–7 ends here.
        throw new InvalidOperationException("Unknown image compression filter type.");
    }

    /**
     * Write a collection of resource references associated with the image stream
     *
     * @param cref Main cross references management item reference
     */
    @Override
    public void writeResources(XrefWriter cref) {
        cref.writeString("/Type", "/XObject");
        cref.writeString("/Subtype", "/Image");
        cref.writeInt("/Width", dimensions.getWidth());
        cref.writeInt("/Height", dimensions.getHeight());

        // Write the color key mask
        if (maskImage != null) {
            // Min/max pairs per channel in R, G, B order, for example [10 20 0 0 200 255].
            cref.writeIntArray("/Mask", new int[]{
                    maskImage.getMinColor().getRed(),
                    maskImage.getMaxColor().getRed(),
                    maskImage.getMinColor().getGreen(),
                    maskImage.getMaxColor().getGreen(),
                    maskImage.getMinColor().getBlue(),
                    maskImage.getMaxColor().getBlue()});
        }

        // Process color mapping for the different color spaces
        if (colorModel == ColorSpace2.getIndexed()) {
            // The upper index is paletteLength - 1, so a 256-entry palette writes 255.
            cref.writeString("/ColorSpace", StringHelper.format("[/{0}/DeviceRGB {1} {2}]",
                    new Object[]{colorModel.getName(), paletteLength - 1, paletteBuffer.getReference()}));
        } else {
            cref.writeString("/ColorSpace", StringHelper.format("/{0}", new Object[]{colorModel.getName()}));
        }

        cref.writeInt("/BitsPerComponent", bitsPerComponent);

        // Write SMask stream reference
        if (smaskStream != null) {
            cref.writeString("/SMask", smaskStream.getReference());
        }
    }

    private static int chooseFilterType(byte[] data) {
        // Format code 4 maps to DCT (5); every other format, including unrecognised data, maps to
        // Flate (2).
        return FormatDetector.getFormat(data) == 4 ? 5 : 2;
    }
}
