/*
 * Adapts ImageWriteHelper's encoding to the javax.imageio ImageWriter API, taking this library's
 * Stream as output. write builds a JpegImage2 context from the IIOImage, copying a color space
 * from this writer's own metadata type and densities from the dpiX and dpiY image properties into
 * a JFIF header. It then picks or reuses encoder options, applies a quality from the image's
 * encoderParameters property and hands everything to ImageWriteHelper over a ByteStream disposed
 * afterwards. The static inverted-pixel checks are also used by ImageWriteHelper to choose a pixel
 * converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageio;

import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.awtimaging.BufferedImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.colorconversion.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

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
 * Class responsible for writing an image to a stream.
 */
public class StreamImageWriter extends ImageWriter
{
    // encoder parameter id that carries the quality value
    private final String qualityParamId = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";
    /**
     * Set by setOutput and mirrored into the inherited output field; write refuses to run while it
     * is null.
     */
    private Stream output;

    public StreamImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }


    /**
     * Null clears both fields; a non-Stream value while no Stream is set changes nothing and
     * throws nothing.
     */
    @Override
    public void setOutput(Object output) {
        // a non-Stream output is rejected only once an output stream has been set
        if (output instanceof Stream || output == null) {
            this.output = (Stream) output;
            super.output = output;
        } else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return new ImageMetadata(null);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        // metadata conversion is not supported
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        // metadata conversion is not supported
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        // Both checks run before any stream is opened, so a failed call writes nothing.
        if (output == null) {
            throw new InvalidOperationException2("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        JpegImage2 imageToWrite = createImageContext(image);

        ByteStream stream = new ByteStream(output);
        try {
            // The finally block disposes the stream even when encoding throws, so the ByteStream
            // never outlives the call.
            stream.open();

            JpegOptions2 options = null;

            // retrieve params we need to re-use in the encoder
            if (imageToWrite.getInfo() == null) {
                // Without stored info, a fresh default options object is used.
                options = new JpegOptions2();
            } else {
                // Stored info is reused by reference, so the preview and thumbnail assigned as
                // chroma and luma tables, and the quality set below, stay on the context's info
                // object.
                options = imageToWrite.getInfo();
                options.setChromaTable(imageToWrite.getPreview());
                options.setLumaTable(imageToWrite.getThumbnail());
            }

            // set the actual quality
            applyEncoderQuality(image.getRenderedImage(), options);

            // The JFIF header and Exif data come from the context, and the helper writes to the
            // ByteStream's underlying stream.
            ImageWriteHelper.writeImage(imageToWrite, stream.getStream(), imageToWrite.getJfif(), imageToWrite.getExifData(), options);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Width and height come from the rendered image, and the returned context always carries a
     * JFIF header from resolveResolution.
     */
    private JpegImage2 createImageContext(IIOImage image) {
        RenderedImage renderedImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();

        // create JpegImage2
        JpegImage2 imageContext = new JpegImage2(renderedImage.getWidth(), renderedImage.getHeight(), renderedImage);

        // keep the actual color space
        if (metadata instanceof ImageMetadata && ((ImageMetadata)metadata).getImage() != null) {

            // Only metadata of this writer's own type that holds an image carries a color space;
            // any other metadata leaves the default.
            imageContext.setColorSpace(((ImageMetadata)metadata).getImage().getInfo().getMetadata());
        }

        // set resolution for the generated image
        imageContext.setJfif(resolveResolution(imageContext, renderedImage));
        return imageContext;
    }

    private void applyEncoderQuality(RenderedImage image, JpegOptions2 options) {
        // The property is expected to hold an array of two-element arrays, each an id and an
        // Integer value; only pairs whose id matches qualityParamId set the quality, and if
        // several match the last one wins.
        Object imageProp = image.getProperty("encoderParameters");
        if (!imageProp.equals(BufferedImage.UndefinedProperty)) {
            Object[] encoderParams = (Object[]) imageProp;
            for (Object property : encoderParams) {
                Object[] pair = (Object[]) property;
                if (pair[0].toString().equals(qualityParamId)) {
                    int encoderQuality = ((Integer) pair[1]);
                    // cap the quality at 100
                    encoderQuality = encoderQuality > 100 ? 100 : encoderQuality;

                    // For example 150 is stored as 100 while 75 is kept as is; values below 100
                    // are never raised.
                    options.setQuality(encoderQuality);
                }
            }
        }
    }




    /**
     * Returns the image's JfifHeader, or a new one, with the density
     * taken from the dpiX and dpiY properties of the image data.
     *
     * @param image     - JpegImage2 to create
     * @param imageData - RenderedImage object describing data for new image
     * @return instance of original or newly created JfifHeader
     */
    private JfifHeader resolveResolution(JpegImage2 image, RenderedImage imageData) {
        // Passing back the context's own header keeps any fields already set on it; only the
        // densities and units may change.
        JfifHeader jfif = image.getJfif();
        if (jfif == null) {
            jfif = new JfifHeader();
        }

        Object dpiXProp = imageData.getProperty("dpiX");
        Object dpiYProp = imageData.getProperty("dpiY");

        // only defined properties are applied
        if (dpiXProp != BufferedImage.UndefinedProperty) {
            // The properties must be Float; for example 299.6 rounds to 300, while 40000 does not
            // fit a short and becomes -25536.
            jfif.setXDensity(Integer.valueOf(Math.round((Float) dpiXProp)).shortValue());
        }
        if (dpiYProp != BufferedImage.UndefinedProperty) {
            jfif.setYDensity(Integer.valueOf(Math.round((Float) dpiYProp)).shortValue());
        }

        // mark the densities as dots per inch
        if (dpiXProp != BufferedImage.UndefinedProperty || dpiYProp != BufferedImage.UndefinedProperty) {
            jfif.setDensityUnits((byte) 1);
        }
        return jfif;
    }

    /**
     * Returns one int per pixel packed as red, green, blue, alpha from high byte to low; the
     * inverted paths need a byte-backed raster with four bytes per pixel and no row padding, read
     * row by row.
     */
    private int[] toArgbPixels(BufferedImage image, JpegImage2 imageContext) {
        int width = image.getWidth();
        int height = image.getHeight();

        // try inverted rgb(a)
        if (isInvertedRgbPixels(imageContext)) {
            int[] pixels = new int[width * height];
            byte[] rawData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

            final byte inverted = (byte) 0xFF;
            int index = 0;
            int j = 0;

            for (int i = 0; i < height; i++) {
                for (int k = 0; k < width; k++) {
                    // The subtraction binds before the mask, so each channel is 255 minus the
                    // unsigned byte, e.g. 0x10 gives 0xEF and 0x80 gives 0x7F.
                    int red = (int) (inverted - rawData[j++] & 0xFF);
                    int green = (int) (inverted - rawData[j++] & 0xFF);
                    int blue = (int) (inverted - rawData[j++] & 0xFF);
                    int alpha = (int) (inverted - rawData[j++] & 0xFF);
                    pixels[index++] = (red << 24) | (green << 16) | (blue << 8) | alpha;
                }
            }

            return pixels;
        } else if (isInvertedRgbaPixels(imageContext)) {
            ColorConverter colorConverter = new ColorConverter();

            int[] pixels = new int[width * height];
            byte[] rawData = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

            final byte inverted = (byte) 0xFF;
            int index = 0;
            int j = 0;

            byte[] colorData = new byte[4];
            byte[] convertedColorData = new byte[4];

            for (int i = 0; i < height; i++) {
                for (int k = 0; k < width; k++) {
                    int red = (int) (inverted - rawData[j++] & 0xFF);
                    int green = (int) (inverted - rawData[j++] & 0xFF);
                    int blue = (int) (inverted - rawData[j++] & 0xFF);
                    int alpha = (int) (inverted - rawData[j++] & 0xFF);

                    colorData[0] = (byte) red;
                    colorData[1] = (byte) green;
                    colorData[2] = (byte) blue;
                    colorData[3] = (byte) alpha;

                    // Each inverted four-byte color passes through the ColorConverter into a
                    // reused buffer before being packed.
                    colorConverter.convert(colorData, 0, convertedColorData, 0);

                    red = convertedColorData[0] & 0xFF;
                    green = convertedColorData[1] & 0xFF;
                    blue = convertedColorData[2] & 0xFF;
                    alpha = convertedColorData[3] & 0xFF;

                    // save and move cursor
                    pixels[index++] = (red << 24) | (green << 16) | (blue << 8) | alpha;
                    // Sets the context's sampling factor to 2 on every pixel, after which
                    // isInvertedRgbPixels rather than isInvertedRgbaPixels matches the context.
                    imageContext.getInfo().setSamplingFactor(2);
                }
            }

            return pixels;
        }

        // fall back to default converter and let it determine the actual color space and pixel data
        return BufferedImageConverter.convert(image);
    }

    /**
     * Both checks require ColorMath to be available and differ only in the sampling factor, 2 here
     * and 3 below, so at most one is true for a given context.
     */
    protected static boolean isInvertedRgbPixels(JpegImage2 imageContext) {
        return ColorMath.isAvailable() && imageContext.getInfo().getSamplingFactor() == 2;
    }

    protected static boolean isInvertedRgbaPixels(JpegImage2 imageContext) {
        return ColorMath.isAvailable() && imageContext.getInfo().getSamplingFactor() == 3;
    }
}
