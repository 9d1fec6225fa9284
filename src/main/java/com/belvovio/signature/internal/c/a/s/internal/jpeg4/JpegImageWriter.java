/*
 * Implements the Image I/O ImageWriter contract by encoding a BufferedImage as JPEG into a
 * Stream2. write builds a JpegStreamWriter from the image and any JpegMetadata, fills it with
 * encoded bytes or raw pixels, and sets JFIF density from the image's dpi properties. It then
 * applies a quality override from an encoderParameters property and streams everything through a
 * JpegOutputWriter and TileWriter. The writer and the built image are released in a finally block
 * even when encoding fails. setOutput must receive a Stream2 before write is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg4;

import com.belvovio.signature.internal.c.a.s.internal.jpeg5.TileWriter;
import com.belvovio.signature.internal.c.a.s.internal.encoders.EncoderFactory;
import com.belvovio.signature.internal.c.a.s.internal.encoders.ImageEncoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg5.JpegStreamWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.support.ResourceReleaser;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.c.a.s.internal.codec.JpegImage;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageConverter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;

import java.awt.image.BufferedImage;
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
     * Key compared with the first element of each encoderParameters entry to find the quality
     * override.
     */
    private final String uuidKey = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    /**
     * Target stream; write refuses to run while it is null.
     */
    private Stream2 output;

    public JpegImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    /**
     * A null clears the output. Any other non-Stream2 value throws only if an output was already
     * set. A first such call leaves output null, so write then fails.
     */
    @Override
    public void setOutput(Object output) {
        if (output instanceof Stream2 || output == null) {
            this.output = (Stream2) output;
            super.output = output;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        // The default metadata wraps fresh encoder options; passing it back to write makes
        // createImageFromMetadata use those options instead of deriving subsampling from the image
        // type.
        return new JpegMetadata(new JpegEncoderOptions());
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        JpegImage jpegImage = null;
        JpegOutputWriter writer = null;
        try {
            // buildImageData casts the rendered image to BufferedImage, so the IIOImage must hold
            // a BufferedImage rather than a raster or another RenderedImage.
            jpegImage = buildImageData(image);
            // Quality is applied after the image data is built and before the output writer
            // starts.
            applyEncoderParameters(image.getRenderedImage(), jpegImage.getEncoderOptions());
            writer = new JpegOutputWriter(output);
            writer.start();
            // TileWriter emits the JPEG from the image's JFIF and EXIF headers, Huffman tables,
            // options and bounds into the started writer's stream.
            TileWriter.writeImage(jpegImage, writer.getStream(), jpegImage.getJfif(), jpegImage.getExif(), jpegImage.getHuffmanTables(), jpegImage.getEncoderOptions(), jpegImage.getBounds());
        } finally {
            // Runs on success and on failure; each resource is null-checked because an earlier
            // step may have thrown before it was created.
            if (writer != null) {
                ResourceReleaser.release(writer);
            }
            if (jpegImage != null) {
                jpegImage.dispose();
            }
        }
    }

    private JpegImage buildImageData(IIOImage source) {
        RenderedImage image = source.getRenderedImage();
        IIOMetadata metadata = source.getMetadata();
        //create the new jpeg image from scratch
        JpegStreamWriter stream = createImageFromMetadata((BufferedImage) image, metadata);
        storeImagePixels((BufferedImage) image, stream);
        //apply dpi
        stream.setJfif(applyDpiMetadata(stream, image));
        // The JpegStreamWriter itself is returned as the JpegImage that write encodes.
        return stream;
    }

    private JpegStreamWriter createImageFromMetadata(BufferedImage image, IIOMetadata metadata) {
        int width = image.getWidth();
        int height = image.getHeight();
        JpegStreamWriter res;
        // JpegMetadata supplies its wrapped options; any other metadata, or none, yields new
        // options whose subsampling comes from getColorMode. The instanceof test alone already
        // excludes null.
        if (metadata != null && metadata instanceof JpegMetadata) {
            JpegEncoderOptions fillOptions = ((JpegMetadata) metadata).getWrappedMetadata();
            res = new JpegStreamWriter(fillOptions, width, height);
        } else {
            JpegEncoderOptions fillOptions = new JpegEncoderOptions();
            fillOptions.setSubsampling(getColorMode(image));
            res = new JpegStreamWriter(fillOptions, width, height);
        }
        return res;
    }

    /**
     * Returns the subsampling value that the reader maps back to a type: 0 for the two gray types,
     * and 1 for the listed colour types and every other type, so TYPE_BYTE_INDEXED also gives 1.
     */
    private int getColorMode(BufferedImage image) {
        switch (image.getType()) {
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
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

    private void storeImagePixels(BufferedImage source, JpegStreamWriter stream) {
        int width = source.getWidth();
        int height = source.getHeight();
        // When EncoderFactory offers an encoder, its bytes are stored directly; otherwise the
        // pixels from ImageConverter are written over the whole image rectangle.
        byte[] res = encodeImageData(source, stream.getEncoderOptions());
        if (res != null) {
            stream.writeData(res);
        } else {
            int[] pixels = ImageConverter.getPixels(source);
            stream.writePixels(new Rectangle2(0, 0, width, height), pixels);
        }

    }

    private byte[] encodeImageData(BufferedImage source, JpegEncoderOptions options) {
        ImageEncoder encoder = EncoderFactory.createEncoder(source, options);
        return encoder != null ? encoder.encode(source) : null;
    }

    /**
     * Expects encoderParameters to be an array of two-element arrays. For each pair whose first
     * element's text equals uuidKey, the second element, an Integer, becomes the quality, so with
     * several matches the last one wins. An undefined property leaves the options unchanged.
     */
    private void applyEncoderParameters(RenderedImage image, JpegEncoderOptions encoderOptions) {
        Object encoderParameters = image.getProperty("encoderParameters");
        if (!encoderParameters.equals(BufferedImage.UndefinedProperty)) {
            for (Object obj : (Object[]) encoderParameters) {
                Object[] properties = (Object[]) obj;
                if (properties[0].toString().equals(uuidKey)) {
                    encoderOptions.setQuality((Integer) properties[1]);
                }
            }
        }
    }

    /**
     * Starts from the image's existing JFIF header or a new one. Each dpi property, a Float, is
     * truncated to a short, so 96.7 becomes 96. Density units become 1 when either property
     * exists, and JpegMetadataUtils reads unit 1 back as dots per inch unchanged.
     */
    private JfifHeader applyDpiMetadata(JpegImage jpegImage, RenderedImage image) {
        JfifHeader jfifHeader = jpegImage.getJfif();
        if (jfifHeader == null) {
            jfifHeader = new JfifHeader();
        }
        Object dpiX = image.getProperty("dpiX");
        Object dpiY = image.getProperty("dpiY");
        if (dpiX != BufferedImage.UndefinedProperty) {
            jfifHeader.setXDensity(((Float) dpiX).shortValue());
        }
        if (dpiY != BufferedImage.UndefinedProperty) {
            jfifHeader.setYDensity(((Float) dpiY).shortValue());
        }
        if (dpiX != BufferedImage.UndefinedProperty || dpiY != BufferedImage.UndefinedProperty) {
            jfifHeader.setDensityUnits((byte) 1);
        }
        return jfifHeader;
    }
}
