package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.codecs.lib.base.internal.color.IccColorSpace;
import com.belvovio.signature.internal.codecs.lib.base.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.codecs.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegStreamWriter;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;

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

/**
 * The Class GifImageWriter.
 */
@Deprecated
public class GifImageWriter extends ImageWriter {

    /**
     * The Constant encoderParameterKey.
     */
    private final String encoderParameterKey = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";

    /**
     * The output.
     */
    private com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream output;

    /**
     * Instantiates a new gif image writer.
     *
     * @param originator the originator
     */
    public GifImageWriter(ImageWriterSpi originator) {
        super(originator);
    }

    /**
     * Sets the output.
     *
     * @param output the new output
     */
    @Override
    public void setOutput(Object output) {
        // Only an AsyncStream is taken as output. Any other object, null included, is ignored
        // while no output is set and throws IllegalArgumentException once one is set; the previous
        // output is kept either way.
        if (output instanceof com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream) {
            this.output = (com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream) output;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    /**
     * Gets the default stream metadata.
     *
     * @param param the param
     * @return the default stream metadata
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        // No stream metadata is produced, and write never reads its streamMetadata argument.
        return null;
    }

    /**
     * Gets the default image metadata.
     *
     * @param imageType the image type
     * @param param the param
     * @return the default image metadata
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new JpegImageMetadata(null);
    }

    /**
     * Convert stream metadata.
     *
     * @param inData the in data
     * @param param the param
     * @return the IIO metadata
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * Convert image metadata.
     *
     * @param inData the in data
     * @param imageType the image type
     * @param param the param
     * @return the IIO metadata
     */
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * Write.
     *
     * @param streamMetadata the stream metadata
     * @param image the image
     * @param param the param
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {

        // setOutput must have been given an AsyncStream first. The image is converted before the
        // stream writer is created, so a conversion failure happens before begin is called on the
        // output.
        if (output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        JpegImage2 jpegImageSource = createRasterImage(image);

        JpegStreamWriter fileCreator = new JpegStreamWriter(output);
        try {
            // begin must precede writing to getStream. close runs in finally, so the writer is
            // closed even when encoding throws.
            fileCreator.begin();
            JpegOptions2 jpegOptions = null;
            if (jpegImageSource.getJpegOptions() == null) {
                jpegOptions = new JpegOptions2();
            } else {
                // The image's own options object is reused. Its color mode and restart interval
                // are copied into it, so the image keeps the updated values afterwards.
                jpegOptions = jpegImageSource.getJpegOptions();
                jpegOptions.setColorMode(jpegImageSource.getColorMode());
                jpegOptions.setRestartInterval(jpegImageSource.getRestartInterval());
            }
            // Applied after the options are chosen, so a quality from the encoderParameters
            // property overrides the quality already in the options.
            applyEncoderParameters(image.getRenderedImage(), jpegOptions);
            JpegWriteHelper.writeJpeg(jpegImageSource, fileCreator.getStream(), jpegImageSource.getJfifHeader(), jpegImageSource.getExifData(),
                    jpegOptions);
        } finally {
            fileCreator.close();
        }
    }

    /**
     * Creates the raster image.
     *
     * @param image the image
     * @return the jpeg image
     */
    private JpegImage2 createRasterImage(IIOImage image) {
        // The rendered image must be a BufferedImage, because both branches cast it.
        RenderedImage renderedImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();
        int width = renderedImage.getWidth();
        int height = renderedImage.getHeight();
        JpegImage2 jpegImageForWrite = null;
        // With JpegImageMetadata holding an image, that image is reused and its whole width by
        // height area is overwritten. Its color mode decides how the pixels are converted.
        // Otherwise a new image is built from the extracted pixels.
        if (metadata != null && metadata instanceof JpegImageMetadata && ((JpegImageMetadata) metadata).getImage() != null) {
            jpegImageForWrite = ((JpegImageMetadata) metadata).getImage();
            int[] pixels = convertPixels((BufferedImage) renderedImage, jpegImageForWrite);
            jpegImageForWrite.savePixels(new Rectangle2(0, 0, width, height), pixels);
        } else {
            int[] pixels = com.belvovio.signature.internal.codecs.lib.base.internal.pixels.PixelExtractor.extractPixels((BufferedImage) renderedImage);
            jpegImageForWrite = new JpegImage2(width, height, pixels);
        }
        // An existing JFIF header is kept, and only its density comes from the dpiX and dpiY
        // properties.
        jpegImageForWrite.setJfifHeader(readResolution(jpegImageForWrite, renderedImage));
        return jpegImageForWrite;
    }

    /**
     * Apply encoder parameters.
     *
     * @param renderedImage the rendered image
     * @param jpegOptions the jpeg options
     */
    private void applyEncoderParameters(RenderedImage renderedImage, JpegOptions2 jpegOptions) {
        // The property is expected to be an Object[] of Object[] entries shaped {key, Integer}. An
        // entry whose key's string equals encoderParameterKey sets the quality, and if several
        // match, the last one wins.
        Object valuesArray = null;
        if (!(valuesArray = renderedImage.getProperty("encoderParameters"))
                .equals(BufferedImage.UndefinedProperty)) {
            for (Object values : (Object[]) valuesArray) {
                Object[] parameterValues = (Object[]) values;
                if (parameterValues[0].toString().equals(encoderParameterKey)) {
                    jpegOptions.setQuality(((Integer) parameterValues[1]).intValue());
                }
            }
        }
    }

    /**
     * Read resolution.
     *
     * @param jpegImage the jpeg image
     * @param renderedImage the rendered image
     * @return the jfif header
     */
    private com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader readResolution(JpegImage2 jpegImage, RenderedImage renderedImage) {
        com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader jfif = jpegImage.getJfifHeader();
        if (jfif == null) {
            jfif = new com.belvovio.signature.internal.c.a.b.internal.jpeg2.JfifHeader();
        }
        Object dpiX = renderedImage.getProperty("dpiX");
        Object dpiY = renderedImage.getProperty("dpiY");
        // DPI values must be Float and are truncated to short, so 96.7 becomes 96. Density units
        // are set only when at least one of the two is defined.
        if (dpiX != java.awt.image.BufferedImage.UndefinedProperty)
            jfif.setXDensity(((Float) dpiX).shortValue());
        if (dpiY != BufferedImage.UndefinedProperty)
            jfif.setYDensity(((Float) dpiY).shortValue());
        if (dpiX != BufferedImage.UndefinedProperty || dpiY != BufferedImage.UndefinedProperty)
            jfif.setDensityUnits((byte) 1); // always dpi
        return jfif;
    }

    /**
     * Convert pixels.
     *
     * @param bufImage the buf image
     * @param jpegImage the jpeg image
     * @return the int[]
     */
    private int[] convertPixels(BufferedImage bufImage, JpegImage2 jpegImage) {
        final int width = bufImage.getWidth();
        final int height = bufImage.getHeight();
        // The CMYK paths read the raster's byte buffer directly. It must be a DataBufferByte
        // holding exactly four bytes per pixel, row after row with no padding.
        if (isCmyk(jpegImage)) {
            final int[] pixels = new int[width * height];
            final byte[] pixelsBytes =
                    ((DataBufferByte) bufImage.getRaster().getDataBuffer()).getData();
            int pixOfs = 0;
            int pixrofs = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each byte is inverted and the four are packed with the first byte highest:
                    // bytes 0, 255, 128, 10 give 0xFF007FF5.
                    int A = ((255 - (pixelsBytes[pixOfs++] & 0xff)) << 24);
                    int B = ((255 - (pixelsBytes[pixOfs++] & 0xff)) << 16);
                    int C = ((255 - (pixelsBytes[pixOfs++] & 0xff)) << 8);
                    int D = ((255 - (pixelsBytes[pixOfs++] & 0xff)));
                    pixels[pixrofs++] = (A | B | C | D);
                }
            }
            return pixels;
        } else if (isCmykAlpha(jpegImage)) {
            IccColorSpace iccConverter = new IccColorSpace();
            final int[] pixels = new int[width * height];
            final byte[] pixelsBytes = ((DataBufferByte) bufImage.getRaster().getDataBuffer()).getData();
            int pixOfs = 0;
            int pixrofs = 0;
            byte[] toCvt = new byte[4];
            byte[] cvtted = new byte[4];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Bytes are inverted as in the CMYK branch, then run through IccColorSpace,
                    // and packed in the same order.
                    toCvt[0] = (byte) (255 - (pixelsBytes[pixOfs++] & 0xff));
                    toCvt[1] = (byte) (255 - (pixelsBytes[pixOfs++] & 0xff));
                    toCvt[2] = (byte) (255 - (pixelsBytes[pixOfs++] & 0xff));
                    toCvt[3] = (byte) (255 - (pixelsBytes[pixOfs++] & 0xff));
                    iccConverter.convert(toCvt, 0, cvtted, 0);
                    int A = ((cvtted[0] & 0xff) << 24);
                    int B = ((cvtted[1] & 0xff) << 16);
                    int C = ((cvtted[2] & 0xff) << 8);
                    int D = ((cvtted[3] & 0xff));
                    pixels[pixrofs++] = (A | B | C | D);
                    jpegImage.getJpegOptions().setColorMode(2);
                }
            }
            return pixels;
        } else {
            int[] pixels = com.belvovio.signature.internal.codecs.lib.base.internal.pixels.PixelExtractor.extractPixels(bufImage);
            return pixels;
        }
    }

    /**
     * Checks if is cmyk.
     *
     * @param img the img
     * @return true, if is cmyk
     */
    protected static boolean isCmyk(JpegImage2 img) {
        // Both checks need environment support for pure CMYK. Without it, every color mode takes
        // the PixelExtractor path.
        return JavaImageHelper.isEnvSupportPureCmyk() && img.getJpegOptions().getColorMode() == 2; // cmyk
    }

    /**
     * Checks if is cmyk alpha.
     *
     * @param img the img
     * @return true, if is cmyk alpha
     */
    protected static boolean isCmykAlpha(JpegImage2 img) {
        return JavaImageHelper.isEnvSupportPureCmyk() && img.getJpegOptions().getColorMode() == 3; // cmyka

    }
}
