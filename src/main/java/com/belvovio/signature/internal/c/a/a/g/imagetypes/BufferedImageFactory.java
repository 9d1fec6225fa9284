/*
 * Builds java.awt BufferedImage instances from the pixel-format codes used by the imaging code,
 * and recognises one byte-interleaved four-channel layout. createImage first rejects non-positive
 * sizes. It then sends the format code to a dedicated builder: some builders use standard image
 * types, others pair a direct or custom color model with a raster made by that model. Codes that
 * match no builder fall back to a standard type derived from the code. The 16-bit-per-channel
 * builders rely on the color models in this package to create their rasters.
 */
package com.belvovio.signature.internal.c.a.a.g.imagetypes;

import com.belvovio.signature.internal.common.lib.core.system.imaging.Brush2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;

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
	 * Byte offset of each band within a pixel, in band order; isAbgr8888Image only accepts a
	 * sample model with exactly these offsets.
	 */
	public static final int[] BGRA_BAND_OFFSETS = new int[]{2, 1, 0, 3}; // BGRA

	public static BufferedImage createImage(int width, int height, int pixelFormat) {
		// With useIntRgb false, the 32-bit ARGB case yields a TYPE_4BYTE_ABGR image.
		return createImage(width, height, pixelFormat, false);
	}

	/**
	* Create {@link BufferedImage} of given properties
	* @param width image width
	* @param height image height
	* @param pixelFormat pixel format of the new image
	* @param useIntRgb for 32 bit ARGB make new image as TYPE_INT_ARGB instead of TYPE_4BYTE_ABGR
	* @return created {@link BufferedImage}
	*/
	public static BufferedImage createImage(int width, int height, int pixelFormat, boolean useIntRgb) {
		// Zero or negative sizes are refused before any format lookup or allocation takes place.
		if (width <= 0 || height <= 0) {
			throw new ArgumentException2("Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero");
		}
		// Both values are derived from the format code up front, but only the two indexed branches
		// and the final fallback read them.
		int colorTypeCode = RasterImageBase.toColorTypeCode(pixelFormat);
		int bitsPerPixel = RasterImageBase.getChannelBits(pixelFormat);
		if (pixelFormat == 1060876) {
			return createRgb48Image(width, height);
		} else if (pixelFormat == 3424269) {
			return createRgba64Image(width, height);
		} else if (pixelFormat == 1851406) {
			return createRgba64PremultipliedImage(width, height);
		} else if (pixelFormat == 397319) {
			return createArgb1555Image(width, height);
		} else if (pixelFormat == 139273) {
			return createRgbImage(width, height);
		} else if (pixelFormat == 2498570) {
			return createArgbImage(width, height, useIntRgb);
		} else if (pixelFormat == 925707) {
			return createArgbPremultipliedImage(width, height);
		} else if (pixelFormat == 198659) {
			return createIndexed256Image(width, height, colorTypeCode, bitsPerPixel);
		} else if (pixelFormat == 197634) {
			return createIndexed16Image(width, height, colorTypeCode, bitsPerPixel);
		} else {
			// A format code not matched above uses its derived color type code as a standard
			// BufferedImage type constant.
			return new BufferedImage(width, height, colorTypeCode);
		}
	}

	public static BufferedImage createIndexed16Image(int width, int height, int colorTypeCode, int bitsPerPixel) {
		// Sixteen-entry palette with alpha enabled and no transparent index (-1); the caller's
		// bitsPerPixel sets the index width.
		IndexColorModel palette = new IndexColorModel(bitsPerPixel, 16, Brush2.PALETTE_16, 0, true, -1, DataBuffer.TYPE_BYTE);
		return new BufferedImage(width, height, colorTypeCode, palette);
	}

	public static BufferedImage createIndexed256Image(int width, int height, int colorTypeCode, int bitsPerPixel) {
		IndexColorModel palette = new IndexColorModel(bitsPerPixel, 256, Brush2.PALETTE_256, 0, true, -1, DataBuffer.TYPE_BYTE);
		return new BufferedImage(width, height, colorTypeCode, palette);
	}

	/**
	* Argb 1555 without premultiplication 
	*/
	public static BufferedImage createArgb1555Image(int width, int height) {
		// The four values are the red, green, blue and alpha bit masks of a 16-bit packed pixel;
		// the raster comes from the model, so its layout matches the masks.
		ColorModel cm = new DirectColorModel(16, 31744, 992, 31, 32768);
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		// false marks the raster as not premultiplied, and no properties are attached.
		return new BufferedImage(cm, raster, false, null);
	}

	private static BufferedImage createRgbImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	private static BufferedImage createArgbImage(int width, int height, boolean useIntType) {
		int type = useIntType ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR;
		return new BufferedImage(width, height, type);
	}

	public static boolean isAbgr8888Image(BufferedImage bufferedImage) {
		// A standard TYPE_4BYTE_ABGR image reports its own type rather than TYPE_CUSTOM, so only
		// images built from explicit models can pass this first test.
		if (bufferedImage.getType() == BufferedImage.TYPE_CUSTOM &&
				bufferedImage.getColorModel() instanceof ComponentColorModel &&
				bufferedImage.getSampleModel() instanceof ComponentSampleModel) {
			ComponentColorModel colorModel = (ComponentColorModel) bufferedImage.getColorModel();
			ComponentSampleModel sampleModel = (ComponentSampleModel) bufferedImage.getSampleModel();
			// All conditions must hold: four 8-bit components, byte transfer type in both models,
			// and band offsets equal to BGRA_BAND_OFFSETS. With those offsets the first band (red)
			// is read from byte 2 and alpha from byte 3 of each pixel.
			if (colorModel.getNumComponents() == 4 && Arrays.equals(colorModel.getComponentSize(), new int[]{8, 8, 8, 8}) &&
					colorModel.getTransferType() == DataBuffer.TYPE_BYTE && sampleModel.getTransferType() == DataBuffer.TYPE_BYTE &&
					Arrays.equals(sampleModel.getBandOffsets(), BGRA_BAND_OFFSETS)) {
				return true;
			}
		}
		return false;
	}

	private static BufferedImage createArgbPremultipliedImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
	}

	public static BufferedImage createRgb48Image(int width, int height) {
		// The custom model supplies a three-band unsigned-short raster, so the image keeps 16 bits
		// per channel.
		ColorModel cm = new Rgb48ColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		return new BufferedImage(cm, raster, false, null);
	}

	public static BufferedImage createRgba64Image(int width, int height) {
		ColorModel cm = new Rgba64ColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		return new BufferedImage(cm, raster, false, null);
	}

	public static BufferedImage createRgba64PremultipliedImage(int width, int height) {
		ColorModel cm = new Rgba64PremultipliedColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		return new BufferedImage(cm, raster, false, null);
	}
}
