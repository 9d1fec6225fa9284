/*
 * Extends the JDK's PNG writer to prepare images and metadata before delegating to it. write
 * converts 16-bit, some 32-bit and CMYK images into layouts that PNG can hold. When the result has
 * four non-indexed components, it rewrites the colour-type fields of the PNG metadata. It then
 * merges the image's dpiX and dpiY into the metadata as pixel sizes. Metadata wrapped in
 * PngMetadataWrapper is unwrapped first so that those fields can be edited directly.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.pngwriter;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.colorconvert.ColorMath;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.colorspaces.CmykColorSpace;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.metadata.PngMetadataWrapper;
import com.belvovio.signature.internal.runtime.Debug2;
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
 * PNG writer based on the reference PNG plug-in that converts unsupported
 * pixel formats and stores the image resolution.
 */
public class DpiPngImageWriter extends PNGImageWriter {
    /**
     * Constant to represent grayscale PNG images
     */
    final static int COLOR_GRAYSCALE = 0;
    /**
     * Constant to represent true color PNG images
     */
    final static int COLOR_RGB = 2;
    /**
     * Constant to represent indexed color PNG images
     */
    final static int COLOR_INDEXED = 3;
    /**
     * Constant to represent grayscale alpha PNG images
     */
    final static int COLOR_GRAYSCALE_ALPHA = 4;
    /**
     * Constant to represent true color alpha PNG images
     */
    final static int COLOR_RGBA = 6;

    ImageOutputStream output = null;

    public DpiPngImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output) {
        super.setOutput(output);
        // Keeps the output as an ImageOutputStream; the cast throws ClassCastException for any
        // other type.
        this.output = (ImageOutputStream) output;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage i, ImageWriteParam param) throws IIOException {
        BufferedImage img = (BufferedImage) i.getRenderedImage();

        Object bpp = img.getProperty("bitspPixel");
        // Bits per pixel come from the bitspPixel property when it is present, and from the colour
        // model's pixel size otherwise.
        int bitDepth = (bpp.equals(BufferedImage.UndefinedProperty)) ? img.getColorModel().getPixelSize() : (Integer) bpp;

        Object pixFmt = img.getProperty("pixelFormat");
        int pixelFormat = (pixFmt.equals(BufferedImage.UndefinedProperty)) ? BufferedImage.TYPE_CUSTOM : (Integer) pixFmt;

        IIOMetadata iioMetadata = i.getMetadata();
        if (iioMetadata instanceof PngMetadataWrapper) {
            iioMetadata = ((PngMetadataWrapper) iioMetadata).unwrap();
        }

        // Conversion runs before the metadata edits, so the checks below see the converted colour
        // model.
        img = convertForPng(img, bitDepth);
        if (iioMetadata != null && iioMetadata instanceof PNGMetadata) {
            PNGMetadata metaData = (PNGMetadata) iioMetadata;
            // After conversion to four non-indexed components, the stored chunks have to describe
            // RGBA. IHDR and sBIT become colour type 6, and bKGD takes its RGB form, 2. sRGB,
            // PLTE, tRNS and pHYs are dropped; pHYs can come back from the dpi merge in withDpi.
            if (!(img.getColorModel() instanceof IndexColorModel) && img.getColorModel().getNumComponents() == 4) {
                if (metaData.IHDR_present) {
                    metaData.IHDR_colorType = COLOR_RGBA;
                }
                if (metaData.bKGD_present) {
                    metaData.bKGD_colorType = COLOR_RGB;
                }
                if (metaData.sBIT_present) {
                    metaData.sBIT_colorType = COLOR_RGBA;
                }
                metaData.sRGB_present = false;
                metaData.PLTE_present = false;
                metaData.tRNS_present = false;
                metaData.pHYs_present = false;
            }
        }
        // The resolution is read from the image as passed in, not from the converted copy.
        iioMetadata = withDpi((BufferedImage) i.getRenderedImage(), iioMetadata);
        super.write(streamMetadata, new IIOImage(img, i.getThumbnails(), iioMetadata), param);
    }

    /**
     * Returns bits 8 to 15 of n, or 0 when they are all zero; for example 0x1234 gives 0x12 and
     * 0x00FF gives 0.
     */
    public static int highByte(int n) {
        return ((n & 0xff00) > 0) ? (n >> 8) & 0xff : 0;
    }

    /**
     * Both dpiX and dpiY must be Float properties. A missing or differently typed value, or a
     * failed merge, is caught and logged through Debug2, and the metadata comes back without the
     * resolution. When there is no metadata, a new PNGMetadata receives the tree.
     */
    private IIOMetadata withDpi(BufferedImage img, IIOMetadata metadata) {
        try {
            float xdpi = (Float) img.getProperty("dpiX");
            float ydpi = (Float) img.getProperty("dpiY");
            // Millimetres per pixel: 254 dpi gives 0.1.
            double dotsPerMilli = 10 * 2.54 / xdpi;
            // The vertical size uses dpiY the same way; 96 dpi on either axis gives 25.4 / 96,
            // about 0.2646 millimetres per pixel.
            double dotsPerMilli_H = 10 * 2.54 / ydpi;

            IIOMetadataNode horiz = new IIOMetadataNode("HorizontalPixelSize");
            horiz.setAttribute("value", Double.toString(dotsPerMilli));
            IIOMetadataNode vert = new IIOMetadataNode("VerticalPixelSize");
            vert.setAttribute("value", Double.toString(dotsPerMilli_H));

            IIOMetadataNode dim = new IIOMetadataNode("Dimension");
            dim.appendChild(horiz);
            dim.appendChild(vert);

            // The tree is built in the standard javax_imageio_1.0 format, whose Dimension pixel
            // sizes are given in millimetres, and is merged into the PNG metadata under that
            // format name.
            IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
            root.appendChild(dim);

            if (metadata != null) {
                metadata.mergeTree("javax_imageio_1.0", root);
            } else {
                metadata = new PNGMetadata();
                metadata.mergeTree("javax_imageio_1.0", root);
            }
        } catch (Exception e) {
            Debug2.writeRaw("PNG dpi metadata was not saved");
        }

        return metadata;
    }

    private BufferedImage convertForPng(BufferedImage img, int bitDepth) {
        Object pixFmt = img.getProperty("pixelFormat");
        int pixelFormat = (pixFmt.equals(BufferedImage.UndefinedProperty)) ? 139273 : (Integer) pixFmt;
        ColorModel colorModel = img.getColorModel();

        // This is the same test that StreamPngWriter uses: 16 bits, 32 bits with three colour
        // components and the default pixel format, or pixel format 8207. Here, though, matching
        // images become RGBA rather than RGB.
        if (bitDepth == 16 ||
                bitDepth == 32 &&
                        colorModel.getNumColorComponents() == 3 &&
                        pixelFormat == 139273 ||
                pixelFormat == 8207) {
            return ColorMath.toRgba(img);
        }

        ColorSpace cs = colorModel.getColorSpace();
        if (cs instanceof CmykColorSpace) {
            // PNG has no CMYK colour type, so CMYK images are converted to sRGB.
            ColorConvertOp cco = new ColorConvertOp(cs, ColorSpace.getInstance(ColorSpace.CS_sRGB), null);
            return cco.filter(img, null);
        }

        return img;
    }
}
