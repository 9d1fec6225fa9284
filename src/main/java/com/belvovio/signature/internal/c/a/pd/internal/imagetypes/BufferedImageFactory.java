/*
 * Builds BufferedImages from native pixel format codes. createImage rejects non-positive sizes,
 * then sends each recognized code to its own builder. Any other code falls back to a standard
 * BufferedImage of the type that ImageBase maps the code to. The custom builders pair a color
 * model from this package with the raster that model creates, so each model's
 * createCompatibleWritableRaster sets the sample layout. isBgra8 is a separate test for custom
 * images that hold four 8-bit byte components stored in blue, green, red, alpha byte order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagetypes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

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
     * Band offsets used by isBgra8. Red, green, blue and alpha sit at bytes 2, 1, 0 and 3 of each
     * pixel, so the stored order is B, G, R, A.
     */
    public static final int[] BGRA_BAND_ORDER = new int[]{2,1,0,3};

    public static BufferedImage createImage(int w, int h, int nativeFormat)
    {
        // Either dimension at zero or below throws before any format lookup, for example w=0 with
        // h=10.
        if (w <= 0 || h <= 0)
            throw new ArgumentException3("Argument width[" + w + "] or height[" + h + "] cannot be less or equal to zero");

        // Both values are derived for every code, but only the indexed builders and the final
        // fallback use them.
        int imageType = ImageBase.fromNativePixelFormat(nativeFormat);
        int pixelSize = ImageBase.extractPixelBits(nativeFormat);

        // Native values are GDI+ pixel format codes
        if (nativeFormat == 1060876) // Format48bppRgb
        {
            return createRgb48(w, h);
        }
        else if (nativeFormat == 3424269) // Format64bppArgb
        {
            return createRgba64(w, h);
        }
        else if (nativeFormat == 1851406) // Format64bppPArgb
        {
            return createPackedModel(w, h);
        }
        else if (nativeFormat == 397319) // Format16bppArgb1555
        {
            return createRgb555(w, h);
        }
        else if (nativeFormat == 139273) // Format32bppRgb
        {
            return createIntRgb(w, h);
        }
        else if (nativeFormat == 2498570) // Format32bppArgb
        {
            return createAbgr(w, h);
        }
        else if (nativeFormat == 925707) { // Format32bppPArgb
            return createAbgrPremultiplied(w, h);
        }
        else if (nativeFormat == 198659) // Format8bppIndexed
        {
            return createIndexed256(w, h, imageType, pixelSize);
        }
        else if (nativeFormat == 197634) // Format4bppIndexed
        {
            return createIndexed16(w, h, imageType, pixelSize);
        }

        // Any code not matched above, including non-indexed codes, gets the standard image type
        // from ImageBase.
        return new BufferedImage(w, h, imageType);
    }

    public static BufferedImage createIndexed16(int w, int h, int imageType, int pixelSize)
    {
        // The palette comes from ColorPalette2 with hasAlpha set and no transparent index (-1).
        // pixelSize is the bit count taken from the native format.
        return new BufferedImage(w, h, imageType, new IndexColorModel(pixelSize, 16, ColorPalette2.PALETTE_16, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createIndexed256(int w, int h, int imageType, int pixelSize)
    {
        return new BufferedImage(w, h, imageType, new IndexColorModel(pixelSize, 256, ColorPalette2.PALETTE_256, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createRgb555(int w, int h)
    {
        // A 16-bit pixel with red in bits 10–14, green in bits 5–9, blue in bits 0–4 and one alpha
        // bit at bit 15. For example, 0xFFFF is opaque white.
        ColorModel colorModel = new DirectColorModel(16, 0x7c00, 0x03e0, 0x001f, 0x8000);
        WritableRaster r = colorModel.createCompatibleWritableRaster(w, h);
        // The raster is not premultiplied and carries no properties.
        return new BufferedImage(colorModel, r, false, null);
    }

    private static BufferedImage createIntRgb(int w, int h)
    {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }

    private static BufferedImage createAbgr(int w, int h)
    {
        return new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
    }

    public static boolean isBgra8(BufferedImage image) {
        // The type and instanceof tests come first, so the && chain short-circuits before any of
        // the casts below can fail.
        return (image.getType() == BufferedImage.TYPE_CUSTOM
                && image.getColorModel() instanceof ComponentColorModel
                && image.getSampleModel() instanceof ComponentSampleModel) &&
        ((ComponentColorModel) image.getColorModel()).getNumComponents() == 4 &&
                Arrays.equals(((ComponentColorModel) image.getColorModel()).getComponentSize(), new int[]{8,8,8,8}) &&
                ((ComponentColorModel) image.getColorModel()).getTransferType() == DataBuffer.TYPE_BYTE &&
                ((ComponentSampleModel)image.getSampleModel()).getTransferType() == DataBuffer.TYPE_BYTE &&
                Arrays.equals(((ComponentSampleModel)image.getSampleModel()).getBandOffsets(), BGRA_BAND_ORDER);
    }

    private static BufferedImage createAbgrPremultiplied(int w, int h)
    {
        return new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    }

    public static BufferedImage createRgb48(int w, int h)
    {
        // The raster comes from the model itself, so its band count and offsets match what the
        // model's per-sample getters index.
        ColorModel colorModel = new Rgb48ColorModel();
        WritableRaster r = colorModel.createCompatibleWritableRaster(w, h);
        return new BufferedImage(colorModel, r, false, null);
    }

    public static BufferedImage createRgba64(int w, int h)
    {
        ColorModel colorModel = new Rgba16ColorModel();
        WritableRaster r = colorModel.createCompatibleWritableRaster(w, h);
        return new BufferedImage(colorModel, r, false, null);
    }

    public static BufferedImage createPackedModel(int w, int h)
    {
        ColorModel colorModel = new PackedColorModel();
        WritableRaster r = colorModel.createCompatibleWritableRaster(w, h);
        return new BufferedImage(colorModel, r, false, null);
    }
}
