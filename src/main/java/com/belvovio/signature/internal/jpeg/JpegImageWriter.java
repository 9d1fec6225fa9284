/*
 * Encodes a BufferedImage to JPEG through the javax.imageio ImageWriter contract, writing to the
 * library's Stream set by setOutput. write builds a JpegImage, either fresh from ARGB pixels or by
 * refilling the image carried in JpegMetadata from JpegImageReader2, so its options, profiles and
 * headers are kept. Resolution properties update the JFIF header, an encoderParameters property
 * can override quality, and JpegSaver then emits the segments and scan data. The static CMYK and
 * YCCK tests are shared with JpegSaver, which uses them to pick the pixel packer.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.colorconversion.YcckConverter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.IntRectangle;
import com.belvovio.signature.internal.lib.imaging.api.codecs.conversion.ArgbConverter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JfifData;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegImage;
import com.belvovio.signature.internal.lib.imaging.api.codecs.jpegcore.JpegStreamWriter;
import com.belvovio.signature.internal.lib.imaging.api.codecs.options.JpegOptions;
import com.belvovio.signature.internal.lib.imaging.api.codecs.platform.ImageIoSupport;
import com.belvovio.signature.internal.lib.imaging.api.system.io.Stream;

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
     * Compared with the first element of each encoderParameters entry; only entries whose first
     * element's string equals it set the quality.
     */
    private final String encoderParamKey = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    private Stream output;

    public JpegImageWriter(ImageWriterSpi spi) {
        super(spi);
    }

    @Override
    public void setOutput(Object out) {
        // Only a Stream or null is stored; null clears the output, so write fails until a new one
        // is set.
        if (out instanceof Stream || out == null) {
            this.output = (Stream) out;
            super.output = out;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        // Does nothing :)
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new JpegMetadata(null);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        // does nothing
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        // does nothing
        return null;
    }

    @Override
    public void write(IIOMetadata metadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException("output == null!");
        }

        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        JpegImage jpegImage = this.buildJpegImage(image);

        JpegStreamWriter wordWriter = new JpegStreamWriter(this.output);
        try {
            wordWriter.writeHeader();

            // Images without options get defaults; otherwise the parsed options are reused, with
            // the image's CMYK profile as target and its RGB profile as source colour space, which
            // JpegSaver reads for chroma-sampling value 3.
            JpegOptions options = null;
            if (jpegImage.getJpegOptions() == null) {
                options = new JpegOptions();
            } else {
                options = jpegImage.getJpegOptions();
                options.setTargetColorSpace(jpegImage.getCmykProfile());
                options.setSourceColorSpace(jpegImage.getRgbProfile());
            }

            // Runs after the options are chosen, so a quality given in the image properties
            // overrides the reused or default one.
            this.applyEncoderParams(image.getRenderedImage(), options);
            JpegSaver.saveJpeg(jpegImage, wordWriter.getBaseStream(), jpegImage.getJfifData(), jpegImage.getExif(), options);
        } finally {
            // Disposed in finally so the writer is released even if encoding throws.
            wordWriter.dispose();
        }
    }

    /**
     * Requires the rendered image to be a BufferedImage, since it is cast. The JFIF header built
     * from its properties is then attached through setExifData.
     */
    private JpegImage buildJpegImage(IIOImage image) {
        RenderedImage renderedImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();
        int width = renderedImage.getWidth();
        int height = renderedImage.getHeight();

        int[] pixelsData = null;
        JpegImage jpegImage;
        // The instanceof test alone also covers null metadata. Any other metadata type, or
        // JpegMetadata carrying no parsed image, falls back to a new image built from ARGB pixels.
        if (metadata == null || !(metadata instanceof JpegMetadata)
                || ((JpegMetadata) metadata).getJpegData() == null) {
            pixelsData = ArgbConverter.toArgb((BufferedImage) renderedImage);
            jpegImage = new JpegImage(width, height, pixelsData);
        } else {
            jpegImage = ((JpegMetadata) metadata).getJpegData();
            pixelsData = this.extractPixels((BufferedImage) renderedImage, jpegImage);
            // The parsed image keeps its headers and options but receives the new pixels over the
            // full width-by-height rectangle.
            jpegImage.setPixels(new IntRectangle(0, 0, width, height), pixelsData);
        }

        JfifData fileHeader = this.buildJfifInfo(jpegImage, renderedImage);
        jpegImage.setExifData(fileHeader);
        return jpegImage;
    }

    /**
     * Expects the encoderParameters property to be an Object array of Object arrays, each holding
     * a key first and an Integer quality second; when several entries match, the last one wins. An
     * undefined property leaves the options untouched.
     */
    private void applyEncoderParams(RenderedImage image, JpegOptions options) {
        Object encoderParams = image.getProperty("encoderParameters");
        if (!encoderParams.equals(BufferedImage.UndefinedProperty)) {
            for (Object obj : (Object[]) encoderParams) {
                Object[] param = (Object[]) obj;
                if (param[0].toString().equals(this.encoderParamKey)) {
                    options.setQuality((Integer) param[1]);
                }
            }
        }
    }

    /**
     * Starts from the image's existing JFIF data or a new one, then copies dpiX and dpiY, which
     * must be Float values; shortValue truncates, so 96.7 becomes 96.
     */
    private JfifData buildJfifInfo(JpegImage jpegImage, RenderedImage image) {
        JfifData fileHeader = jpegImage.getJfifData();
        if (fileHeader == null) {
            fileHeader = new JfifData();
        }

        Object resX = image.getProperty("dpiX");
        Object resY = image.getProperty("dpiY");

        if (resX != BufferedImage.UndefinedProperty) {
            fileHeader.setXDensity(((Float) resX).shortValue());
        }

        if (resY != BufferedImage.UndefinedProperty) {
            fileHeader.setYDensity(((Float) resY).shortValue());
        }

        // The version is set only when at least one density came from the properties.
        if (resX != BufferedImage.UndefinedProperty || resY != BufferedImage.UndefinedProperty) {
            fileHeader.setVersion((byte) 0x0101);
        }

        return fileHeader;
    }

    /**
     * Converts the raster to packed ints in the layout the chosen packer expects. The CMYK and
     * YCCK branches require a DataBufferByte with four interleaved bytes per pixel; other images
     * go through ArgbConverter.
     */
    private int[] extractPixels(BufferedImage bufferedImage, JpegImage jpegImage) {
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();
        if (isCmykJpeg(jpegImage)) {
            int[] argbPixels = new int[width * height];
            int index = 0;

            byte[] data = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
            int indx = 0;

            int c = 0;
            int m = 0;
            int y = 0;
            int k = 0;

            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {

                    // Each byte is inverted before packing, so raw bytes 0, 255, 128, 10 give 255,
                    // 0, 127, 245, stored as 0xFF007FF5 with the first byte highest.
                    c = 255 - (data[indx++] & 0xff);
                    m = 255 - (data[indx++] & 0xff);
                    y = 255 - (data[indx++] & 0xff);
                    k = 255 - (data[indx++] & 0xff);
                    argbPixels[index++] =
                            (c << 24) | (m << 16) | (y << 8) | k;
                }
            }
            return argbPixels;
        } else if (isYcckJpeg(jpegImage)) {
            YcckConverter converter = new YcckConverter();
            int[] argbPixels = new int[width * height];
            int index = 0;
            byte[] data = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
            int indx = 0;
            byte[] in = new byte[4];
            byte[] out = new byte[4];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Bytes are inverted as in the CMYK branch, converted through four-byte
                    // buffers reused for every pixel, and packed with the first output byte
                    // highest.
                    in[0] = (byte) (255 - (data[indx++] & 0xff));
                    in[1] = (byte) (255 - (data[indx++] & 0xff));
                    in[2] = (byte) (255 - (data[indx++] & 0xff));
                    in[3] = (byte) (255 - (data[indx++] & 0xff));
                    converter.convert(in, 0, out, 0);

                    argbPixels[index++] = (out[0] & 0xff) << 24 | (out[1] & 0xff) << 16 | (out[2] & 0xff) << 8 | (out[3] & 0xff);
                    // Once any pixel is converted, the options switch to value 2, so JpegSaver
                    // then treats the image as CMYK and skips its value-3 marker branch; an image
                    // of zero width or height keeps value 3.
                    jpegImage.getJpegOptions().setChromaSampling(2);
                }
            }
            return argbPixels;
        } else {
            return ArgbConverter.toArgb(bufferedImage);
        }
    }

    /**
     * Both tests depend on ImageIoSupport.isAvailable(); when it returns false neither matches,
     * and pixel extraction and packing fall back to the generic ARGB path.
     */
    protected static boolean isCmykJpeg(JpegImage jpegImage) {
        return ImageIoSupport.isAvailable() && jpegImage.getJpegOptions().getChromaSampling() == 2;
    }

    protected static boolean isYcckJpeg(JpegImage jpegImage) {
        return ImageIoSupport.isAvailable() && jpegImage.getJpegOptions().getChromaSampling() == 3;
    }
}
