/*
 * Creates BufferedImages from a width, a height and a format code. createTypedImage obtains two
 * values from RasterImage2 for that code, used as an image type and a bit count. For the specially
 * handled codes it picks a dedicated builder: RGB555, int RGB, ARGB or ABGR, premultiplied ABGR,
 * 16- and 256-entry palettes, or this package's 48- and 64-bit models. Any other code falls back
 * to a plain BufferedImage type. isRgba8888Image separately recognises one custom four-band byte
 * layout.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPalette2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class BufferedImageFactory {

    /**
     * Passes bUseAlpha false, so the ARGB/ABGR code yields TYPE_4BYTE_ABGR.
     */
    public static BufferedImage createBufferedImage(int iWidth, int iHeight, int iFormat) {
        return createTypedImage(iWidth, iHeight, iFormat, false);
    }

    public static BufferedImage createTypedImage(int iWidth, int iHeight, int iFormat, boolean bUseAlpha) {
        if (iWidth <= 0 || iHeight <= 0)
            throw new ArgumentException("Argument width[" + iWidth + "] or height[" + iHeight + "] cannot be less or equal to zero");

        BufferedImage res = null;

        // Both looked-up values are used only by the palette builders and the fallback. The
        // fallback hands iPixelFormat straight to the BufferedImage constructor, which throws
        // IllegalArgumentException for a type it does not define.
        int iPixelFormat = RasterImage2.getPixelFormatId(iFormat);
        int iBitsPerPixel = RasterImage2.getBitsPerPixel(iFormat);

        // formats that need a dedicated color model or image type
        if (iFormat == 1060876) {
            res = createRgb48Image(iWidth, iHeight);
        }
        else if (iFormat == 3424269) {
            res = createArgb64Image(iWidth, iHeight);
        } else if (iFormat == 1851406) {
            res = createArgb64PremultipliedImage(iWidth, iHeight);
        }
        else if (iFormat == 397319) {
            // create RGB 16 bit image
            res = createRgb555Image(iWidth, iHeight);
        }
        else if (iFormat == 139273) {
            // create RGB
            res = createIntRgbImage(iWidth, iHeight);
        }
        else if (iFormat == 2498570) {
            // create ARGB or ABGR
            res = createArgbOrAbgrImage(iWidth, iHeight, bUseAlpha);
        }
        else if (iFormat == 925707) {
            res = createAbgrPremultipliedImage(iWidth, iHeight);
        }
        else if (iFormat == 198659) {
            res = createIndexed256Image(iWidth, iHeight, iPixelFormat, iBitsPerPixel);
        }
        else if (iFormat == 197634) {
            res = createIndexed16Image(iWidth, iHeight, iPixelFormat, iBitsPerPixel);
        }
        else { // if all other cases fail, just create simple image
            res = new BufferedImage(iWidth, iHeight, iPixelFormat);
        }

        return res;
    }

    public static BufferedImage createIndexed16Image(int iWidth, int iHeight, int iPixelFormat, int iBitsPerPixel) {
        // Because hasAlpha is true, IndexColorModel reads ANSI_PALETTE as packed four-byte red,
        // green, blue, alpha entries, so the palette needs at least 64 bytes; -1 means no
        // transparent index. This BufferedImage constructor accepts only TYPE_BYTE_BINARY or
        // TYPE_BYTE_INDEXED as iPixelFormat.
        return new BufferedImage(iWidth, iHeight, iPixelFormat,
                new IndexColorModel(iBitsPerPixel, 16, ColorPalette2.ANSI_PALETTE,
                        0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createIndexed256Image(int iWidth, int iHeight, int iPixelFormat, int iBitsPerPixel) {
        // Same layout with 256 four-byte entries, so EXTENDED_PALETTE needs at least 1024 bytes.
        return new BufferedImage(iWidth, iHeight, iPixelFormat,
                new IndexColorModel(iBitsPerPixel, 256, ColorPalette2.EXTENDED_PALETTE,
                        0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createRgb555Image(int iWidth, int iHeight) {
        // Masks place red in bits 10-14, green in 5-9, blue in 0-4 and a one-bit alpha in bit 15.
        // Sample 0xFC00 is opaque full red, while 0x7C00 is the same red with alpha 0.
        ColorModel model = new DirectColorModel(16, 0x7c00, 0x3e0, 0x1f, 0x8000);
        WritableRaster raster = model.createCompatibleWritableRaster(iWidth, iHeight);
        return new BufferedImage(model, raster, false, null);
    }

    private static BufferedImage createIntRgbImage(int iWidth, int iHeight) {
        return new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
    }

    private static BufferedImage createArgbOrAbgrImage(int iWidth, int iHeight, boolean bUseAlpha) {
        // When true, bUseAlpha picks packed-int ARGB; when false it picks the four-byte ABGR
        // layout. Both layouts carry alpha.
        return new BufferedImage(iWidth, iHeight, bUseAlpha
                ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR);
    }

    public static boolean isRgba8888Image(BufferedImage image) {
        // Only TYPE_CUSTOM images qualify, so the predefined four-byte types never match. Both
        // models must use byte transfer, and the colour model must have four 8-bit components.
        if (image.getType() == BufferedImage.TYPE_CUSTOM
                && image.getColorModel() instanceof ComponentColorModel
                && image.getSampleModel() instanceof ComponentSampleModel) {
            ComponentColorModel colorModel = (ComponentColorModel) image.getColorModel();
            ComponentSampleModel sampleModel = (ComponentSampleModel) image.getSampleModel();

            // Band offsets {2,1,0,3} put red at byte 2, green at 1, blue at 0 and alpha at 3, so
            // each pixel is stored blue, green, red, alpha.
            return colorModel.getNumComponents() == 4 && Arrays.equals(colorModel.getComponentSize(), new int[]{8, 8, 8, 8})
                    && colorModel.getTransferType() == DataBuffer.TYPE_BYTE
                    && sampleModel.getTransferType() == DataBuffer.TYPE_BYTE
                    && Arrays.equals(sampleModel.getBandOffsets(), bgraBandOffsets);
        }

        return false;
    }

    private static BufferedImage createAbgrPremultipliedImage(int iWidth, int iHeight) {
        return new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    }

    public static BufferedImage createArgb64Image(int width, int height) {
        ColorModel model = new Argb64ColorModel();
        // The BufferedImage constructor checks the raster against the model, and Argb64ColorModel
        // accepts any raster; false declares the raster not premultiplied.
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static BufferedImage createRgb48Image(int width, int height) {
        ColorModel model = new Rgb48ColorModel();
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static BufferedImage createArgb64PremultipliedImage(int width, int height) {
        ColorModel model = new Argb64PremultipliedColorModel();
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static final int[] bgraBandOffsets = new int[] { 2, 1, 0, 3 };
}
