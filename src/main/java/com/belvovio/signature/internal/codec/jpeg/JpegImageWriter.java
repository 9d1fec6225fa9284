/*
 * Adapts the project's JPEG encoder to the javax.imageio ImageWriter contract, writing one
 * BufferedImage to an AsyncStream. write builds a WritableJpegImage from the image and any
 * JpegImageMetadata, and stores its pixels either as encoder bytes or as ARGB ints. It fills a
 * JFIF density header from the image's dpiX and dpiY properties, takes a quality from its
 * encoderParameters property, and hands everything to JpegSaver through a JpegStreamWriter. Stream
 * metadata is never produced or used, and the ImageWriteParam passed to write is not read.
 */
package com.belvovio.signature.internal.codec.jpeg;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.codec.JpegSaver;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.codec.WritableJpegImage;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.jpeg.JpegStreamWriter;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.jpeg.JpegImage;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.encoding.Grouper;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.encoding.PixelEncoder;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.geometry.Rectangle;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.pixels.PixelExtractor;
import com.belvovio.signature.internal.lib.imaging.core.internal.support.ResourceDisposer;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class JpegImageWriter extends ImageWriter {
    /**
     * Matched against the first element of each encoderParameters entry to find the quality
     * setting; the text has no other use in this class.
     */
    private final String qualityParamGuid = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    private AsyncStream output;

    public JpegImageWriter(ImageWriterSpi originator) {
        super(originator);

    }

    /**
     * Only an AsyncStream or null replaces the target. Any other object throws once a target exists
     * and is ignored while none is set.
     */
    @Override
    public void setOutput(Object output) {
        // super.output is updated too, so ImageWriter.getOutput reports the same target.
        if (output instanceof AsyncStream || output == null) {
            this.output = (AsyncStream) output;
            super.output = output;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    /**
     * Nothing to free here: write disposes its stream writer and image before returning.
     */
    @Override
    public void dispose() {
    }

    /**
     * JPEG ImageWriter does not support stream metadata
     *
     * @return null
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * Default metadata wraps fresh RasterOptions; when it is passed back to write, those options
     * are used as given instead of deriving spacing from the image type.
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new JpegImageMetadata(new RasterOptions());
    }

    /**
     * JPEG ImageWriter does not support stream metadata
     *
     * @return null
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * Foreign metadata is never converted; write only honors a JpegImageMetadata instance.
     */
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }


    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException2("output == null!");
        }

        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        // Both resources start null so the finally block releases only what was created; each is
        // freed even when saving throws.
        JpegImage jpegImage = null;
        JpegStreamWriter streamWriter = null;
        try {
            jpegImage = prepareImage(image);
            // Quality is set after prepareImage, so the encoder lookup in storePixels sees the
            // options before this change.
            applyQuality(image.getRenderedImage(), jpegImage.getRasterOptions());
            // The header is written before JpegSaver writes to the same writer's output stream.
            streamWriter = new JpegStreamWriter(output);
            streamWriter.writeHeader();
            JpegSaver.save(jpegImage, streamWriter.getOutputStream(), jpegImage.getJfifHeader(), jpegImage.getExifDirectory(), jpegImage.getMetadata(), jpegImage.getRasterOptions(), jpegImage.getComment());

        } finally {
            if (streamWriter != null) {
                ResourceDisposer.dispose(streamWriter);
            }
            if (jpegImage != null) {
                jpegImage.release();
            }
        }
    }

    /**
     * The rendered image must be a BufferedImage, as it is cast for option creation and pixel
     * storage. Steps run in order: options and spacing first, since storePixels picks its encoder
     * from them, then pixels, then the density header.
     */
    private JpegImage prepareImage(IIOImage image) {

        RenderedImage sourceImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();
        WritableJpegImage imageInfo = createImageInfo((BufferedImage) sourceImage, metadata);
        storePixels((BufferedImage) sourceImage, imageInfo);
        imageInfo.setJfifHeader(applyDensity(imageInfo, sourceImage));
        return imageInfo;
    }

    private WritableJpegImage createImageInfo(BufferedImage image, IIOMetadata metadata) {
        int width = image.getWidth();
        int height = image.getHeight();
        // A JpegImageMetadata supplies its options as they are, spacing included; any other
        // metadata, or none, falls back to options with only the spacing set from the image type.
        if (metadata != null && metadata instanceof JpegImageMetadata) {
            RasterOptions metadataOptions = ((JpegImageMetadata) metadata).getMetadata();
            return new WritableJpegImage(metadataOptions, width, height);
        } else {
            RasterOptions metadataOptions = new RasterOptions();
            metadataOptions.setSpacing(getColorSpace(image));
            return new WritableJpegImage(metadataOptions, width, height);
        }
    }

    /**
     * Grayscale types map to 0 and every other type to 1, matching the reader's use of 0 for
     * grayscale and 1 for BGR output; e.g. TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED fall to the
     * default and give 1.
     */
    private int getColorSpace(BufferedImage image) {
        switch (image.getType()) {
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
                return 1;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Raw bytes from a matching PixelEncoder are loaded directly; without one, the image is
     * converted to ARGB ints and written over the full width-by-height rectangle.
     */
    private void storePixels(BufferedImage image, WritableJpegImage imageInfo) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] directPixels = encodePixels(image, imageInfo.getRasterOptions());
        if (directPixels != null) {
            imageInfo.loadBytes(directPixels);
        } else {
            int[] pixels = PixelExtractor.toArgb(image);
            imageInfo.writeRegion(new Rectangle(0, 0, width, height), pixels);
        }
    }

    private byte[] encodePixels(BufferedImage image, RasterOptions options) {
        // Grouper chooses by the image and the options; a null result makes storePixels use the
        // ARGB path.
        PixelEncoder encoder = Grouper.findEncoder(image, options);
        return (encoder != null) ? encoder.encode(image) : null;
    }

    /**
     * Expects encoderParameters as an array of two-element arrays whose second element is an
     * Integer quality, e.g. {qualityParamGuid, 85} sets quality 85, and a later matching entry
     * overrides an earlier one. A BufferedImage returns UndefinedProperty for an absent key, which
     * skips the loop.
     */
    private void applyQuality(RenderedImage image, RasterOptions metadata) {
        Object qualityObject = image.getProperty("encoderParameters");
        if (!(qualityObject.equals(BufferedImage.UndefinedProperty))) {
            Object[] qualityParameters = (Object[]) qualityObject;
            for (Object param : qualityParameters) {
                Object[] parameters = (Object[]) param;
                if (parameters[0].toString().equals(qualityParamGuid)) {
                    metadata.setQuality((Integer) parameters[1]);
                }
            }
        }
    }

    /**
     * Reuses the image's JFIF header or a new one. dpiX and dpiY must be Float values, as
     * JpegImageHelper.applyDpiProperties stores them on read, and are truncated to short, e.g.
     * 299.7f becomes 299.
     */
    private JfifHeader applyDensity(JpegImage imageInfo, RenderedImage image) {
        JfifHeader density = imageInfo.getJfifHeader();

        if (density == null) {
            density = new JfifHeader();
        }
        Object densityYObject = image.getProperty("dpiY");
        Object densityXObject = image.getProperty("dpiX");
        if (densityXObject != BufferedImage.UndefinedProperty) {
            density.setXDensity(((Float) densityXObject).shortValue());
        }
        if (densityYObject != BufferedImage.UndefinedProperty) {
            density.setYDensity(((Float) densityYObject).shortValue());
        }
        // Units are set to 1, which getDpiX and getDpiY read as dots per inch, only when at least
        // one axis was given; otherwise the header keeps its previous units.
        if (densityXObject != BufferedImage.UndefinedProperty || densityYObject != BufferedImage.UndefinedProperty) {
            density.setDensityUnits((byte) 1);
        }
        return density;
    }

    private int[] getArgbPixels(BufferedImage image, RasterOptions options) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (JpegSaver.supportsPureCmyk(options)) {
            int[] pixels = new int[width * height];
            //noinspection ConstantConditions
            byte[] imageBytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int writeIndex = 0;
            int readindex = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int c = 255 - (imageBytes[readindex++] & 0xFF);
                    int m = 255 - (imageBytes[readindex++] & 0xFF);
                    int y = 255 - (imageBytes[readindex++] & 0xFF);
                    int k = 255 - (imageBytes[readindex++] & 0xFF);
                    pixels[writeIndex++] = k | (c << 24) | (m << 16) | (y << 8);
                }
            }
            return pixels;
        } else if (JpegSaver.supportsPureCmykType3(options)) {
            int[] pixels = new int[width * height];
            //noinspection ConstantConditions
            byte[] imageBytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int writeIndex = 0;
            int readindex = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int c = 255 - (imageBytes[readindex++] & 0xFF);
                    int m = 255 - (imageBytes[readindex++] & 0xFF);
                    int y = 255 - (imageBytes[readindex++] & 0xFF);
                    int k = 255 - (imageBytes[readindex++] & 0xFF);
                    pixels[writeIndex++] = k | (c << 24) | (m << 16) | (y << 8);
                }
            }
            return pixels;
        } else {
            return PixelExtractor.toArgb(image);
        }
    }
}
