/*
 * Encodes java.awt images as TIFF through the ImageIO ImageWriter API, writing into a Stream2 that
 * setOutput wraps in a SubStream. For each image, convertImage reads the image properties and
 * applies an optional color-depth conversion. It then fills a TiffOptions2 either from
 * TiffMetadata carried with the image or from defaults plus the image's dpi, and copies the pixels
 * into a TiffImage2 or FrameCodec. applyEncodingParams runs a fixed chain of steps, each reading
 * what earlier steps left in the options. The finished image goes to FrameCodec.writeFrame through
 * a ByteBufferWriter whose header is written at offset 0. write() builds a fresh writer per call,
 * while prepareWriteSequence, writeToSequence and endWriteSequence share one writer and byte order
 * across several images.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagereader;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.codec2.FrameCodec;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.Rgb48ColorModel;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.DualProfileColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.conversion.PixelFormatConverter;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.binary.TiffDirectoryFactory;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.pixels.ImageConverter;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.imaging.tiff.IfdDirectory;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.imaging.tiff.TiffImage2;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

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

/**
 * Holds per-output and per-sequence state in instance fields, so one instance serves one output
 * and one write or sequence at a time.
 */
public class TiffImageWriter extends ImageWriter {

    /**
     * Destination set by setOutput; the write methods check only this field before writing.
     */
    private Stream2 output;
    /**
     * Sub-stream over output that createIfd hands to TiffDirectoryFactory; it is the stream the
     * TIFF bytes actually go to, and dispose releases it.
     */
    private SubStream outputStream;

    /**
     * Only a Stream2 destination is accepted and wrapped in a new SubStream. Any other object,
     * null included, leaves the current output as it is, and throws when an output was already
     * set.
     */
    @Override
    public void setOutput(Object destination) {
        if (destination instanceof Stream2) {
            output = (Stream2)destination;
            outputStream = new SubStream(output);
        } else if (output != null) throw new IllegalArgumentException("Illegal output type!");
    }

    /**
     * Releases the sub-stream and drops the sequence writer; the output field keeps its Stream2.
     */
    @Override
    public void dispose() {
        if (outputStream != null) {
            com.belvovio.signature.internal.c.a.s.internal.support.ResourceReleaser.release(outputStream);
            outputStream = null;
        }
        sequenceIfdWriter = null;
    }

    public TiffImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * Default metadata is a TiffMetadata, the one metadata type convertImage reads; any other
     * metadata type sends an image down the path without metadata.
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(
        ImageTypeSpecifier imageType,
        ImageWriteParam param
    ) {
        return com.belvovio.signature.internal.c.a.s.internal.imagereader.TiffMetadata.createDefault();
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * Returns null, so metadata of another type is not converted and is ignored when the image is
     * written.
     */
    @Override
    public IIOMetadata convertImageMetadata(
        IIOMetadata inData,
        ImageTypeSpecifier imageType,
        ImageWriteParam param
    ) {
        return null;
    }

    /**
     * Sequence state: writingSequence guards writeToSequence, and sequenceOrder is the byte order
     * handed to createIfd (0 means not chosen yet). sequenceIfdWriter is created on the first
     * image of a sequence and reused for every later one.
     */
    private boolean writingSequence = false;
    private int sequenceOrder = 0;
    private ByteBufferWriter sequenceIfdWriter = null;

    @Override
    public boolean canWriteSequence() {
        return true;
    }

    /**
     * Needs an output first. It resets the byte order to 0 so that the first image's conversion
     * picks it, and clears the writer so the next writeToSequence creates one.
     */
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {
        if (output == null)
            throw new InvalidOperationException("stream is null");
        writingSequence = true;
        sequenceOrder = 0;
        sequenceIfdWriter = null;
    }

    /**
     * Fails unless prepareWriteSequence ran and no endWriteSequence came after it. The converted
     * image is disposed in the finally block even when writing throws.
     */
    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param)
            throws IOException {
        if (!writingSequence)
            throw new InvalidOperationException("need to call prepareWriteSequence method");
        if (output == null)
            throw new InvalidOperationException("output == null!");
        if (image == null)
            throw new IllegalArgumentException("image == null!");

        TiffImage2 srcTiffImg = null;
        try {
            // One-element array used as an out-parameter: convertImage may replace the byte order,
            // and the new value is stored back into sequenceOrder.
            int[] pByteOrder = {sequenceOrder};
            srcTiffImg = convertImage(image, pByteOrder);
            sequenceOrder = pByteOrder[0];

            // Only the first image of a sequence creates the writer, which writes the header at
            // offset 0, so the header uses the first image's byte order. Later images are added
            // through the same writer even if their conversion reported another order.
            if (sequenceIfdWriter == null) {
                sequenceIfdWriter = createIfd(sequenceOrder);
            }

            writeImageData(sequenceIfdWriter, srcTiffImg, true);
        } finally {
            if (srcTiffImg != null)
                srcTiffImg.dispose();
        }
    }

    /**
     * Resets the sequence state so a later writeToSequence fails until prepareWriteSequence is
     * called again; nothing is flushed here.
     */
    @Override
    public void endWriteSequence() throws IOException {
        writingSequence = false;
        sequenceOrder = 0;
        sequenceIfdWriter = null;
    }

    /**
     * Writes one image as a complete file. Each call creates a new writer that seeks to offset 0
     * of the sub-stream, so repeated calls write again from the start rather than append.
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param)
            throws IOException {
        if (output == null)
            throw new InvalidOperationException("output == null!");
        if (image == null)
            throw new IllegalArgumentException("image == null!");

        // A nonzero preset means convertWithMetadata keeps this order instead of reading the
        // source's order. convertWithoutMetadata replaces it with the options' byte order anyway.
        sequenceOrder = 19789; // 0x4D4D, "MM" (big-endian)
        int[] pByteOrder = {sequenceOrder};
        TiffImage2 srcTiffImg = null;
        try {
            srcTiffImg = convertImage(image, pByteOrder);
            sequenceOrder = pByteOrder[0];

            // The writer is also kept in sequenceIfdWriter, replacing any writer left from a
            // sequence.
            sequenceIfdWriter = createIfd(sequenceOrder);
            writeImageData(sequenceIfdWriter, srcTiffImg, false);

        } finally {
            if (srcTiffImg != null)
                srcTiffImg.dispose();
        }
    }

    /**
     * The seek to 0 comes before writeHeader so the header lands at the start of the sub-stream
     * whatever was written before.
     */
    private ByteBufferWriter createIfd(int byteOrder) {
        ByteBufferWriter ifd = TiffDirectoryFactory.create(outputStream, byteOrder);
        ifd.getStream().seek(0L, 0);
        IfdDirectory.writeHeader(ifd);
        return ifd;
    }

    /**
     * Passes the negation of addInIFDSequence to FrameCodec.writeFrame: true for a single write()
     * and false for images in a sequence. The other arguments are taken from the converted image
     * itself.
     */
    private void writeImageData(ByteBufferWriter ifd, TiffImage2 srcTiffImg, boolean addInIFDSequence) {
        FrameCodec.writeFrame(
                srcTiffImg,
                ifd,
                !addInIFDSequence,
                srcTiffImg.releaseResources(),
                srcTiffImg.clearLoader(),
                srcTiffImg.getRasterSettings(),
                srcTiffImg.getFrameProperties());
    }

    /**
     * Properties are read from the image as given, before applyColorDepth may replace it, so
     * encoder parameters and dpi still come from the caller's image.
     */
    private TiffImage2 convertImage(IIOImage image, int[] pByteOrder) {
        RenderedImage rendImage = image.getRenderedImage();
        Map<String, Object> properties = extractProperties(rendImage);
        // applies the requested color depth, if any
        rendImage = applyColorDepth(rendImage, properties);

        // Only a TiffMetadata switches to convertWithMetadata; null or any other metadata type
        // uses the default path.
        IIOMetadata iioMetadata = image.getMetadata();
        if (iioMetadata != null && iioMetadata instanceof TiffMetadata) {
            return convertWithMetadata(rendImage, properties, (TiffMetadata)iioMetadata, pByteOrder);
        } else {
            return convertWithoutMetadata(rendImage, properties, pByteOrder);
        }
    }

    /**
     * Builds options from the metadata image and embeds the ICC flag. It casts rendImage to
     * BufferedImage in every branch, so a RenderedImage of another class fails here.
     */
    private TiffImage2 convertWithMetadata(RenderedImage rendImage, Map<String, Object> properties, TiffMetadata tiffMetadata, int[] pByteOrder) {
        final int width = rendImage.getWidth();
        final int height = rendImage.getHeight();

        final TiffImage2 metaTiffImg = tiffMetadata.getImage();

        // applyEncodingParams overwrites most encoding tags, so the photometric and bits-per-pixel
        // tested next are the values it settled on.
        final TiffOptions2 options = new TiffOptions2(metaTiffImg.releaseResources());
        applyEncodingParams(rendImage, properties, options, true);

        final TiffImage2 dstTiffImg;
        // Raw paths copy the raster bytes without per-pixel conversion. applyDefaultCompression
        // then runs after applyEncodingParams and overrides a compression outside 32946, 8, 5 or
        // 1, for example a CCITT value 3 becomes 5.
        if (options.getPhotometric() == 5 // separated (CMYK)
                && rendImage.getColorModel().getColorSpace() instanceof DualProfileColorSpace) {
            // CMYK 이미지는 BufferedImage raster 그대로 저장한다
            byte[] rawBytes = getRawBytes((BufferedImage)rendImage);
            dstTiffImg = new FrameCodec(options, width, height);
            FrameCodec frameCodec = (FrameCodec) dstTiffImg;
            frameCodec.setData(rawBytes);
            applyDefaultCompression(options);
        } else if (options.getBitsPerPixel() == 48
                && rendImage.getColorModel() instanceof Rgb48ColorModel) {
            // For 48-bit RGB the 16-bit samples are turned into a byte array by getSampleBytes.
            byte[] rawBytes = getSampleBytes((BufferedImage)rendImage);
            dstTiffImg = new FrameCodec(options, width, height);
            FrameCodec frameCodec = (FrameCodec) dstTiffImg;
            frameCodec.setData(rawBytes);
            applyDefaultCompression(options);
        } else {
            dstTiffImg = new TiffImage2(options, width, height);
            int[] intPixels = ImageConverter.getPixels((BufferedImage)rendImage);
            dstTiffImg.setPixels(new Rectangle2(0, 0, width, height), intPixels);
        }

        // The metadata image's tags are applied after the pixels are set, onto the new image.
        dstTiffImg.setTags(metaTiffImg.clearLoader());

        // Only a sequence's first image arrives with 0 here; in that case the byte order of the
        // file the metadata came from is used.
        if (pByteOrder[0] == 0)
            pByteOrder[0] = tiffMetadata.getSource().getByteOrder();

        return dstTiffImg;
    }

    /**
     * Default path: strips start at the full image height and predictor 2, which
     * applyEncodingParams may later change.
     */
    private TiffImage2 convertWithoutMetadata(RenderedImage rendImage, Map<String, Object> properties, int[] pByteOrder) {
        final int width = rendImage.getWidth();
        final int height = rendImage.getHeight();

        // The constructor argument 3 is passed as given; applyEncodingParams then reads the
        // compression, predictor and other options from this object.
        final TiffOptions2 options = new TiffOptions2(3);
        options.setRowsPerStrip((long) height);
        options.setPredictor(2);
        Object dpiX = properties.get("dpiX");
        if (dpiX != null && dpiX != BufferedImage.UndefinedProperty) {
            // Dpi values are stored as rationals over 100, keeping two decimals: a dpiX of 72.5f
            // becomes 7250/100, and 96f becomes 9600/100. The value must be a Float, or the cast
            // throws.
            options.setXResolution(new LongRational(Float.valueOf(100 * (Float)dpiX).longValue(), 100));
        }
        Object dpiY = properties.get("dpiY");
        if (dpiY != null && dpiY != BufferedImage.UndefinedProperty) {
            options.setYResolution(new LongRational(Float.valueOf(100 * (Float)dpiY).longValue(), 100));
        }
        options.setResolutionUnit(2);

        // Runs after the dpi step, so setResolution finds any resolution set here and only fills
        // in the missing axis.
        applyEncodingParams(rendImage, properties, options, false);

        // Always overwrites the caller's byte order, including the 0x4D4D preset from write().
        final int byteOrder = options.getByteOrder();
        pByteOrder[0] = byteOrder;

        final TiffImage2 dstTiffImg = new TiffImage2(options, width, height);
        int[] intPixels = ImageConverter.getPixels((BufferedImage)rendImage);
        dstTiffImg.setPixels(new Rectangle2(0, 0, width, height), intPixels);

        return dstTiffImg;
    }

    /**
     * extract ImageProperties
     */
    private Map<String, Object> extractProperties(RenderedImage rendImage) {
        // A null name list gives an empty map; values may be BufferedImage.UndefinedProperty,
        // which later readers check for.
        Map<String, Object> p = new HashMap<>();
        String[] names = rendImage.getPropertyNames();
        if (names != null) {
            for (String name : names)
                p.put(name, rendImage.getProperty(name));
        }
        return p;
    }

    /**
     * Accepts only a byte raster and returns a copy of the whole backing array, so the codec does
     * not share the image's buffer. Any other data type throws.
     */
    private byte[] getRawBytes(BufferedImage bufImage) {
        DataBuffer dataBuffer = bufImage.getRaster().getDataBuffer();
        if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
            byte[] bufferData = ((DataBufferByte) bufImage.getRaster().getDataBuffer()).getData();
            byte[] bytes = new byte[bufferData.length];
            System.arraycopy(bufferData, 0, bytes, 0, bufferData.length);
            return bytes;
        }
        throw new IllegalArgumentException("Not supported data type: " + dataBuffer.getDataType());
    }

    /**
     * Turns 16-bit sample data into bytes. Short and unsigned-short buffers are split per value,
     * and a byte buffer has each pair of bytes swapped. Other data types throw.
     */
    private byte[] getSampleBytes(BufferedImage bufImage) {
        DataBuffer dataBuffer = bufImage.getRaster().getDataBuffer();
        if (dataBuffer.getDataType() == DataBuffer.TYPE_USHORT) {
            short[] bufferData = ((DataBufferUShort) bufImage.getRaster().getDataBuffer()).getData();
            return shortsToBytes(bufferData);
        } else if (dataBuffer.getDataType() == DataBuffer.TYPE_SHORT) {
            short[] bufferData = ((DataBufferShort) bufImage.getRaster().getDataBuffer()).getData();
            return shortsToBytes(bufferData);
        } else if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
            byte[] bufferData = ((DataBufferByte) bufImage.getRaster().getDataBuffer()).getData();
            return swapByteOrder(bufferData);
        }
        throw new IllegalArgumentException("Not supported data type: " + dataBuffer.getDataType());
    }

    /**
     * Output is twice the input length. For example, the value 0x1234 becomes bytes 0x34 then
     * 0x12.
     */
    private byte[] shortsToBytes(short[] bufferData) {
        byte[] bytes = new byte[bufferData.length * 2];
        for (int i = 0; i < bufferData.length; i++) {
            short value = bufferData[i];
            byte upper = (byte)((value >> 8) & 0xff);
            byte lower = (byte)((value >> 0) & 0xff);
            // low byte first
            bytes[2 * i + 0] = lower;
            bytes[2 * i + 1] = upper;
        }
        return bytes;
    }

    /**
     * Swaps each adjacent pair, so [a, b, c, d] becomes [b, a, d, c].
     */
    private byte[] swapByteOrder(byte[] bufferData) {
        byte[] bytes = new byte[bufferData.length];
        for (int i = 0; i < bufferData.length; i+=2) {
            bytes[i+0] = bufferData[i+1];
            bytes[i+1] = bufferData[i+0];
        }
        return bytes;
    }

    /**
     * Fills dstOptions in place and returns the same object. Order matters: compression comes
     * first, because the CCITT check and the predictor, JPEG and strip steps read it. Photometric
     * is set before the color map and strip steps, which test it. embedICC only changes the 16-bit
     * RGB case in computeBitsPerSample.
     */
    private TiffOptions2 applyEncodingParams(
            RenderedImage rendImage,
            Map<String, Object> imageInfo,
            TiffOptions2 dstOptions,
            boolean embedICC
    ) {
        setCompression(imageInfo, dstOptions);
        // CCITT compressions force 1 bit per sample and photometric 0 and skip every later step,
        // so the layout, color map, resolution and strip tags are left as they were.
        if (isCcittCompression(dstOptions.getCompression())) {
            dstOptions.setBitsPerSample(new int[]{1});
            dstOptions.setPhotometric(0);
            return dstOptions;
        }

        SampleLayout layout = buildSampleLayout(rendImage, imageInfo, embedICC);
        ensurePlanarConfig(dstOptions);
        applyPredictorIfNeeded(rendImage, dstOptions);
        setPhotometricInterpretation(rendImage, dstOptions, layout);
        setBitsPerSample(dstOptions, layout);
        setSampleFormat(rendImage, dstOptions, layout);
        setExtraSamplesType(dstOptions, layout);
        setColorMap(rendImage, dstOptions, layout);
        setResolution(rendImage, dstOptions, layout);
        setImageSize(rendImage, dstOptions);
        setStripLayout(rendImage, dstOptions, layout);
        return dstOptions;
    }

    /**
     * A null parameter leaves the image as is, and a value outside supportedBitDepths throws. A
     * valid depth picks the pixel format at the same index, for example 24 gives index 3, which
     * selects tiffDepthCodes[3].
     */
    private RenderedImage applyColorDepth(RenderedImage rendImage, Map<String, Object> imageInfo) {
        java.lang.Integer colorDepthValue = getColorDepthParam(imageInfo);
        if (colorDepthValue == null) return rendImage;
        int colorDepthIndex = -1;
        // The Integer value is unboxed for the comparison, so equal values match.
        for (int k = 0; k < supportedBitDepths.length; k++) {
            if (colorDepthValue == supportedBitDepths[k]) {
                colorDepthIndex = k;
                break;
            }
        }
        if (colorDepthIndex == -1) {
            throw new ArgumentException("Encoder.ColorDepth");
        }

        // A non-BufferedImage is returned unconverted even when the depth was valid.
        if (!(rendImage instanceof BufferedImage))
            return rendImage;

        final Bitmap2 srcBmp = Bitmap2.fromBufferedImage((BufferedImage)rendImage);
        // If the bitmap already has the wanted format, the original image is returned and no copy
        // is made.
        final int level = tiffDepthCodes[colorDepthIndex];
        if (srcBmp.getPixelFormat() == level)
            return rendImage;
        return PixelFormatConverter.copyImage(srcBmp, level).getBufferedImage();
    }

    /**
     * encoderParameters is read as an array of {key, value} pairs; the first pair whose key equals
     * the color-depth key decides, and its value must be an Integer. A missing list or key gives
     * null.
     */
    private java.lang.Integer getColorDepthParam(Map<String, Object> imageInfo) {
        ClassType tiffParam = FormatIdentifiers.ColorDepthKey.getKey();
        Object encoderParameters = imageInfo.get("encoderParameters");
        if (encoderParameters == null) return null;
        for (Object objEncoderParameters : (Object[])encoderParameters) {
            Object[] encoderParameter = (Object[])objEncoderParameters;
            ClassType encoderKey = (ClassType)encoderParameter[0];
            if (encoderKey.equals(tiffParam)) {
                return (java.lang.Integer)encoderParameter[1]; // Value
            }
        }
        return null;
    }

    /**
     * Per-image sample description shared by the layout steps. samplesPerPixel counts color
     * samples only, alphaIndex is 1 when an alpha sample follows them, and sampleBits has
     * samplesPerPixel + alphaIndex entries.
     */
    private static class SampleLayout {
        final int samplesPerPixel;
        final boolean hasAlpha;
        final boolean alphaPremultiplied;
        /**
         * Used as a count (0 or 1) added to samplesPerPixel, not as a band position.
         */
        final int alphaIndex;
        final int bitsPerSample;
        final int[] sampleBits;

        SampleLayout(int samplesPerPixel, boolean hasAlpha, boolean alphaPremultiplied, int alphaIndex, int bitsPerSample, int[] sampleBits) {
            this.samplesPerPixel = samplesPerPixel;
            this.hasAlpha = hasAlpha;
            this.alphaPremultiplied = alphaPremultiplied;
            this.alphaIndex = alphaIndex;
            this.bitsPerSample = bitsPerSample;
            this.sampleBits = sampleBits;
        }

        /**
         * True only for exactly four samples of 8 bits each, for example 8-bit RGBA.
         */
        public boolean isUniform8Bit() {
            return sampleBits.length == 4 && this.sampleBits[0] == 8 && this.sampleBits[1] == 8 && this.sampleBits[2] == 8 && this.sampleBits[3] == 8;
        }
    }

    // falls back to compression 5 unless the compression is 32946, 8, 5 or 1
    private void applyDefaultCompression(TiffOptions2 dstOptions) {
        // Called only in the raw CMYK and 48-bit paths of convertWithMetadata.
        int compression = dstOptions.getCompression();
        if (compression != 32946
                && compression != 8
                && compression != 5
                && compression != 1) {
            dstOptions.setCompression(5);
        }
    }

    /**
     * Uses the mapped encoder value when present, otherwise keeps the options' compression. A
     * result of 6 is always turned into 7, so a metadata compression 6 is written as 7.
     */
    private void setCompression(Map<String, Object> imageInfo, TiffOptions2 dstOptions) {
        Integer defaultValue = mapCompressionParam(imageInfo);
        if (defaultValue == null) {
            defaultValue = dstOptions.getCompression();
        }
        switch (defaultValue) {
            case 6:
                defaultValue = 7;
                break;
        }
        dstOptions.setCompression(defaultValue);
    }

    // maps the encoder's compression value to a TIFF compression
    private Integer mapCompressionParam(Map<String, Object> imageInfo) {
        // The first parameter with the compression key decides. Encoder values 2, 3, 4, 5 and 6
        // map to 5, 3, 4, 32773 and 1; any other value, or no matching key, gives null, which
        // keeps the current compression.
        ClassType tiffParam = FormatIdentifiers.CompressionKey.getKey();
        Object encoderParameters = imageInfo.get("encoderParameters");
        if (encoderParameters == null) {
            return null;
        } else {
            for (Object objEncoderParameters : (Object[])encoderParameters) {
                Object[] encoderParameter = (Object[])objEncoderParameters;
                ClassType encoderKey = (ClassType)encoderParameter[0];
                // The value is cast to int before the key is compared, so each parameter in the
                // list must hold an Integer value.
                int encoderValue = (int)encoderParameter[1];
                if(encoderKey.equals(tiffParam)) {
                    switch (encoderValue) {
                        case 2:
                            return 5;
                        case 3:
                            return 3;
                        case 4:
                            return 4;
                        case 5:
                            return 32773;
                        case 6:
                            return 1;
                        default:
                            return null;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Starts from the image's bands and alpha; for a 4-band ARGB image, samplesPerPixel becomes 3
     * and alphaIndex 1.
     */
    private SampleLayout buildSampleLayout(RenderedImage rendImage, Map<String, Object> imageInfo, boolean embedICC) {
        SampleModel sampleModel = rendImage.getSampleModel();
        ColorModel colorModel = rendImage.getColorModel();
        int samplesPerPixel = sampleModel.getNumBands();
        boolean hasAlpha =  (colorModel != null && colorModel.hasAlpha());
        boolean alphaPremultiplied = hasAlpha && colorModel.isAlphaPremultiplied();
        int alphaIndex = 0;
        // A single band is never treated as alpha, even when the color model reports alpha.
        if (samplesPerPixel > 1 && hasAlpha) {
            samplesPerPixel--;
            alphaIndex = 1;
        }

        // A color-depth parameter wins over the "bitspPixel" property, and with neither the value
        // is 0, which matches no case below.
        Integer depthParam = getColorDepthParam(imageInfo);
        if (depthParam == null) {
            depthParam = getBitsPerPixelParam(imageInfo);
        }

        // 48 forces three color samples without alpha; 32 forces three plus alpha.
        // alphaPremultiplied still comes from the color model, so it stays false when the model
        // had no alpha.
        if (depthParam == 48) {
            samplesPerPixel = 3;
            hasAlpha = false;
            alphaIndex = 0;
        } else if (depthParam == 32) {
            samplesPerPixel = 3;
            hasAlpha = true;
            alphaIndex = 1;
        }

        int bitsPerSample = computeBitsPerSample(rendImage, samplesPerPixel, alphaIndex, embedICC);
        int[] sampleBits = createBitsArray(samplesPerPixel, alphaIndex, bitsPerSample);

        return new SampleLayout(samplesPerPixel, hasAlpha, alphaPremultiplied, alphaIndex, bitsPerSample, sampleBits);
    }

    /**
     * Takes the largest size among the color samples only (the alpha sample is not read). It then
     * rounds up to a supported width and applies the 16-to-8 and 2-to-4 rules.
     */
    private int computeBitsPerSample(
            RenderedImage rendImage,
            int samplesPerPixel,
            int alphaIndex,
            boolean embedICC
    ) {
        SampleModel sampleModel = rendImage.getSampleModel();
        int[] sampleModelSampleSize = sampleModel.getSampleSize();

        // Reads sampleModelSampleSize[0..samplesPerPixel-1]. When 48 or 32 forced three samples,
        // the image must have at least three bands.
        int bitsPerSample = 0;
        for (int i = 0; i < samplesPerPixel; i++) {
            bitsPerSample = Math.max(bitsPerSample, sampleModelSampleSize[i]);
        }

        // Convert to nearest supportable bits per sample
        if (bitsPerSample == 3) {
            bitsPerSample = 4;
        } else if (bitsPerSample > 4 && bitsPerSample < 8) {
            bitsPerSample = 8;
        } else if (bitsPerSample > 8 && bitsPerSample < 16) {
            bitsPerSample = 16;
        } else if (bitsPerSample > 16) {
            bitsPerSample = 32;
        }

        {
            // 16-bit RGB (without an embedded profile) and RGBA are written as 8-bit
            int numChannels = samplesPerPixel + alphaIndex;
            final int bpsRGB = 8;
            final int bpsRGBA = 8;
            // With embedICC true (metadata path) 16-bit RGB stays 16; without it, it becomes 8.
            // 16-bit RGBA becomes 8 in both cases.
            if (!embedICC && numChannels == 3 && bitsPerSample == 16) bitsPerSample = bpsRGB;
            if (numChannels == 4 && bitsPerSample == 16) bitsPerSample = bpsRGBA;
        }

        // 2-bit single-channel data is written as 4-bit
        if (samplesPerPixel + alphaIndex == 1 && bitsPerSample == 2) bitsPerSample = 4;

        // Example: samples of 5, 6 and 5 bits give a maximum of 6, which is rounded to 8; a single
        // 12-bit sample gives 16.
        return bitsPerSample;
    }

    /**
     * One entry per sample including alpha, all equal: three samples plus alpha at 8 bits give {8,
     * 8, 8, 8}.
     */
    private int[] createBitsArray(int samplesPerPixel, int alphaIndex, int bitsPerSample) {
        int[] bits = new int[samplesPerPixel+alphaIndex];
        Arrays.fill(bits, bitsPerSample);
        return bits;
    }

    // planar configuration 1: chunky (contiguous) data
    private void ensurePlanarConfig(TiffOptions2 dstOptions) {
        if (dstOptions.getPlanarConfiguration() != 1) {
            dstOptions.setPlanarConfiguration(1);
        }
    }

    // resets the predictor to 1 (none) when needsPredictor says so
    private void applyPredictorIfNeeded(RenderedImage rendImage, TiffOptions2 dstOptions) {
        if (needsPredictor(rendImage, dstOptions)) {
            dstOptions.setPredictor(1);
        }
    }

    /**
     * Despite the name, true means reset the predictor to 1. It is false only when the first
     * sample has 8 bits, the predictor is 1 or 2, and the compression is neither 1 nor 32773. For
     * example, 8-bit data with predictor 2 and compression 5 keeps predictor 2, while 16-bit data
     * always gets 1.
     */
    private boolean needsPredictor(RenderedImage rendImage, TiffOptions2 dstOptions) {
        int predictor = dstOptions.getPredictor();
        int[] sampleSize = rendImage.getSampleModel().getSampleSize();
        // Only the first band's size is checked, so mixed-size models are judged by band 0.
        if (sampleSize[0] == 8 && (predictor == 1 || predictor == 2)) {
            final int compression = dstOptions.getCompression();
            return compression == 1 || compression == 32773;
        }
        return true;
    }

    /**
     * -1 means no interpretation chosen yet; a value preset in the options is used first, then the
     * branches below fill in what is missing.
     */
    private void setPhotometricInterpretation(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        ColorModel colorModel = rendImage.getColorModel();
        int photometric = -1;

        // set a predefined photometric interpretation if the user has set one
        if (dstOptions.getPhotometric() != -1) {
            photometric = dstOptions.getPhotometric();

            // a palette interpretation is ignored unless the color model is indexed
            if (photometric == 3 &&
                    !(colorModel instanceof IndexColorModel)) {
                photometric = -1;
            }
        }

        // With three color samples a preset value is kept, for example 5 from metadata, which
        // convertWithMetadata then tests for its CMYK path.
        if (layout.samplesPerPixel == 3) {
            // three-channel images: RGB
            if (photometric == -1) {
                photometric = 2;
            }
        } else if (layout.samplesPerPixel == 1 && colorModel instanceof IndexColorModel) {
            // An indexed single-sample image ignores most presets, since resolveIndexedPhotometric
            // keeps only 0 or 1 and only for a two-color gray palette.
            photometric = resolveIndexedPhotometric((IndexColorModel)colorModel, photometric);
        } else {
            // other number of channels
            if (photometric == -1) {
                photometric = getPhotometricFromColorSpace(rendImage);
            }
        }

        // grayscale with four 8-bit samples is written as RGB
        if ((photometric == 1 ||
                photometric == 0) &&
                layout.isUniform8Bit()) {
            photometric = 2;
        }

        // The isUniform8Bit check needs four samples, so a 4-sample image whose color space maps
        // to 1 (or a preset 0 or 1) is written as 2.
        dstOptions.setPhotometric(photometric);
    }

    /**
     * The array already includes the alpha sample, so the bits-per-sample count matches
     * samplesPerPixel + alphaIndex.
     */
    private void setBitsPerSample(TiffOptions2 dstOptions, SampleLayout layout) {
        dstOptions.setBitsPerSample(layout.sampleBits);
    }

    // tag 339: SampleFormat
    private void setSampleFormat(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        // Only fills tag 339 when it is absent and samples are 16 or 32 bits wide; 8-bit and
        // smaller data get no SampleFormat from here.
        if (dstOptions.findTag(339) == null &&
                (layout.bitsPerSample == 16 || layout.bitsPerSample == 32)) {
            int sampleFormat;

            // 16-bit unsigned shorts give 1 and 32-bit floats give 3; every other 16- or 32-bit
            // case gives 2, for example TYPE_SHORT or TYPE_INT data.
            int dataType = rendImage.getSampleModel().getDataType();
            if (layout.bitsPerSample == 16 && dataType == DataBuffer.TYPE_USHORT) {
                sampleFormat = 1;
            } else if (layout.bitsPerSample == 32 && dataType == DataBuffer.TYPE_FLOAT) {
                sampleFormat = 3;
            } else {
                sampleFormat = 2;
            }

            // One entry per sample, sized from the options rather than the layout.
            final int[] fmt = new int[dstOptions.getSamplesPerPixel()];
            Arrays.fill(fmt, sampleFormat);
            dstOptions.setSampleFormat(fmt);
        }
    }

    // tag 338: ExtraSamples (1 associated alpha, 2 unassociated alpha)
    private void setExtraSamplesType(TiffOptions2 dstOptions, SampleLayout layout) {
        // Removing tag 338 when there is no alpha drops any ExtraSamples tag that the starting
        // options carried.
        if (!layout.hasAlpha) {
            dstOptions.removeTag(338);
        } else {
            dstOptions.setExtraSamples(layout.alphaPremultiplied ? 1 : 2);
        }
    }

    /**
     * Writes a palette only when photometric is 3 and the model is indexed; otherwise tag 320 is
     * removed so no stale palette is written.
     */
    private void setColorMap(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        // set the color map if the image has an index color model
        ColorModel colorModel = rendImage.getColorModel();
        if (dstOptions.getPhotometric() == 3 &&
                colorModel instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel)colorModel;

            // The palette covers every value the sample bits can hold, for example 4 bits give 16
            // entries and a 48-entry array. It is stored as all reds, then all greens, then all
            // blues.
            int paletteSize = 1 << layout.sampleBits[0];
            int[] colorMap = new int[3 * paletteSize];

            // TIFF needs a 16 bit color map while BufferedImage has 8 bits
            int mapSize = Math.min(paletteSize, icm.getMapSize());

            for (int i = 0; i < mapSize; i++) {
                // Scales each 0–255 component to 0–65535 in int arithmetic: 255 gives 65535, and
                // 128 gives 65535*128/255 = 32896. Entries past the model's map size stay 0.
                colorMap[i] = 65535 * icm.getRed(i) / 255;
                colorMap[paletteSize + i] = 65535 * icm.getGreen(i) / 255;
                colorMap[2 * paletteSize + i] = 65535 * icm.getBlue(i) / 255;
            }

            dstOptions.setColorMap(colorMap);
        } else {
            dstOptions.removeTag(320);
        }
    }

    /**
     * Leaves both resolutions alone when both tags exist; copies one axis to the other when only
     * one exists, and builds a default when neither exists.
     */
    private void setResolution(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        TiffDataType2 xresDataType = dstOptions.findTag(282);
        TiffDataType2 yresDataType = dstOptions.findTag(283);
        if (xresDataType == null && yresDataType == null) {
            // Set a default resolution if there was no metadata and none of the above is present
            TiffDataType2 resUnit = dstOptions.findTag(296);
            LongRational[] res = {null};
            // With no resolution unit and neither tag 286 nor 287, the resolution is 1/1 with unit
            // 1.
            if (resUnit == null &&
                    dstOptions.findTag(286) == null &&
                    dstOptions.findTag(287) == null) {
                res[0] = new LongRational(1, 1);
                dstOptions.setResolutionUnit(1);
            } else {
                int resolutionUnit = dstOptions.getResolutionUnit();
                // Otherwise the default is derived from the larger image side.
                int maxDimension = Math.max(rendImage.getWidth(), rendImage.getHeight());
                switch (resolutionUnit) {
                    case 2:
                        // Unit 2: for an 800x600 image the resolution is 800/4, that is 200.
                        res[0] = new LongRational(maxDimension, 4);
                        break;

                    case 3:
                        // Unit 3: the same image gives 80000/1016, about 78.7.
                        res[0] = new LongRational(100 * maxDimension, 1016);
                        break;

                    default:
                        res[0] = new LongRational(1, 1);
                        break;
                }
            }
            dstOptions.setXResolution(res[0]);
            dstOptions.setYResolution(res[0]);
        } else if (xresDataType == null && yresDataType != null) {
            dstOptions.setXResolution(dstOptions.getYResolution());
        } else if (xresDataType != null && yresDataType == null) {
            dstOptions.setYResolution(dstOptions.getXResolution());
        }
    }

    private void setImageSize(RenderedImage rendImage, TiffOptions2 dstOptions) {
        dstOptions.setImageWidth((long) rendImage.getWidth());
        dstOptions.setImageLength((long) rendImage.getHeight());
    }

    /**
     * Always writes strips: isTiled is a constant false, so the tiled rounding branches never run.
     * The strip count is the ceiling of height over the strip height; for a height of 100 and 32
     * rows per strip, that gives 4 strips.
     */
    private void setStripLayout(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        final int width = rendImage.getWidth();
        final int height = rendImage.getHeight();
        long rowsPerStrip = computeRowsPerStrip(rendImage, dstOptions, layout);
        final boolean isTiled = false;
        int tileWidth = width;

        int tileHeight = (int)rowsPerStrip;

        // The JPEG-interchange case needs compression 6, which setCompression has already replaced
        // with 7 on this path.
        boolean hasJPEGInterchangeFormat = usesJpegWithExif(rendImage, dstOptions, layout);

        final int compressionType = dstOptions.getCompression();
        // For compression 7, a single-sample image uses an MCU of 8 rows and any other uses 16. A
        // strip height below the image height is rounded to the nearest MCU multiple, but never
        // less than one MCU.
        if (compressionType == 7) {
            int jpegSubsample;
            if (layout.samplesPerPixel == 1) {
                jpegSubsample = 1;
            } else {
                jpegSubsample = 2;
            }
            final int hs = jpegSubsample;
            final int vs = jpegSubsample;

            if (isTiled) {
                // round to a multiple of the MCU size
                int mcuWidth = 8 * hs;
                int mcuHeight = 8 * vs;
                tileWidth = Math.max(mcuWidth * ((tileWidth + (mcuWidth / 2)) / mcuWidth), mcuWidth);
                tileHeight = Math.max(mcuHeight * ((tileHeight + (mcuHeight / 2)) / mcuHeight), mcuHeight);
            } else {
                // round to a multiple of the MCU size
                if (rowsPerStrip < height) {
                    // Example with a 16-row MCU: 20 rows gives 16*((20+8)/16) = 16, and 25 rows
                    // gives 16*((25+8)/16) = 32.
                    int mcu = 8 * Math.max(hs, vs);
                    rowsPerStrip = tileHeight = Math.max(mcu * ((tileHeight + (mcu / 2)) / mcu), mcu);
                }
            }
        } else if (hasJPEGInterchangeFormat) {
            tileWidth = width;
            tileHeight = height;
        } else {
            if (isTiled) {
                // round to a multiple of 16
                if (tileWidth % 16 != 0) {
                    tileWidth = Math.max(16 * ((tileWidth + 8) / 16), 16);
                }
                if (tileHeight % 16 != 0) {
                    tileHeight = Math.max(16 * ((tileHeight + 8) / 16), 16);
                }
            }
        }

        // Ceiling divisions: width 1000 with tileWidth 1000 gives 1 across, and height 100 with 32
        // rows gives 4 down.
        int tilesAcross = (width + tileWidth - 1) / tileWidth;
        int tilesDown = (height + tileHeight - 1) / tileHeight;

        if (!isTiled) {
            // tags 322-325: TileWidth, TileLength, TileOffsets, TileByteCounts
            dstOptions.removeTag(322);
            dstOptions.removeTag(323);
            dstOptions.removeTag(324);
            dstOptions.removeTag(325);
            dstOptions.setRowsPerStrip(rowsPerStrip);
            // Offsets and byte counts start as zero-filled arrays, one entry per strip.
            dstOptions.setStripOffsets(new long[tilesDown]);
            dstOptions.setStripByteCounts(new long[tilesDown]);
        }
    }

    /**
     * Keeps an existing tag 278 (a negative value means the whole height). Otherwise it aims for
     * about 8192 uncompressed bytes per strip, but never fewer than 8 rows. The result is capped
     * at the image height.
     */
    private long computeRowsPerStrip(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        final int width = rendImage.getWidth();
        final int height = rendImage.getHeight();

        long rowsPerStrip;
        if (dstOptions.findTag(278) != null) {
            // use previous value
            rowsPerStrip = dstOptions.getRowsPerStrip();
            if (rowsPerStrip < 0) {
                rowsPerStrip = height;
            }
        } else {
            // compute number of rows per strip for this image by limiting the
            // uncomressed size of the strip.
            final int maxRowsPerStrip = 8192;
            // Bytes per row are bits * (samples + alpha) * width rounded up to whole bytes. 8-bit
            // RGB at width 1000 gives 3000 bytes, 8192/3000 = 2, which is raised to 8. 8-bit gray
            // at width 100 gives 100 bytes and 81 rows.
            rowsPerStrip = Math.max(Math.max(maxRowsPerStrip / ((layout.bitsPerSample * (layout.samplesPerPixel+layout.alphaIndex) * width + 7) / 8), 1), 8);
        }
        // Capping keeps a strip from exceeding the image: a 5-row image with 81 computed rows gets
        // 5.
        return Math.min(rowsPerStrip, height);
    }

    /**
     * A two-color black-and-white palette becomes grayscale. A preset 0 or 1 is kept; otherwise 1
     * is used when entry 0 is black and 0 when it is white. Every other palette gives 3.
     */
    private int resolveIndexedPhotometric(IndexColorModel icm, int photometric) {
        if (isBilevelPalette(icm)) {
            if (photometric == 1 || photometric == 0) {
                return photometric;
            }
            return icm.getRed(0) == 0 ? 1 : 0;
        }

        return 3;
    }

    /**
     * True only for exactly two gray entries, one 0 and one 255, in either order. Entries 0 and 1
     * are read before the size check, so the palette needs at least two entries.
     */
    private boolean isBilevelPalette(IndexColorModel icm) {
        int r0 = icm.getRed(0);
        int r1 = icm.getRed(1);
        return icm.getMapSize() == 2
                && r0 == icm.getGreen(0) && r0 == icm.getBlue(0)
                && r1 == icm.getGreen(1) && r1 == icm.getBlue(1)
                && (r0 == 0 || r0 == 255) && (r1 == 0 || r1 == 255) && r0 != r1;
    }

    /**
     * Maps Lab, YCbCr and CMYK color spaces to 8, 6 and 5; a null model or any other space gives
     * 1.
     */
    private int getPhotometricFromColorSpace(RenderedImage rendImage) {
        ColorModel colorModel = rendImage.getColorModel();
        if (colorModel == null) {
            return 1;
        }

        int colorSpaceType = colorModel.getColorSpace().getType();
        switch (colorSpaceType) {
            case ColorSpace.TYPE_Lab:
                return 8;
            case ColorSpace.TYPE_YCbCr:
                return 6;
            case ColorSpace.TYPE_CMYK:
                return 5;
            default:
                return 1;
        }
    }

    // tag 34665: Exif IFD pointer
    private boolean usesJpegWithExif(RenderedImage rendImage, TiffOptions2 dstOptions, SampleLayout layout) {
        // Only three 8-bit color samples with the Exif tag present can qualify. The result is true
        // only when the compression is 6; the compression-1 case sets the flag but does not by
        // itself make the result true.
        int[] sampleSize = rendImage.getSampleModel().getSampleSize();
        boolean canUseJPEGInterchangeFormat = false;
        if (layout.samplesPerPixel == 3
                && (sampleSize[0] == 8 && sampleSize[1] == 8 && sampleSize[2] == 8)) {
            final int photometric = dstOptions.getPhotometric();
            if (dstOptions.findTag(34665) != null) {
                if (dstOptions.getCompression() == 1 && (photometric == 2 || photometric == 6))
                    canUseJPEGInterchangeFormat = true;
                else if (dstOptions.getCompression() == 6)
                    canUseJPEGInterchangeFormat = true;
            }
        }
        return canUseJPEGInterchangeFormat && dstOptions.getCompression() == 6;
    }

    /**
     * Reads the "bitspPixel" property; a missing property gives 0, and a present value must be an
     * Integer.
     */
    private int getBitsPerPixelParam(Map<String, Object> imageInfo) {
        Object bitsPerPixel = imageInfo.get("bitspPixel");
        return (bitsPerPixel != null) ? (int)bitsPerPixel : 0;
    }

    /**
     * Codes 2, 3 and 4 make applyEncodingParams write 1-bit data with photometric 0, for example
     * an encoder value of 3 or 4.
     */
    private boolean isCcittCompression(int compressionScheme) {
        return compressionScheme == 3 ||
                compressionScheme == 4 ||
                compressionScheme == 2;
    }

    // supported color depths
    private final static int[] supportedBitDepths =        { 1, 4, 8, 24, 32 };
    // pixel formats: 1, 4, 8 bpp indexed, 24 bpp RGB, 32 bpp ARGB
    private final static int[] tiffDepthCodes = { 196865, 197634, 198659, 137224, 2498570 };
}
