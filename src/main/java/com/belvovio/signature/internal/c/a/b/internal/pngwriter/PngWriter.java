/*
 * Writes a BufferedImage as PNG by handing it to a PNGImageWriter after adjusting its pixels and
 * metadata. setOutput passes the destination to that writer and keeps it cast to
 * ImageOutputStream, and the writer needs its output set before write, as any ImageWriter does.
 * write takes bits per pixel from the "bitspPixel" property or the color model, then unwraps
 * WrappedMetadata. It then converts pixels in convertColorSpace, rewrites chunk color types for
 * four-component results, merges DPI from the source image and passes everything on.
 */
package com.belvovio.signature.internal.c.a.b.internal.pngwriter;

import com.belvovio.signature.internal.codecs.internal.color.ColorSpaces;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.codecs.internal.metadata.WrappedMetadata;
import com.belvovio.signature.internal.codecs.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.sun.imageio.plugins.png.PNGImageWriter;
import com.sun.imageio.plugins.png.PNGMetadata;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes PNG images, adjusting their color type and DPI metadata.
 */
public class PngWriter {
    /**
     * Color type codes of the PNG IHDR chunk; write sets image chunks to the RGBA code and the
     * background chunk to the RGB code.
     */
    final static int colorTypeGray = 0;
    final static int colorTypeRgb = 2;
    final static int colorTypeIndexed = 3;
    final static int colorTypeGrayAlpha = 4;
    final static int colorTypeRgba = 6;

    private PNGImageWriter writer;
    ImageOutputStream output = null;

    public PngWriter(ImageWriterSpi originatingProvider) {
        writer = new PNGImageWriter(originatingProvider);
    }

    public void setOutput(Object output) {
        writer.setOutput(output);
        // The cast runs after the writer already has its output, so an object that is not an
        // ImageOutputStream throws ClassCastException here.
        this.output = (ImageOutputStream) output;
    }

    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IIOException {
        BufferedImage bufImage = (BufferedImage) image.getRenderedImage();
        // A missing property yields BufferedImage.UndefinedProperty, so the color model's pixel
        // size is used instead, e.g. 8 for an 8-bit indexed image.
        int bitsPerPixel = bufImage.getProperty("bitspPixel").equals(BufferedImage.UndefinedProperty) ? bufImage.getColorModel().getPixelSize()
                : (Integer) bufImage.getProperty("bitspPixel");
		  int pixelFormat = bufImage.getProperty("pixelFormat").equals(BufferedImage.UndefinedProperty)
				  ? 0 : (Integer) bufImage.getProperty("pixelFormat");

        IIOMetadata metadata = image.getMetadata();
        // Unwrapping lets the PNGMetadata check below see the inner object.
        if (metadata instanceof WrappedMetadata) {
            metadata = ((WrappedMetadata) image.getMetadata()).getWrappedMetadata();
        }

        // The chunk edits below test the converted image, so a 16-bit source turned into int ARGB
        // has four components and is marked RGBA.
        BufferedImage bufImagePictureSws = convertColorSpace(bufImage, bitsPerPixel);

        if (metadata != null && metadata instanceof PNGMetadata) {
            PNGMetadata pngMetadata = (PNGMetadata) metadata;
            // for 32 bit truecolor image with alpha
            if (!(bufImagePictureSws.getColorModel() instanceof IndexColorModel) && bufImagePictureSws.getColorModel().getNumComponents() == 4) {
                // Four non-indexed components means three colors plus alpha, and only chunks
                // already present are given the matching color type.
                if (pngMetadata.IHDR_present) {
                    pngMetadata.IHDR_colorType = colorTypeRgba;
                }
                if (pngMetadata.bKGD_present) {
                    pngMetadata.bKGD_colorType = colorTypeRgb;
                }
                if (pngMetadata.sBIT_present) {
                    pngMetadata.sBIT_colorType = colorTypeRgba;
                }
                // Clearing these flags keeps the source's palette, transparency, sRGB and physical
                // size chunks out of the file; withDpiMetadata can set the pixel size again
                // through the standard tree.
                pngMetadata.sRGB_present = false;
                pngMetadata.PLTE_present = false;
                pngMetadata.tRNS_present = false;
                pngMetadata.pHYs_present = false;
            }

        }
        // DPI is read from the original image, since the converted image may not carry its properties.
        metadata = withDpiMetadata(bufImage, metadata);

        IIOImage iioImage = new IIOImage(bufImagePictureSws, image.getThumbnails(), metadata);
        writer.write(streamMetadata, iioImage, param);
    }

    public static int extractHighByte(int value) {
        // Returns bits 8 to 15, e.g. 0x1234 gives 0x12 and 0x00FF gives 0.
        return ((value & 0xff00) > 0) ? (value >> 8) & 0xff : 0;
    }

    /**
     * A missing dpiX or dpiY property is UndefinedProperty, so the Float cast throws; any
     * exception is logged and whatever metadata was assigned by then is returned, possibly null.
     */
    private IIOMetadata withDpiMetadata(BufferedImage image, IIOMetadata metadata) {
        try {
            float xDpi = (Float) image.getProperty("dpiX");
            float yDpi = (Float) image.getProperty("dpiY");
            // Divides 25.4 by the dpi, giving millimetres per pixel, so 254 dpi gives 0.1.
            double dotsPerMilli = 10 * 2.54 / xDpi;
            // Vertical size uses dpiY the same way, e.g. 96 dpi gives about 0.2646 millimetres per
            // pixel.
            double horizontalDotsPerIndex = 10 * 2.54 / yDpi;

            IIOMetadataNode dpiX = new IIOMetadataNode("HorizontalPixelSize");
            dpiX.setAttribute("value", Double.toString(dotsPerMilli));

            IIOMetadataNode dpiY = new IIOMetadataNode("VerticalPixelSize");
            dpiY.setAttribute("value", Double.toString(horizontalDotsPerIndex));

            IIOMetadataNode dpiNode = new IIOMetadataNode("Dimension");
            dpiNode.appendChild(dpiX);
            dpiNode.appendChild(dpiY);

            IIOMetadataNode standardTree = new IIOMetadataNode("javax_imageio_1.0");
            standardTree.appendChild(dpiNode);
            if (metadata != null) {
                metadata.mergeTree("javax_imageio_1.0", standardTree);
            } else {
                // With no source metadata a fresh PNGMetadata is made so the DPI is still written.
                metadata = new PNGMetadata();
                metadata.mergeTree("javax_imageio_1.0", standardTree);
            }
        } catch (Exception ignored) {
            Debug2.writeRaw("PNG dpi metadata was not saved");
        }
        return metadata;
    }

	
    /**
     * Converts to int ARGB when bits per pixel is 16, when it is 32 with three color components
     * and pixel format 139273 (also the default when the property is absent), or when pixel format
     * is 8207. An int ARGB image with neither property has 32 bits and three color components, so
     * it is converted. Other images pass through, except that a ColorSpaces color space goes to
     * sRGB in a new image made by ColorConvertOp.
     */
    private BufferedImage convertColorSpace(BufferedImage bufImagePicture, int bitsPerPixel) {
        BufferedImage bufImagePictureSws = null;
		  int c_pixelFormatRgb = 139273;
		  int c_pixelFormatWidePixelFormat = c_pixelFormatRgb;
		  int pixelFormat = bufImagePicture.getProperty("pixelFormat").equals(BufferedImage.UndefinedProperty)
				  ? c_pixelFormatWidePixelFormat : (Integer) bufImagePicture.getProperty("pixelFormat");
        ColorModel cm = bufImagePicture.getColorModel();

        if ((bitsPerPixel == 16)
                || ((bitsPerPixel == 32) && (cm.getNumColorComponents() == 3) && (pixelFormat == c_pixelFormatWidePixelFormat) || ((pixelFormat == 8207)))) {
        	bufImagePictureSws = JavaImageHelper.convertToIntArgb(bufImagePicture);
        } else {
            bufImagePictureSws = bufImagePicture;
            ColorSpace cs = cm.getColorSpace();
            if (cs instanceof ColorSpaces){
                ColorConvertOp op = new ColorConvertOp(cs,
                        ColorSpace.getInstance(ColorSpace.CS_sRGB), null);
                bufImagePictureSws = op.filter(bufImagePictureSws, null);
            }
        }
        return bufImagePictureSws;
    }
}
