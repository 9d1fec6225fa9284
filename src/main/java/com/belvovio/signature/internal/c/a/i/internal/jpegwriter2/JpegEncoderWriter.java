/*
 * Extends the JDK's built-in JPEG writer to prepare each image before encoding. write reads
 * optional image properties for bit depth, pixel format and quality, and builds explicit JPEG
 * write parameters. convertColorModel then turns a CMYK image into linear RGB and repacks direct
 * or component RGB rasters into a 24-bit packed RGB image without alpha. The result goes to the
 * superclass with the original thumbnails and no image metadata.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegwriter2;

import com.sun.imageio.plugins.jpeg.JPEGImageWriter;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.spi.ImageWriterSpi;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.colorspace.CmykColorSpace;

import sun.awt.image.ByteInterleavedRaster;

public class JpegEncoderWriter extends JPEGImageWriter
{
    /**
     * Compared with the first element of each encoderParameters entry; the matching entry's second
     * element is read as a quality from 0 to 100.
     */
    private final String encoderKey = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";

    public JpegEncoderWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider);
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    @Override
    public void write(IIOMetadata streanMetadata, IIOImage image, ImageWriteParam param) throws IOException
    {
        RenderedImage inputImage = image.getRenderedImage();

        Object propbitPix = inputImage.getProperty("bitspPixel");
        // Bit depth comes from the bitspPixel property, or from the color model when the property
        // is absent or 0; for example, a TYPE_INT_RGB image reports 24.
        int bitPix = propbitPix.equals(BufferedImage.UndefinedProperty) ? inputImage.getColorModel().getPixelSize() : (Integer)propbitPix;
        if (bitPix == 0)
        {
            bitPix = inputImage.getColorModel().getPixelSize();
        }

        Object propColorModel = inputImage.getProperty("pixelFormat");
        int pixelFormat = propColorModel.equals(BufferedImage.UndefinedProperty) ? 0 : (Integer)propColorModel;

        JPEGImageWriteParam jpegParams = new JPEGImageWriteParam(Locale.getDefault());
        // Explicit mode is required before setCompressionQuality may be called. When no entry
        // matches, the parameter's default quality stays.
        jpegParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);

        Object encoderParameters = inputImage.getProperty("encoderParameters");
        if (!encoderParameters.equals(BufferedImage.UndefinedProperty))
        {
            for (Object quality: (Object[])encoderParameters)
            {
                Object[] q = (Object[])quality;
                if (q[0].toString().equals(encoderKey))
                {
                    // The percentage is scaled to the 0 to 1 range; for example, 85 becomes 0.85.
                    // A value outside 0 to 100 makes this call throw IllegalArgumentException.
                    jpegParams.setCompressionQuality((Integer)q[1] / 100f);
                }
            }
        }

        // Standard Huffman tables, the default progressive setting and the "JPEG" compression type
        // are fixed for every write.
        jpegParams.setOptimizeHuffmanTables(false);
        jpegParams.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        jpegParams.setCompressionType("JPEG");

        inputImage = convertColorModel(inputImage, pixelFormat, bitPix);

        // The caller's image metadata is replaced by null, so only the converted pixels and the
        // original thumbnails reach the superclass.
        super.write(streanMetadata, new IIOImage(inputImage, image.getThumbnails(), null), jpegParams);
    }

    /**
     * The input must be a BufferedImage. A model with at most three color components at 24 or more
     * bits is repacked into a new 24-bit RGB image; any other image is returned as it is, after
     * any CMYK conversion.
     */
    private RenderedImage convertColorModel(RenderedImage inputImage, int pixelFormat, int bitPix)
    {
        RenderedImage image = inputImage;
        ColorModel cm = ((BufferedImage)image).getColorModel();
        ColorSpace cs = cm.getColorSpace();

        // CMYK sources are converted to linear RGB first
        if (cs instanceof CmykColorSpace)
        {
            // The CMYK image is converted by ColorConvertOp into a new image in the linear RGB
            // space, and the original is left unchanged.
            ColorConvertOp converOP = new ColorConvertOp(cs, ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB), null);
            image = converOP.filter((BufferedImage)image, null);
        }

        if (cm instanceof DirectColorModel)
        {
            Raster raster = ((BufferedImage)image).getRaster();
            DataBuffer dataBuffer = raster.getDataBuffer();
            ColorModel newColorModel = null;
            DirectColorModel dm = (DirectColorModel)cm;

            SinglePixelPackedSampleModel rgbSampleModel = null;

            // Reuses the source data buffer under a three-band packed sample model that keeps the
            // source RGB masks but has no alpha band, so no pixels are copied; for example, an
            // ARGB int image loses its 0xFF000000 band.
            if (dm.getNumColorComponents() <= 3 && bitPix >= 24)
            {
                newColorModel = new DirectColorModel(24, dm.getRedMask(), dm.getGreenMask(), dm.getBlueMask());
                int[] bandMasks = new int[] {((DirectColorModel)newColorModel).getRedMask(),
                        ((DirectColorModel)newColorModel).getGreenMask(),
                        ((DirectColorModel)newColorModel).getBlueMask()};
                rgbSampleModel = new SinglePixelPackedSampleModel(3, image.getWidth(), image.getHeight(), bandMasks);
                WritableRaster wRaster = Raster.createWritableRaster(rgbSampleModel, dataBuffer, null);
                BufferedImage rgbImage = new BufferedImage(newColorModel, wRaster, ((BufferedImage)image).isAlphaPremultiplied(), null);
                image = rgbImage;
                return image;
            }
        }

        if (cm instanceof ComponentColorModel)
        {
            Raster raster = ((BufferedImage)image).getRaster();
            DataBuffer dataBuffer = raster.getDataBuffer();
            ColorModel newColorModel = null;
            ComponentColorModel dm = (ComponentColorModel)cm;
            DataBuffer newRGBDataBuffer = null;
            SinglePixelPackedSampleModel rgbSampleModel = null;

            if (dm.getNumColorComponents() <= 3 && bitPix >= 24)
            {
                // Component models are repacked into the fixed 0xRRGGBB int layout.
                newColorModel = new DirectColorModel(24, 0x00ff0000, 0x0000ff00, 0x000000ff);
                int[] bandMasks = new int[] {((DirectColorModel)newColorModel).getRedMask(),
                        ((DirectColorModel)newColorModel).getGreenMask(),
                        ((DirectColorModel)newColorModel).getBlueMask()};
                rgbSampleModel = new SinglePixelPackedSampleModel(3, image.getWidth(), image.getHeight(), bandMasks);
                // An int buffer is reused as is. Any other buffer type gets a fresh one of
                // width*height ints, which is filled from the source pixels.
                newRGBDataBuffer = dataBuffer instanceof DataBufferInt ?
                        dataBuffer : new DataBufferInt(image.getWidth() * image.getHeight());

                // Each pixel's components are gathered, using per-band offsets when the raster is
                // a ByteInterleavedRaster, and packed as alpha, red, green, blue; the 24-bit masks
                // then ignore alpha. For example, an opaque 3-byte BGR pixel with blue 0x10, green
                // 0x20 and red 0x30 gives 0xFF302010.
                if (dataBuffer instanceof DataBufferByte)
                {
                    DataBufferByte byteBuffer = (DataBufferByte)dataBuffer;
                    for (int i = 0; i < byteBuffer.getNumBanks(); i++)
                    {
                        byte[] bytePixels = byteBuffer.getData(i);
                        int pixLength = dm.getNumComponents();
                                int colorComponentCount = dm.getNumColorComponents();
                        for (int intIdx = 0; intIdx < bytePixels.length; intIdx += pixLength)
                        {
                            int value = 0;
                            byte[] bytes = new byte[pixLength];
                            if (raster instanceof ByteInterleavedRaster)
                            {
                                int[] pixelOffsets = ((ByteInterleavedRaster)raster).getDataOffsets();
                                for (int cmpIdx = 0; cmpIdx < pixLength; cmpIdx++)
                                {
                                    bytes[cmpIdx] = bytePixels[intIdx + pixelOffsets[cmpIdx]];
                                }
                            }
                            else
                            {
                                System.arraycopy(bytePixels, intIdx, bytes, 0, pixLength);
                            }

                            value = value | ((int)dm.getAlpha(bytes)) << 24;
                            value = value | ((int)dm.getRed(bytes)) << 16;
                            value = value | ((int)dm.getGreen(bytes)) << 8;
                            value = value | ((int)dm.getBlue(bytes));
                            ((DataBufferInt)newRGBDataBuffer).setElem(0, intIdx / pixLength, value);
                        }
                    }
                }
                else if (!(dataBuffer instanceof DataBufferInt))
                {
                    int width = image.getWidth();
                    for (int y = 0; y < image.getHeight(); y++)
                    {
                        for (int x = 0; x < width; x++)
                        {
                            newRGBDataBuffer.setElem(0, y * width + x, ((BufferedImage)image).getRGB(x, y));
                        }
                    }
                }

                // The new raster wraps either the source's own int buffer or the buffer filled
                // above.
                WritableRaster wRaster = Raster.createWritableRaster(rgbSampleModel, newRGBDataBuffer, null);
                BufferedImage rgbImage = new BufferedImage(newColorModel, wRaster, ((BufferedImage)image).isAlphaPremultiplied(), null);
                image = rgbImage;
            }
        }

        // Models that are neither direct nor component, or that fail the component or bit-depth
        // test, are returned without repacking.
        return image;
    }
}
