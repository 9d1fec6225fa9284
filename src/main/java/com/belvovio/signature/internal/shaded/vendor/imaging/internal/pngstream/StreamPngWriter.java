/*
 * Writes a BufferedImage as PNG to a library Stream by building a PngImage2 and compression
 * options from the image's colour model and its dpiX and dpiY properties. write stores the
 * optional bitspPixel and pixelFormat properties in fields, and needsConversion reads them later
 * in the same call, so those fields describe only the current write. Images of 48 or 64 bits per
 * pixel skip the encoder and go through DpiPngImageWriter wrapped around the same Stream.
 * setOutput must receive a Stream before write is called, or write throws
 * InvalidOperationException.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.pngstream;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.colorconvert.ColorMath;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.pngwriter.DpiPngImageWriter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.imageformat.BufferedImageFormatter;
import com.belvovio.signature.internal.c.a.i.internal.options.CompressionOptions;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.graphics.StreamOutputAdapter;
import com.belvovio.signature.internal.imaging.cache.ColorPalette2;
import com.belvovio.signature.internal.imaging.cache.PhysicalDimensions;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class StreamPngWriter extends ImageWriter {

    private Stream output = null;
    private int pixelFormat;
    private int bitDepth;

    public StreamPngWriter(ImageWriterSpi spi) {
        super(spi);
    }

    /**
     * Only Stream targets are accepted. Any other non-null object raises IllegalArgumentException,
     * and null leaves the previously set Stream in place.
     */
    @Override
    public void setOutput(Object output) {
        if (output instanceof Stream) {
            this.output = (Stream) output;
        } else if (output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    /**
     * @return null
     */
    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * @return null
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    /**
     * @return null
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    /**
     * @return null
     */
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

        BufferedImage img = (BufferedImage) image.getRenderedImage();
        // Without a bitspPixel property the colour model's pixel size is used; for example a
        // TYPE_4BYTE_ABGR image gives 32.
        bitDepth = (img.getProperty("bitspPixel").equals(BufferedImage.UndefinedProperty)) ? img.getColorModel().getPixelSize() : (Integer) (img.getProperty("bitspPixel"));
        // An absent pixelFormat property defaults to 139273, the value that needsConversion
        // compares against.
        pixelFormat = (img.getProperty("pixelFormat").equals(BufferedImage.UndefinedProperty)) ? 139273 : (Integer) (img.getProperty("pixelFormat"));
        // Bit depths of 48 and 64 go to the fallback writer before any conversion or header
        // building takes place here.
        if (bitDepth == 48 || bitDepth == 64) {
            writeFallback(streamMetadata, image, param);
            return;
        }

        this.encodeImage(convertIfNeeded(img), image.getMetadata());
    }

    private void encodeImage(BufferedImage bufferedImage, IIOMetadata metadata) {
        PngImage2 image = new PngImage2(bufferedImage.getWidth(), bufferedImage.getHeight());
        CompressionOptions options = buildHeader(bufferedImage, metadata);
        image.setPalette(options.getPalette());
        // The alpha-premultiplied flag is set from whether the colour model has alpha at all.
        image.setAlphaPremultiplied(bufferedImage.getColorModel().hasAlpha());

        // Only TYPE_4BYTE_ABGR images feed their pixels through BufferedPixelSource. Other types
        // get a cache sized to the image, in the format chosen by BufferedImageFormatter.
        if (bufferedImage.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
            image.setSource(new BufferedPixelSource(bufferedImage, options));
        } else {
            image.resizeCache(image.getSize(), BufferedImageFormatter.getFormat(bufferedImage));
        }

        PngImage2.writeImage(output, image, options);
    }

    /**
     * The strategy holds a PNG colour type. It is 3 (indexed), with the palette copied from every
     * entry of the IndexColorModel; 2 (truecolour) when there is no alpha; otherwise 6 (truecolour
     * with alpha). The bit depth is the pixel size for indexed images and the first component's
     * size otherwise, narrowed to a byte.
     */
    private CompressionOptions buildHeader(BufferedImage source, IIOMetadata metadata) {
        CompressionOptions options = new CompressionOptions();
        // Compression level 1 is used for every image written through this path.
        options.setCompressionLevel(1);

        if (source.getColorModel() instanceof IndexColorModel) {
            options.setStrategy(3);
            options.setBitDepth((byte) source.getColorModel().getPixelSize());
            IndexColorModel colorModel = (IndexColorModel) source.getColorModel();
            int[] rgb = new int[colorModel.getMapSize()];
            colorModel.getRGBs(rgb);
            options.setPalette(new ColorPalette2(rgb));
        } else if (!source.getColorModel().hasAlpha()) {
            options.setStrategy(2);
            options.setBitDepth((byte) source.getColorModel().getComponentSize(0));
        } else {
            options.setStrategy(6);
            options.setBitDepth((byte) source.getColorModel().getComponentSize(0));
        }

        // Resolution is attached only when dpiX or dpiY was set to a non-zero value. Each property
        // that is present must be a Number, or the cast throws.
        PhysicalDimensions dimensions = new PhysicalDimensions();

        Object horizontalResolutionObj = source.getProperty("dpiX");
        Object verticalResolutionObj = source.getProperty("dpiY");

        if (horizontalResolutionObj != BufferedImage.UndefinedProperty) {
            dimensions.setHorizontalResolution(((Number) horizontalResolutionObj).doubleValue());
        }

        if (verticalResolutionObj != BufferedImage.UndefinedProperty) {
            dimensions.setVerticalResolution(((Number) verticalResolutionObj).doubleValue());
        }

        if (dimensions.getHorizontalResolution() != 0 || dimensions.getVerticalResolution() != 0) {
            options.setPhysicalDimensions(dimensions);
        }

        return options;
    }

    private BufferedImage convertIfNeeded(BufferedImage image) {
        if (needsConversion(image)) {
            return ColorMath.toRgb(image);
        }
        return image;
    }

    /**
     * && binds tighter than ||, so conversion to RGB happens in three cases: 16 bits; 32 bits with
     * three colour components and the default pixel format; or pixel format 8207 at any depth. For
     * example, a 32-bit image with three colour components and no pixelFormat property is
     * converted.
     */
    private boolean needsConversion(BufferedImage image) {
        return bitDepth == 16 ||
                bitDepth == 32 &&
                        image.getColorModel().getNumColorComponents() == 3 &&
                        pixelFormat == 139273 ||
                pixelFormat == 8207;
    }

    /**
     * Wraps the Stream in an adapter so the ImageIO-based writer can target it, and flushes the
     * adapter once that writer returns.
     */
    private void writeFallback(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        StreamOutputAdapter outputAdapter = new StreamOutputAdapter(output);
        DpiPngImageWriter writer = new DpiPngImageWriter(this.originatingProvider);
        writer.setOutput(outputAdapter);
        writer.write(streamMetadata, image, param);
        outputAdapter.flush();
    }
}
