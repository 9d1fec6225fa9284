/*
 * Encodes a RenderedImage as TIFF for the javax.imageio ImageWriter API, writing to an AsyncStream
 * through an OffsetStream. Each image runs through toImageData, which copies the image properties,
 * optionally converts colour depth, fills a TiffOptions2 with TIFF fields and builds a TiffFrame2
 * of pixels; writeImageData then hands that frame and a DataWriter to
 * MetafileImageLoader.encodeImage. write encodes one image with a fresh DataWriter. A sequence
 * needs prepareWriteSequence, then writeToSequence per image (sharing one DataWriter and the
 * carried int value), then endWriteSequence. setOutput must receive an AsyncStream before any
 * write.
 */
package com.belvovio.signature.internal.tiff.writer;

import com.belvovio.signature.internal.imaging.engine.core.internal.colormodels.Rgb16ColorModel;
import com.belvovio.signature.internal.imaging.engine.core.internal.colorspaces.CmykColorSpace;
import com.belvovio.signature.internal.lib.imaging.core.internal.support.ResourceDisposer;
import com.belvovio.signature.internal.imaging.engine.core.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.metafile.ppt.FormatId;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.drawing.geometry2.ImageUtils;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.imaging.engine.core.internal.pixels.PixelExtractor;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDirectory;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffdata.MetafileImageLoader;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffio.DataWriter;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffio.IfdFactory;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class TiffImageWriter extends ImageWriter
{
    /**
     * Target size in bytes of one strip, used by computeRowsPerStrip when no RowsPerStrip tag is
     * set.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Set only by prepareWriteSequence and cleared by endWriteSequence; writeToSequence refuses to
     * run while it is false.
     */
    private boolean sequenceStarted = false;
    /**
     * In/out value handed to toImageData and then to IfdFactory.create; within a sequence it
     * carries over from one image to the next.
     */
    private int currentOffset = 0;
    /**
     * DataWriter shared by all images of one sequence; created with its header on the first
     * writeToSequence and dropped by endWriteSequence, dispose and prepareWriteSequence.
     */
    private DataWriter currentIfd = null;

    /**
     * Only an AsyncStream is taken, and it is wrapped in a new OffsetStream. Any other value, null
     * included, throws if an output is already set and is ignored if none is set yet.
     */
    public void setOutput(Object output)
    {
        if (output instanceof AsyncStream)
        {
            this.output = (AsyncStream) output;
            outputStream = new OffsetStream((AsyncStream) output);
        }
        else if (this.output != null)
        {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    /**
     * Releases the OffsetStream and forgets the sequence DataWriter; the AsyncStream reference
     * stays in place.
     */
    public void dispose()
    {
        if (outputStream != null)
        {
            ResourceDisposer.dispose(outputStream);
            outputStream = null;
        }
        currentIfd = null;
    }

    /**
     * Wrapper around the AsyncStream that every DataWriter is created on.
     */
    private OffsetStream outputStream;
    private AsyncStream output;

    public TiffImageWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
    {
        return null;
    }

    /**
     * Returns a fresh TiffMetadata; an IIOImage carrying such an object makes toImageData take the
     * encodeWithMetadata path instead of encodeDefault.
     */
    public IIOMetadata getDefaultImageMetadata(
        ImageTypeSpecifier imageType,
        ImageWriteParam param)
    {
        return TiffMetadata.create();
    }

    public IIOMetadata convertStreamMetadata(
        IIOMetadata inData,
        ImageWriteParam param)
    {
        return null;
    }

    public IIOMetadata convertImageMetadata(
        IIOMetadata inData,
        ImageTypeSpecifier imageType,
        ImageWriteParam param)
    {
        return null;
    }

    /**
     * Returns true since this writer supports writing image sequences.
     */
    public boolean canWriteSequence()
    {
        return true;
    }

    /**
     * Initiates the writing of a sequence of images to the output stream.
     *
     * @param streamMetadata ignored
     *
     */
    public void prepareWriteSequence(IIOMetadata streamMetadata)
        throws IOException
    {
        // Checked here so that a sequence can't start without a stream; the DataWriter and carried
        // value are reset so a previous sequence leaves nothing behind.
        if (output == null)
        {
            throw new InvalidOperationException2("stream is null");
        }
        sequenceStarted = true;
        currentIfd = null;
        currentOffset = 0;
    }

    /**
     * Appends an image to the output stream that already contains images.
     *
     */
    public void writeToSequence(IIOImage image, ImageWriteParam param)
        throws IOException
    {
        // Order of checks: the sequence state first, then the output, then the image argument.
        if (!sequenceStarted)
        {
            throw new InvalidOperationException2("need to call prepareWriteSequence method");
        }
        if (output == null)
        {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null)
        {
            throw new IllegalArgumentException("image == null!");
        }

        // One-element array so toImageData can hand back an updated value; it starts from the
        // value left by the previous image, or 0 for the first image after prepareWriteSequence.
        int[] offset = new int[] { currentOffset };
        TiffFrame2 tiffFrame = null;
        try
        {
            tiffFrame = toImageData(image, offset);
            currentOffset = offset[0];
            // Only the first image of a sequence creates the DataWriter and writes the header;
            // later images reuse it, so their updated value does not reach IfdFactory.
            if (currentIfd == null)
            {
                currentIfd = createIfd(currentOffset);
            }

            // true marks the frame as part of a sequence, which writeImageData passes on negated
            // to the encoder.
            writeImageData(currentIfd, tiffFrame, true);
        }
        finally
        {
            if (tiffFrame != null)
            {
                // The frame is released in the finally block even when encoding throws.
                tiffFrame.release();
            }
        }
    }

    /**
     * Completes the writing of a sequence of images begun with
     * <code>prepareWriteSequence</code>.
     *
     */
    public void endWriteSequence() throws IOException
    {
        // Clears the sequence state only; nothing further is written to the stream here.
        sequenceStarted = false;
        currentIfd = null;
        currentOffset = 0;
    }

    /**
     * Writes one image on its own: stream metadata and param are not read, and a new DataWriter
     * with its header is created on every call.
     */
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param)
        throws IOException
    {
        if (output == null)
        {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null)
        {
            throw new IllegalArgumentException("image == null!");
        }

        // 0x4D4D: "MM" byte order mark
        currentOffset = 19789;
        // Because the starting value is non-zero, encodeWithMetadata keeps it and never reads the
        // header value, while encodeDefault overwrites it with the options' byte order.
        int[] offset = new int[] { currentOffset };
        TiffFrame2 tiffFrame = null;
        try
        {
            tiffFrame = toImageData(image, offset);
            currentOffset = offset[0];
            currentIfd = createIfd(currentOffset);
            writeImageData(currentIfd, tiffFrame, false);
        }
        finally
        {
            if (tiffFrame != null)
            {
                tiffFrame.release();
            }
        }
    }

    /**
     * Creates a DataWriter on the shared OffsetStream, rewinds it to position 0 and writes the
     * TIFF header there, so each new DataWriter starts writing at the beginning of the stream.
     */
    private DataWriter createIfd(int offset)
    {
        DataWriter ifd = IfdFactory.create(outputStream, offset);

        ifd.getStream().seek(0L, 0);
        TiffDirectory.writeHeader(ifd);
        return ifd;
    }

    /**
     * Hands the frame's own options, extra tags, rows per strip and encoding data to the encoder
     * together with the DataWriter; the third argument is true only for write and false for
     * sequence images.
     */
    private void writeImageData(
        DataWriter ifd,
        TiffFrame2 tiffFrame,
        boolean isPartOfSequence)
    {
        MetafileImageLoader.encodeImage(
            tiffFrame,
            ifd,
            !isPartOfSequence,
            tiffFrame.getFrameOptions(),
            tiffFrame.getExtraTags(),
            tiffFrame.getRowsPerStrip(),
            tiffFrame.getEncodingData());
    }

    /**
     * Colour depths accepted by the colour-depth encoder parameter; the index of a match selects
     * the entry of BIT_DEPTH_CODES at the same position.
     */
    private static final int[] BIT_DEPTHS = { 1, 4, 8, 24, 32 };

    // Pixel format codes matching BIT_DEPTHS.
    private static final int[] BIT_DEPTH_CODES =
        { 196865, 197634, 198659, 137224, 2498570 };

    /**
     * The int array is both input and output: the chosen encode path may replace its value, and
     * the caller then passes it to createIfd. The colour-depth conversion happens before the path
     * is chosen, so both paths see the converted image.
     */
    private TiffFrame2 toImageData(IIOImage imageIIO, int[] byteOrder)
    {
        RenderedImage image = imageIIO.getRenderedImage();
        Map<String, Object> imageProperties = readProperties(image);

        // Convert the image to the requested color depth, if any.
        RenderedImage adaptImage = applyColorDepth(image, imageProperties);

        // Custom metadata encoding is triggered if metadata object is not null and it is TiffMetadata.
        IIOMetadata _iioMeta = imageIIO.getMetadata();
        if ((_iioMeta != null) && (_iioMeta instanceof TiffMetadata))
        {
            TiffMetadata metadata = (TiffMetadata) _iioMeta;
            return encodeWithMetadata(adaptImage, imageProperties, metadata, byteOrder);
        }
        else
        {
            return encodeDefault(adaptImage, imageProperties, byteOrder);
        }
    }

    /**
     * Starts from a copy of the options held by the metadata's header frame and passes
     * discardUnknowns as true, which keeps 16-bit three-sample images at 16 bits. Every branch
     * casts the image to BufferedImage, so other RenderedImage types fail here.
     */
    private TiffFrame2 encodeWithMetadata(
        RenderedImage image,
        Map<String, Object> imageProperties,
        TiffMetadata metadata,
        int[] byteOrder)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        TiffFrame2 headerFrame = metadata.getFrame();
        TiffOptions2 options = this.applyTiffFields(
            image,
            imageProperties,
            new TiffOptions2(headerFrame.getFrameOptions()),
            true); // discardUnknowns

        TiffFrame2 tiffFrame;
        // 5: separated (CMYK)
        if (options.getPhotometric() == 5
            && _isCmyk(image.getColorModel()))
        {
            // CMYK data is taken as raw bytes from the raster and passed to the encoder unchanged,
            // after which the compression is narrowed to one it accepts for raw bytes.
            byte[] pixels = copyByteData((BufferedImage) image);

            tiffFrame = new MetafileImageLoader(options, width, height);
            ((MetafileImageLoader) tiffFrame).loadFromBytes(pixels);
            ensureSupportedCompression(options);
        }
        else if (options.getTotalBitsPerPixel() == 48
            && _isRgb16(image.getColorModel()))
        {
            // 48-bit RGB keeps its 16-bit samples: toPixelBytes turns them into a byte array with
            // the low byte of each sample first.
            byte[] pixels = toPixelBytes((BufferedImage) image);

            tiffFrame = new MetafileImageLoader(options, width, height);
            ((MetafileImageLoader) tiffFrame).loadFromBytes(pixels);
            ensureSupportedCompression(options);
        }
        else
        {
            // All other layouts go through packed int pixels that cover the whole image rectangle.
            tiffFrame = new TiffFrame2(options, width, height);
            int[] pixels = PixelExtractor.getPixels((BufferedImage) image);
            tiffFrame.writeRegion(new Rect2(0, 0, width, height), pixels);
        }

        // Tags carried by the metadata frame are copied onto the new frame whichever branch built
        // it.
        tiffFrame.setExtraTags(headerFrame.getExtraTags());

        // The header value is used only when the incoming value is 0, as for the first image of a
        // sequence; a non-zero value from the caller is left as it is.
        if (byteOrder[0] == 0)
        {
            byteOrder[0] = metadata.getHeader().getOffset();
        }
        return tiffFrame;
    }

    private boolean _isCmyk(ColorModel colorModel)
    {
        return colorModel.getColorSpace() instanceof CmykColorSpace;
    }

    private boolean _isRgb16(ColorModel colorModel)
    {
        return colorModel instanceof Rgb16ColorModel;
    }

    /**
     * Builds options from scratch, with one strip covering the full height, predictor 2 and DPI
     * taken from the dpiX and dpiY properties, then lets applyTiffFields adjust them with
     * discardUnknowns false. The predictor may be reset to 1 later by applyFillOrderIfNeeded.
     */
    private TiffFrame2 encodeDefault(
        RenderedImage image,
        Map<String, Object> imageProperties,
        int[] byteOrder)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        TiffOptions2 options = new TiffOptions2(3);
        options.setRowsPerStrip(height);
        // 2: horizontal differencing
        options.setPredictor(2);
        // BufferedImage reports missing properties as UndefinedProperty, which readProperties
        // stores as an ordinary value, so both it and null are skipped.
        Object dpiXObj = imageProperties.get("dpiX");
        if (dpiXObj != null && dpiXObj != BufferedImage.UndefinedProperty)
        {
            float dpiX = (Float) dpiXObj;
            // DPI is stored as a rational over 100 and truncated: 96.5 dpi becomes 9650/100,
            // 72.456 becomes 7245/100.
            options.setXResolution(new Rational(Float.valueOf(dpiX * 100.0F).longValue(), 100L));
        }

        Object dpiYObj = imageProperties.get("dpiY");
        if (dpiYObj != null && dpiYObj != BufferedImage.UndefinedProperty)
        {
            float dpiY = (Float) dpiYObj;
            options.setYResolution(new Rational(Float.valueOf(dpiY * 100.0F).longValue(), 100L));
        }
        // 2: inch
        options.setResolutionUnit(2);

        options = this.applyTiffFields(image, imageProperties, options, false); // discardUnknowns
        // Unlike encodeWithMetadata, this path always overwrites the caller's value with the
        // options' byte order.
        byteOrder[0] = options.getByteOrder();
        TiffFrame2 tiffFrame = new TiffFrame2(options, width, height);

        int[] pixels = PixelExtractor.getPixels((BufferedImage) image);
        tiffFrame.writeRegion(new Rect2(0, 0, width, height), pixels);
        return tiffFrame;
    }

    /**
     * Copies every named property into a map; an image with no property names yields an empty map,
     * and the encoder-parameter lookups then return null.
     */
    private Map<String, Object> readProperties(RenderedImage image)
    {
        Map<String, Object> rv = new HashMap<>();
        String[] nameArray = image.getPropertyNames();
        if (nameArray != null)
        {
            for (String name : nameArray)
            {
                rv.put(name, image.getProperty(name));
            }
        }
        return rv;
    }

    /**
     * Only TYPE_BYTE rasters are accepted; any other buffer type throws IllegalArgumentException.
     */
    private byte[] copyByteData(BufferedImage raw)
    {
        byte[] source;
        DataBuffer db = raw.getRaster().getDataBuffer();
        if (db.getDataType() == DataBuffer.TYPE_BYTE)
        {
            source = ((DataBufferByte) raw.getRaster().getDataBuffer()).getData();
        }
        else
        {
            throw new IllegalArgumentException("Not supported data type: " + db.getDataType());
        }

        // The bytes are copied so that the frame does not share the raster's backing array.
        byte[] rv = new byte[source.length];
        System.arraycopy(source, 0, rv, 0, source.length);
        return rv;
    }

    /**
     * Produces bytes with the low byte of each 16-bit sample first. Unsigned and signed short
     * buffers are split by shortsToBytes; byte buffers are assumed to hold high-byte-first pairs
     * and are swapped.
     */
    private byte[] toPixelBytes(BufferedImage image)
    {
        byte[] pixels;
        DataBuffer db = image.getRaster().getDataBuffer();
        if (db.getDataType() == DataBuffer.TYPE_USHORT)
        {
            short[] data = ((DataBufferUShort) image.getRaster().getDataBuffer()).getData();
            pixels = shortsToBytes(data);
        }
        else if (db.getDataType() == DataBuffer.TYPE_SHORT)
        {
            short[] data = ((DataBufferShort) image.getRaster().getDataBuffer()).getData();
            pixels = shortsToBytes(data);
        }
        else if (db.getDataType() == DataBuffer.TYPE_BYTE)
        {
            byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            pixels = swapByteOrder(data);
        }
        else
        {
            throw new IllegalArgumentException("Not supported data type: " + db.getDataType());
        }
        return pixels;
    }

    /**
     * Example: the short 0x1234 becomes the bytes 0x34, 0x12, and the result is twice as long as
     * the input.
     */
    private byte[] shortsToBytes(short[] shorts)
    {
        byte[] rv = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++)
        {
            short ss = shorts[i];
            // Masking with 0xFF drops the sign extension that the shift brings in for negative
            // shorts, so 0xFF80 yields 0xFF and 0x80.
            byte top = (byte) ((ss >> 8) & 0xFF);
            byte bottom = (byte) ((ss >> 0) & 0xFF);

            rv[2 * i] = bottom;
            rv[2 * i + 1] = top;
        }

        return rv;
    }

    /**
     * Swaps each pair of bytes, so 0x12, 0x34 becomes 0x34, 0x12; the input must have even length,
     * because an odd length makes the last read run past the end.
     */
    private byte[] swapByteOrder(byte[] input)
    {
        byte[] rv = new byte[input.length];
        for (int i = 0; i < input.length; i += 2)
        {
            rv[i] = input[i + 1];
            rv[i + 1] = input[i];
        }

        return rv;
    }

    /**
     * Order matters: compression is settled first because the fax check and the predictor rule
     * read it, and the photometric value is set before setColorMap, which reads it back.
     * setSampleFormat runs after setBitsPerSample and sizes its array from the options' samples
     * per pixel.
     */
    private TiffOptions2 applyTiffFields(
        RenderedImage image,
        Map<String, Object> imageMetadata,
        TiffOptions2 options,
        boolean discardUnknowns)
    {
        // An encoder compression parameter overrides what the options already hold; old-style JPEG
        // is turned into new-style here.
        applyCompressionParam(imageMetadata, options);

        // Fax compressions are written as bilevel images.
        if (isFaxCompression(options.getCompression()))
        {
            // 1 bit/sample
            // 1 sample/pixel
            int[] bitsPerSample = { 1 };
            // For fax compressions the image's own sample layout is ignored, and no planar,
            // predictor, colour map, resolution or strip fields are set.
            options.setBitsPerSample(bitsPerSample);

            // Photometric interpretation must be 0 (white is zero).
            options.setPhotometric(0);

            // All remaining tags are irrelevant.
            return options;
        }
        // Built once and shared by all the setters below, so samples per pixel, alpha handling and
        // bit depth agree across the fields.
        PixelLayout layout = buildPixelLayout(image, imageMetadata, discardUnknowns);

        // Force a chunky planar configuration.
        setDefaultFillOrder(options);

        // Disable the predictor where it cannot be used.
        applyFillOrderIfNeeded(image, options);

        // Set the PhotometricInterpretation field.
        setPhotometricInterpretation(image, options, layout);

        // Set the BitsPerSample field.
        setBitsPerSample(options, layout);

        // Set the SampleFormat field.
        setSampleFormat(image, options, layout);

        // Set the ExtraSamples field.
        setExtraSamples(options, layout);

        // Set the ColorMap field.
        setColorMap(image, options, layout);

        // Set resolution.
        setResolution(image, options, layout);

        // Set ImageWidth and ImageLength fields.
        setImageSize(image, options);

        // Set strip offset and byte count data.
        setStripLayout(image, options, layout);
        return options;
    }


    /**
     * Returns the image unchanged when no colour-depth parameter is present. Any depth not in
     * BIT_DEPTHS throws ArgumentException2, even for non-BufferedImage input, which is otherwise
     * returned unchanged.
     */
    private RenderedImage applyColorDepth(RenderedImage image, Map<String, Object> iMetadata)
    {
        Integer code = getBitDepthParam(iMetadata);
        if (code == null)
        {
            return image;
        }

        // Index into BIT_DEPTHS, for example 24 gives index 3; -1 means the requested depth is
        // unsupported.
        int depthCode = -1;
        for (int i = 0; i < BIT_DEPTHS.length; ++i)
        {
            if (code == BIT_DEPTHS[i])
            {
                depthCode = i;
                break;
            }
        }
        if (depthCode == -1)
        {
            throw new ArgumentException2("Encoder.ColorDepth");
        }

        // Conversion needs a BufferedImage to wrap in RasterImage2, so other image types pass
        // through after the depth has been validated.
        if (!(image instanceof BufferedImage))
        {
            return image;
        }

        RasterImage2 result = RasterImage2.create((BufferedImage) image);
        int pixelFormat = BIT_DEPTH_CODES[depthCode];
        // No copy is made when the image already has the target pixel format.
        if (result.getPixelFormat() == pixelFormat)
        {
            return image;
        }

        return ImageUtils.copyImage(result, pixelFormat).getBufferedImage();
    }

    /**
     * The encoderParameters property must be an Object[] of two-element Object[] pairs whose first
     * element is an EncoderParamKey; the colour-depth value of the first matching pair is
     * returned, or null when none matches.
     */
    private Integer getBitDepthParam(Map<String, Object> properties)
    {
        EncoderParamKey bitDepth = FormatId.colorDepth.getGuid();
        Object value = properties.get("encoderParameters");
        if (value == null)
        {
            return null;
        }
        // Any other shape of the property fails with a ClassCastException here or in the loop.
        Object[] encoderParams = (Object[]) value;
        for (Object encoderParam : encoderParams)
        {
            Object[] paramPair = (Object[]) encoderParam;
            EncoderParamKey key = (EncoderParamKey) paramPair[0];
            if (key.equals(bitDepth))
            {
                return (Integer) paramPair[1];
            }
        }
        return null;
    }

    /**
     * Used only for the raw-byte CMYK and 48-bit paths: compressions 32946, 8, 5 and 1 are kept,
     * and all others, fax and JPEG codes included, become 5.
     */
    private void ensureSupportedCompression(TiffOptions2 options)
    {
        if (options.getCompression() != 32946
            && options.getCompression() != 8
            && options.getCompression() != 5
            && options.getCompression() != 1)
        {
            // Fall back to LZW.
            options.setCompression(5);
        }
    }

    /**
     * Falls back to the compression already in the options when no usable encoder parameter
     * exists, then remaps 6 to 7 whichever source it came from.
     */
    private void applyCompressionParam(
        Map<String, Object> imageMetadata,
        TiffOptions2 options)
    {
        // null here also covers an encoder value that getCompressionParam does not map.
        Integer compression = getCompressionParam(imageMetadata);
        if (compression == null)
        {
            compression = options.getCompression();
        }

        switch (compression)
        {
            // Old-style JPEG is written as new-style JPEG.
            case 6:
                {
                    compression = 7;
                    break;
                }
        }

        options.setCompression(compression);
    }

    /**
     * Maps the encoder's compression value onto a TIFF compression code: 2 to 5, 3 to 3, 4 to 4, 5
     * to 32773 (PackBits) and 6 to 1 (uncompressed). Any other value returns null, and the
     * options' own compression is then kept.
     */
    private Integer getCompressionParam(Map<String, Object> properties)
    {
        EncoderParamKey compression = FormatId.compression.getGuid();
        Object value = properties.get("encoderParameters");
        if (value == null)
        {
            return null;
        }
        Object[] encoderParams = (Object[]) value;
        for (Object encoderParam : encoderParams)
        {
            Object[] paramPair = (Object[]) encoderParam;
            EncoderParamKey key = (EncoderParamKey) paramPair[0];
            // The value is unboxed before the key is compared, so every pair in the list must hold
            // an Integer value, not only the compression pair.
            int code = (Integer) paramPair[1];

            if (key.equals(compression))
            {
                // Map the encoder value to a TIFF compression code.
                switch (code)
                {
                    case 2:
                        {
                            return 5;
                        }
                    case 3:
                        {
                            return 3;
                        }
                    case 4:
                        {
                            return 4;
                        }
                    case 5:
                        {
                            return 32773;
                        }
                    case 6:
                        {
                            return 1;
                        }
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Derives samples per pixel, alpha state, a common bit depth and the BitsPerSample array from
     * the sample model and colour model, with the bit-depth parameter or the bitspPixel property
     * able to force the layout.
     */
    private PixelLayout buildPixelLayout(RenderedImage image, Map<String, Object> iMetadata, boolean discardUnknowns)
    {
        SampleModel sm = image.getSampleModel();
        ColorModel cm = image.getColorModel();

        // Calculate samples per pixel, subtracting out an opacity band if present.
        int samplesPerPixel = sm.getNumBands();
        boolean hasAlpha = cm != null && cm.hasAlpha();
        boolean alphaPremultiplied = hasAlpha && cm.isAlphaPremultiplied();

        int extraSamples = 0;
        // An alpha band counts as an extra sample only when there are other bands, so a 4-band
        // RGBA image becomes 3 samples plus 1 extra, while a single band stays a colour sample.
        if (samplesPerPixel > 1 && hasAlpha)
        {
            --samplesPerPixel;
            extraSamples = 1;
        }
        // Requested bit depth, or the image's bits per pixel property.
        Integer bitsPixel = getBitDepthParam(iMetadata);
        // getBitsPerPixelProperty returns 0 when the property is missing, so neither override
        // below applies then.
        if (bitsPixel == null)
        {
            bitsPixel = getBitsPerPixelProperty(iMetadata);
        }
        // 48 forces three colour samples with no alpha; 32 forces three samples plus one alpha
        // sample, while the premultiplied flag still comes from the colour model.
        if (bitsPixel == 48)
        {
            samplesPerPixel = 3;
            hasAlpha = false;
            extraSamples = 0;
        }
        else if (bitsPixel == 32)
        {
            samplesPerPixel = 3;
            hasAlpha = true;
            extraSamples = 1;
        }

        // Calculate bits per sample.
        int bitDepth = computeBitsPerSample(image, samplesPerPixel, extraSamples, discardUnknowns);
        int[] bitsPerSample = newFilledArray(samplesPerPixel, extraSamples,
            bitDepth);

        return new PixelLayout(samplesPerPixel, hasAlpha, alphaPremultiplied, extraSamples, bitDepth, bitsPerSample);
    }

    /**
     * Determines the bit depth for a given image.
     */
    private int computeBitsPerSample(
        RenderedImage image,
        int samplesPerPixel,
        int extraSamples,
        boolean discardUnknowns)
    {
        // Only the colour samples are read for the maximum; the extra alpha sample gets the same
        // depth through newFilledArray.
        int[] sampleSize = image.getSampleModel().getSampleSize();
        int bitDepth = 0;
        for (int i = 0; i < samplesPerPixel; ++i)
        {
            bitDepth = Math.max(bitDepth, sampleSize[i]);
        }

        // Depths are rounded up to the next of 4, 8, 16 or 32: 3 becomes 4, 5 to 7 become 8, 9 to
        // 15 become 16 and anything above 16 becomes 32; 1, 2, 4, 8 and 16 are left as they are.
        if (bitDepth == 3)
        {
            bitDepth = 4; // Zero-padded.
        }
        else
        {
            if (bitDepth > 4 && bitDepth < 8)
            {
                bitDepth = 8; // Zero-padded.
            }
            else
            {
                if (bitDepth > 8 && bitDepth < 16)
                {
                    bitDepth = 16; // Zero-padded.
                }
                else
                {
                    if (bitDepth > 16)
                    {
                        bitDepth = 32; // Zero-padded.
                    }
                }
            }
        }

        // Reduce 16-bit three- and four-sample images to 8 bits.
        int numSamples = samplesPerPixel + extraSamples;
        // Three-sample 16-bit images are reduced to 8 only on the default path (discardUnknowns
        // false), which lets the metadata path keep 48-bit RGB; four-sample 16-bit images are
        // reduced on both paths.
        if (!discardUnknowns && numSamples == 3 && bitDepth == 16)
        {
            bitDepth = 8;
        }
        if (numSamples == 4 && bitDepth == 16)
        {
            bitDepth = 8;
        }

        // Promote 2-bit images to 4.
        if (samplesPerPixel + extraSamples == 1 && bitDepth == 2)
        {
            bitDepth = 4;
        }
        return bitDepth;
    }

    /**
     * Immutable result of buildPixelLayout; bitsPerSample has samplesPerPixel plus extraSamples
     * entries, each equal to bitDepth.
     */
    private static class PixelLayout
    {
        final int samplesPerPixel;
        final boolean hasAlpha;
        final boolean alphaPremultiplied;
        final int extraSamples;
        final int bitDepth;
        final int[] bitsPerSample;

        PixelLayout(int samplesPerPixel, boolean hasAlpha, boolean alphaPremultiplied, int extraSamples, int bitDepth,
                    int[] bitsPerSample)
        {
            this.samplesPerPixel = samplesPerPixel;
            this.hasAlpha = hasAlpha;
            this.alphaPremultiplied = alphaPremultiplied;
            this.extraSamples = extraSamples;
            this.bitDepth = bitDepth;
            this.bitsPerSample = bitsPerSample;
        }

        /**
         * True for four samples of 8 bits each, whether they are RGB plus alpha or four colour
         * samples.
         */
        public boolean isRgba8888()
        {
            return bitsPerSample.length == 4
                && bitsPerSample[0] == 8
                && bitsPerSample[1] == 8
                && bitsPerSample[2] == 8
                && bitsPerSample[3] == 8;
        }
    }

    /**
     * Example: 3 samples, 1 extra and value 8 give the array 8, 8, 8, 8.
     */
    private int[] newFilledArray(
        int samplesPerPixel,
        int extraSamples,
        int value)
    {
        int[] rv = new int[samplesPerPixel + extraSamples];
        Arrays.fill(rv, value);
        return rv;
    }

    /**
     * Planar configuration is always forced to 1, whatever the options held before.
     */
    private void setDefaultFillOrder(TiffOptions2 options)
    {
        // 1: chunky
        if (options.getPlanarConfiguration() != 1)
        {
            options.setPlanarConfiguration(1);
        }
    }

    /**
     * Resets the predictor to 1 when needsFillOrder reports that it can't be kept; otherwise the
     * predictor already in the options stays.
     */
    private void applyFillOrderIfNeeded(
        RenderedImage image,
        TiffOptions2 options)
    {
        if (needsFillOrder(image, options))
        {
            // 1: no predictor
            options.setPredictor(1);
        }
    }

    /**
     * Returns true when the first sample is not 8 bits wide, when the predictor is anything but 1
     * or 2, or when the data is uncompressed or PackBits. For example, a 16-bit image or an LZW
     * image with predictor 3 both lose the predictor.
     */
    private boolean needsFillOrder(RenderedImage image, TiffOptions2 options)
    {
        SampleModel sm = image.getSampleModel();
        int predictor = options.getPredictor();
        int numBytes = sm.getSampleSize()[0];
        if (numBytes != 8
            || (predictor != 1
            && predictor != 2))
        {
            return true;
        }

        // 1: uncompressed, 32773: PackBits
        int compression = options.getCompression();
        // A predictor is only kept with compressions other than these two.
        if (compression == 1 || compression == 32773)
        {
            return true;
        }
        return false;
    }

    /**
     * A photometric value already in the options is kept, except palette without an
     * IndexColorModel. Three-sample images default to RGB, single-sample indexed images are
     * decided by their palette, and the rest fall back to the colour space.
     */
    private void setPhotometricInterpretation(RenderedImage image, TiffOptions2 options, PixelLayout layout)
    {
        ColorModel cm = image.getColorModel();

        // Determine the required photometric interpretation.
        int photometricInterpretation = -1;
        // -1 stands for "not yet chosen" through the rest of this method.
        if (options.getPhotometric() != -1)
        {
            photometricInterpretation = options.getPhotometric();
            // 3: palette
            if (photometricInterpretation == 3 && !(cm instanceof IndexColorModel))
            {
                photometricInterpretation = -1;
            }
        }

        // For three samples any surviving requested value wins; RGB is only the default.
        if (layout.samplesPerPixel == 3)
        {
            if (photometricInterpretation == -1)
            {
                // 2: RGB
                photometricInterpretation = 2;
            }
        }
        else
        {
            // A single-sample indexed image is always routed through chooseMonochromeInterp, which
            // may replace even a requested value.
            if (layout.samplesPerPixel == 1 && cm instanceof IndexColorModel)
            {
                photometricInterpretation = chooseMonochromeInterp((IndexColorModel) cm, photometricInterpretation);
            }
            else
            {
                if (photometricInterpretation == -1)
                {
                    photometricInterpretation = photometricFromColorSpace(image);
                }
            }
        }

        // 0: white is zero, 1: black is zero
        if (photometricInterpretation == 0
            || photometricInterpretation == 1)
        {
            // If 8-bit RGBA, set the photometric interpretation to RGB.
            if (layout.isRgba8888())
            {
                // A grey interpretation cannot describe four 8-bit samples, so such layouts are
                // written as RGB.
                photometricInterpretation = 2;
            }
        }
        // Set the photometric interpretation.
        options.setPhotometric(photometricInterpretation);
    }

    private void setBitsPerSample(TiffOptions2 options, PixelLayout layout)
    {
        options.setBitsPerSample(layout.bitsPerSample);
    }

    /**
     * Writes SampleFormat only for 16- or 32-bit samples and only when the tag is not already
     * present: 16-bit TYPE_USHORT gives 1, 32-bit TYPE_FLOAT gives 3, and anything else, such as
     * 16-bit TYPE_SHORT or 32-bit TYPE_INT, gives 2.
     */
    private void setSampleFormat(RenderedImage image, TiffOptions2 options, PixelLayout layout)
    {
        // 339: SampleFormat
        if (options.getTag(339) == null
            && (layout.bitDepth == 16 || layout.bitDepth == 32))
        {
            SampleModel sm = image.getSampleModel();
            int dataType = sm.getDataType();

            // 1: unsigned integer, 2: signed integer, 3: floating point
            int value;
            if (layout.bitDepth == 16 && dataType == DataBuffer.TYPE_USHORT)
            {
                value = 1;
            }
            else if (layout.bitDepth == 32 && dataType == DataBuffer.TYPE_FLOAT)
            {
                value = 3;
            }
            else
            {
                value = 2;
            }

            // One entry per sample, as reported by the options after setBitsPerSample has run.
            int[] sampleFormat = new int[options.getSamplesPerPixel()];
            Arrays.fill(sampleFormat, value);
            options.setSampleFormats(sampleFormat);
        }
    }

    /**
     * Without alpha any ExtraSamples tag is removed; with alpha the type follows the colour
     * model's premultiplied flag.
     */
    private void setExtraSamples(TiffOptions2 options, PixelLayout layout)
    {
        if (!layout.hasAlpha)
        {
            // 338: ExtraSamples
            options.removeTag(338);
        }
        else
        {
            // 1: associated alpha, 2: unassociated alpha
            options.setExtraSampleType(layout.alphaPremultiplied ? 1 : 2);
        }
    }

    /**
     * Sets the ColorMap field for palette images, or removes it otherwise.
     */
    private void setColorMap(RenderedImage image, TiffOptions2 options, PixelLayout layout)
    {
        ColorModel cm = image.getColorModel();
        if (options.getPhotometric() == 3 && cm instanceof IndexColorModel)
        {
            IndexColorModel icm = (IndexColorModel) cm;
            // The ColorMap holds three blocks of 2^bits entries, all reds, then all greens, then
            // all blues; a 4-bit palette gives length 16 and an array of 48. Entries beyond the
            // palette's map size stay 0.
            int[] colorMap = new int[3 * (1 << layout.bitsPerSample[0])];
            int length = 1 << layout.bitsPerSample[0];
            int stop = Math.min(length, icm.getMapSize());
            for (int i = 0; i < stop; ++i)
            {
                // Scales 0..255 to 0..65535: 255 becomes 65535 and 128 becomes 128 * 65535 / 255 =
                // 32896.
                colorMap[i] = icm.getRed(i) * 65535 / 255;
                colorMap[length + i] = icm.getGreen(i) * 65535 / 255;
                colorMap[2 * length + i] = icm.getBlue(i) * 65535 / 255;
            }
            options.setColorMap(colorMap);
        }
        else
        {
            // 320: ColorMap
            options.removeTag(320);
        }
    }

    /**
     * When both resolutions are missing, a value is derived only if ResolutionUnit or tag 286 or
     * 287 is present; otherwise 1/1 with no absolute unit is written. A single missing resolution
     * is copied from the other.
     */
    private void setResolution(RenderedImage image, TiffOptions2 options, PixelLayout layout)
    {
        // 282: XResolution, 283: YResolution
        TiffDataType2 xRes = options.getTag(282);
        TiffDataType2 yRes = options.getTag(283);
        // Both resolutions absent: start from 1/1.
        if (xRes == null && yRes == null)
        {
            Rational res
                = new Rational(1, 1);
            // 296: ResolutionUnit
            TiffDataType2 resUnit = options.getTag(296);
            if (resUnit != null
                || options.getTag(286) != null
                || options.getTag(287) != null)
            {
                int resolutionUnit = options.getResolutionUnit();
                // The longer side is treated as 4 inches: an 800x600 image gives 800/4 = 200 per
                // inch with unit 2, or 100 * 800 / 1016, about 78.7 per centimetre, with unit 3.
                int size = Math.max(image.getWidth(), image.getHeight());
                switch (resolutionUnit)
                {
                    case 2:
                        // 4 inches from longer side.
                        res = new Rational((size), 4);
                        break;
                    case 3:
                        // 10.16 cm (4 inches) from longer side.
                        res = new Rational((100 * size), 1016);
                        break;
                    default:
                        res = new Rational(1, 1);
                }
            }
            else
            {
                // 1: no absolute unit
                options.setResolutionUnit(1);
            }
            options.setXResolution(res);
            options.setYResolution(res);
        }
        else if (xRes == null && yRes != null)
        {
            // Only YResolution is present, so the image gets square pixels at that value.
            options.setXResolution(options.getYResolution());
        }
        else if (xRes != null && yRes == null)
        {
            options.setYResolution(options.getXResolution());
        }
    }

    /**
     * Width and length always come from the image, overriding anything in the options.
     */
    private void setImageSize(RenderedImage image, TiffOptions2 options)
    {
        options.setImageWidth(image.getWidth());
        options.setImageLength(image.getHeight());
    }

    /**
     * Chooses rows per strip, adjusts them for JPEG, then counts strips and sets strip fields with
     * zero-filled offset and byte-count arrays of that count. Tile tags are removed because the
     * image is laid out in strips here.
     */
    private void setStripLayout(RenderedImage image,
                                TiffOptions2 options,
                                PixelLayout layout)
    {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Strip height starts as the computed rows per strip and is kept in tileHeight, which the
        // strip count below divides by.
        long rowsPerStrip = computeRowsPerStrip(image, options, layout);

        boolean isTiled = false;

        int tileWidth = imageWidth;
        int tileHeight = (int) rowsPerStrip;

        boolean isJpegYCbCr = usesJpegYCbCr(image, options, layout);
        // 7: JPEG
        if (options.getCompression() == 7)
        {
            int verticalSubsampling;
            int horizontalSubsampling;

            // Single-sample JPEG uses 8-row units; for more samples the 2x2 subsampling makes the
            // unit 16 rows.
            if (layout.samplesPerPixel == 1)
            {
                horizontalSubsampling = 1;
                verticalSubsampling = 1;
            }
            else
            {
                horizontalSubsampling = 2;
                verticalSubsampling = 2;
            }
            if (isTiled)
            {
                int minUnitX = 8 * verticalSubsampling;
                int minUnitY = 8 * horizontalSubsampling;

                tileWidth = (tileWidth + minUnitX / 2) / minUnitX;
                tileWidth = Math.max(tileWidth * minUnitX, minUnitX);
                tileHeight = (tileHeight + minUnitY / 2) / minUnitY;
                tileHeight = Math.max(tileHeight * minUnitY, minUnitY);
            }
            else
            { // Round the strip height to whole JPEG blocks.
                // Only strips shorter than the image are rounded, to the nearest whole unit and at
                // least one unit: with 16-row units, 20 rows become 16 and 30 rows become 32.
                if (rowsPerStrip < imageHeight)
                {
                    int minUnit = 8 * Math.max(verticalSubsampling, horizontalSubsampling);
                    tileHeight = (tileHeight + minUnit / 2) / minUnit;
                    rowsPerStrip = tileHeight = Math.max(tileHeight * minUnit, minUnit);
                }
            }
        }
        else if (isJpegYCbCr)
        {
            // This case keeps the whole image as one strip for the count below.
            tileWidth = imageWidth;
            tileHeight = imageHeight;
        }
        else if (isTiled)
        {
            // Ensure multiple-of-16 tile width and height.
            if (tileWidth % 16 != 0)
            {
                tileWidth = 16 * ((tileWidth + 8) / 16);
                tileWidth = Math.max(tileWidth, 16);
            }
            if (tileHeight % 16 != 0)
            {
                tileHeight = 16 * ((tileHeight + 8) / 16);
                tileHeight = Math.max(tileHeight, 16);
            }
        }

        // Ceiling division: a height of 100 with 16-row strips gives 7 strips, and tilesAcross is
        // always 1 because the width equals the image width.
        int tilesAcross = (imageWidth + tileWidth - 1) / tileWidth;
        int tilesDown = (imageHeight + tileHeight - 1) / tileHeight;
        if (!isTiled)
        {
            // Strips are used: drop TileWidth, TileLength, TileOffsets and TileByteCounts.
            options.removeTag(322);
            options.removeTag(323);
            options.removeTag(324);
            options.removeTag(325);
            options.setRowsPerStrip(rowsPerStrip);
            // Arrays are sized to the strip count with zero entries; rows per strip is written
            // back because the JPEG rounding may have changed it.
            options.setStripOffsets(new long[tilesDown]);
            options.setStripByteCounts(new long[tilesDown]);
        }
    }

    /**
     * Calculates the number of rows per strip based on the
     * <code>BUFFER_SIZE</code> (bytes per strip) constant and the row
     * width and pixel bit depth.
     * <p/>
     * If the RowsPerStrip field is set, its value is used.
     */
    private long computeRowsPerStrip(
        RenderedImage image,
        TiffOptions2 options,
        PixelLayout layout)
    {
        long rowsPerStrip;
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // 278: RowsPerStrip
        TiffDataType2 tag = options.getTag(278);
        // An existing RowsPerStrip tag wins; a negative stored value means one strip for the whole
        // image.
        if (tag != null)
        {
            // Use the value provided.
            rowsPerStrip = options.getRowsPerStrip();
            if (rowsPerStrip < 0)
            {
                rowsPerStrip = imageHeight;
            }
        }
        else
        {
            // Try to set rowsPerStrip such that the strip size is
            // BUFFER_SIZE or less.

            int bytesPerRow = (layout.bitDepth *
                (layout.samplesPerPixel + layout.extraSamples) *
                imageWidth + 7) / 8;
            // Fits as many rows as BUFFER_SIZE holds, then raises the result to at least 8: 8-bit
            // RGB 100 pixels wide has 300 bytes per row, giving 8192 / 300 = 27 rows, while 1000
            // pixels wide gives 2 rows, raised to 8. The final clamp keeps it no larger than the
            // image height.
            rowsPerStrip = Math.max(BUFFER_SIZE / bytesPerRow, 1);
            rowsPerStrip = Math.max(rowsPerStrip, 8);
        }

        // Clamp the number of rows per strip to the image height.
        rowsPerStrip = Math.min(rowsPerStrip, imageHeight);

        return rowsPerStrip;
    }

    /**
     * A two-entry black-and-white palette keeps a requested 0 or 1, otherwise black at index 0
     * gives 1 and white at index 0 gives 0; any other palette becomes palette (3), replacing what
     * was requested.
     */
    private int chooseMonochromeInterp(IndexColorModel cm, int photometricInterp)
    {
        if (isBilevelPalette(cm))
        {
            // 1: black is zero, 0: white is zero
            if (photometricInterp == 1
                || photometricInterp == 0)
            {
                return photometricInterp;
            }

            // Only the red of entry 0 is read, which suffices because isBilevelPalette has already
            // required grey entries of 0 or 255.
            photometricInterp = (cm.getRed(0) == 0x00)
                ? 1
                : 0;
        }
        else
        {
            // 3: palette
            photometricInterp = 3;
        }
        return photometricInterp;
    }

    // See if IndexColorModel is black and white bilevel.
    private boolean isBilevelPalette(IndexColorModel cm)
    {
        int mapSize = cm.getMapSize();
        int r0 = cm.getRed(0);
        int g0 = cm.getGreen(0);
        int b0 = cm.getBlue(0);
        int r1 = cm.getRed(1);
        int g1 = cm.getGreen(1);
        int b1 = cm.getBlue(1);

        // True only for exactly two entries, each grey (red, green and blue equal), each 0 or 255,
        // and different from each other, so either order of black and white qualifies.
        return mapSize == 2 && r0 == g0 && r0 == b0 && r1 == g1 && r1 == b1 && (r0 == 0 || r0 == 0xff) && (r1 == 0
            || r1 == 0xff) && r0 != r1;
    }

    /**
     * A missing colour model and every colour space other than Lab, YCbCr and CMYK fall back to 1,
     * so RGB with four samples and no alpha also gets 1 here.
     */
    private int photometricFromColorSpace(RenderedImage image)
    {
        ColorModel cm = image.getColorModel();
        if (cm == null)
        {
            return 1; // black is zero
        }
        ColorSpace cs = cm.getColorSpace();
        switch (cs.getType())
        {
            case ColorSpace.TYPE_Lab:
                return 8; // CIE L*a*b*
            case ColorSpace.TYPE_YCbCr:
                return 6; // YCbCr
            case ColorSpace.TYPE_CMYK:
                return 5; // separated

            default:
                return 1; // black is zero
        }
    }

    /**
     * Returns true only for three 8-bit samples when tag 34665 is present and the compression is
     * 6; the inner uncompressed RGB/YCbCr case sets the flag, but the final test still requires
     * compression 6.
     */
    private boolean usesJpegYCbCr(RenderedImage image, TiffOptions2 options, PixelLayout layout)
    {
        boolean usesJpegYCbCr = false;

        if (layout.samplesPerPixel == 3)
        {
            int[] bitsPerSample = image.getSampleModel().getSampleSize();
            if (bitsPerSample[0] == 8 && bitsPerSample[1] == 8 && bitsPerSample[2] == 8)
            {

                int photometricInterp = options.getPhotometric();

                // Without tag 34665 the flag stays false whatever the compression.
                if (options.getTag(34665) != null)
                {
                    // Uncompressed RGB or YCbCr data.
                    if (options.getCompression() == 1 &&
                        (photometricInterp == 2
                            || photometricInterp == 6))
                    {
                        usesJpegYCbCr = true;
                    }
                    // Old-style JPEG.
                    else if (options.getCompression() == 6)
                    {
                        usesJpegYCbCr = true;
                    }
                }
            }
        }


        // Both the flag and compression 6 are needed for a true result.
        return usesJpegYCbCr && options.getCompression() == 6;
    }

    /**
     * Reads the bitspPixel property as an Integer and maps a missing value to 0, which
     * buildPixelLayout treats as no override.
     */
    private int getBitsPerPixelProperty(Map<String, Object> properties)
    {
        Integer prop = (Integer) properties.get("bitspPixel");
        return prop == null ? 0 : prop;
    }

    // CCITT Group 3, Group 4 and modified Huffman (RLE) compressions.
    private boolean isFaxCompression(int compression)
    {
        return (compression == 3
            || compression == 4
            || compression == 2);
    }
}
