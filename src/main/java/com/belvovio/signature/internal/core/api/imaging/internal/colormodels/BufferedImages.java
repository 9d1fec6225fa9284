/*
 * Builds empty BufferedImages for an integer pixel-format code. createImageWithAlpha checks the
 * size, then sends each recognised code to a builder for that layout, and any other code to a
 * plain BufferedImage of the type from RasterImage2.fromPixelFormat. The 16-bit-per-channel
 * builders take their raster layout from the matching ColorModel subclasses in this package.
 * createRgba8888 and isRgba8888 share BGRA_BAND_OFFSETS, so images made by the first pass the
 * second's layout check.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.colormodels;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.core.api.imaging.internal.images.ComponentBufferedImage;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class BufferedImages {
    /**
     * Band offsets within each 4-byte pixel: band 0 (red) is read from byte 2, green from byte 1,
     * blue from byte 0 and alpha from byte 3, so memory holds B, G, R, A.
     */
    public static final int[] BGRA_BAND_OFFSETS = new int[] {2, 1, 0, 3};

    /**
     * Passes alphaRequired as false, which changes the result only for the true-colour branch.
     */
    public static BufferedImage createImage(int width, int height, int pixelFormat) {
        return createImageWithAlpha(width, height, pixelFormat, false);
    }

    public static BufferedImage createImageWithAlpha(int width, int height, int pixelFormat, boolean alphaRequired) {
        // Rejected before any format lookup, so a bad size fails the same way for every pixel
        // format.
        if (width <= 0 || height <= 0) {
            throw new ArgumentException(
                    "Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero");
        }

        // Worked out for every format, but only the two indexed builders and the fallback at the
        // end use type and bits.
        int type = RasterImage2.fromPixelFormat(pixelFormat);
        int bits = RasterImage2.getBitDepth(pixelFormat);

        // Each code below goes to its own builder. The first match returns, and a code with no
        // match falls through to the generic constructor.
        if (pixelFormat == 1060876) {
            return createRgb48(width, height);
        } else if (pixelFormat == 3424269) {
            return createRgba64(width, height);
        } else if (pixelFormat == 1851406) {
            return createArgb64(width, height);
        } else if (pixelFormat == 397319) {
            return createRgb565(width, height);
        } else if (pixelFormat == 139273) {
            return createBinary(width, height);
        } else if (pixelFormat == 2498570) {
            return createTrueColor(width, height, alphaRequired);
        } else if (pixelFormat == 925707) {
            return createGray8(width, height);
        } else if (pixelFormat == 198659) {
            return createIndexed256(width, height, type, bits);
        } else if (pixelFormat == 197634) {
            return createIndexed16(width, height, type, bits);
        }

        return new BufferedImage(width, height, type);
    }

    /**
     * The seven-argument IndexColorModel takes an int[] palette; with hasalpha true, each entry's
     * top byte is its alpha, and -1 marks no transparent index. BufferedImage accepts an
     * IndexColorModel only with TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED, so any other
     * caller-supplied type throws IllegalArgumentException.
     */
    public static BufferedImage createIndexed16(int width, int height, int type, int bits) {
        return new BufferedImage(width, height, type,
                new IndexColorModel(bits, 16, ColorPalette2.DEFAULT_16, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createIndexed256(int width, int height, int type, int bits) {
        return new BufferedImage(width, height, type,
                new IndexColorModel(bits, 256, ColorPalette2.DEFAULT_256, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createRgb565(int width, int height) {
        int redMask = 0x7C00; // '0000 0000 0000 0000 0111 1100 0000 0000'
        int greenMask = 0x03E0; // '0000 0000 0000 0000 0000 0011 1110 0000'
        int blueMask = 0x001F; // '0000 0000 0000 0000 0000 0000 0001 1111'
        int alphaMask = 0x8000; // '0000 0000 0000 0000 1000 0000 0000 0000'

        // A 16-bit DirectColorModel with these masks gives 5 bits to each colour and one alpha
        // bit, so 0xFFFF is opaque white and 0x7FFF is white with alpha clear.
        ColorModel colorModel = new DirectColorModel(
                16,
                redMask,
                greenMask,
                blueMask,
                alphaMask
        );
        // The model builds the raster, so the sample layout matches the masks; the image is not
        // premultiplied and carries no properties.
        WritableRaster raster = colorModel.createCompatibleWritableRaster(width, height);
        return new BufferedImage(colorModel, raster, false, null);
    }

    private static BufferedImage createBinary(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    private static BufferedImage createTrueColor(int width, int height, boolean alpha) {
        return new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR);
    }

    public static boolean isRgba8888(BufferedImage image) {
        // Only TYPE_CUSTOM images qualify, so a standard TYPE_4BYTE_ABGR image returns false even
        // though it also stores four bytes per pixel.
        if (image.getType() == BufferedImage.TYPE_CUSTOM && image.getColorModel() instanceof ComponentColorModel &&
                image.getSampleModel() instanceof ComponentSampleModel) {
            ComponentColorModel cm = (ComponentColorModel) image.getColorModel();
            ComponentSampleModel sm = (ComponentSampleModel) image.getSampleModel();

            // Every condition must hold: four 8-bit components, byte samples in both models, and
            // exactly the BGRA offsets that createRgba8888 uses.
            return cm.getNumComponents() == 4 &&
                    Arrays.equals(cm.getComponentSize(), new int[] {8, 8, 8, 8}) &&
                    cm.getTransferType() == sm.getTransferType() &&
                    sm.getTransferType() == DataBuffer.TYPE_BYTE &&
                    Arrays.equals(sm.getBandOffsets(), BGRA_BAND_OFFSETS);

        }

        return false;
    }

    public static BufferedImage createRgba8888(int width, int height) {
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        int[] bits = new int[] {8, 8, 8, 8};
        int[] bandOffsets = BGRA_BAND_OFFSETS;
        int dataType = DataBuffer.TYPE_BYTE;

        // Alpha is present and not premultiplied, so colour bytes are stored independently of
        // alpha.
        ComponentColorModel cm = new ComponentColorModel(cs, bits, true, false, Transparency.TRANSLUCENT,
                dataType);

        // Four interleaved bytes per pixel with no row padding; for width 10 each row takes 40
        // bytes.
        int scanlineStride = width * 4;
        WritableRaster wr = Raster.createInterleavedRaster(dataType, width, height, scanlineStride, 4, bandOffsets,
                null);
        // The image is wrapped in ComponentBufferedImage, which gives it TYPE_CUSTOM, the first
        // condition in isRgba8888.
        return new ComponentBufferedImage(cm, wr);
    }

    private static BufferedImage createGray8(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    }

    public static BufferedImage createRgb48(int width, int height) {
        // Each 16-bit-per-channel builder lets its model create the raster, so the buffer size and
        // band layout come from that model's createCompatibleWritableRaster.
        ColorModel cm = new Rgb48ColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(width, height);

        return new BufferedImage(cm, raster, false, null);
    }

    public static BufferedImage createRgba64(int width, int height) {
        ColorModel cm = new Rgba64ColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(width, height);

        return new BufferedImage(cm, raster, false, null);
    }

    public static BufferedImage createArgb64(int width, int height) {
        ColorModel cm = new Argb64ColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(width, height);

        return new BufferedImage(cm, raster, false, null);
    }
}
