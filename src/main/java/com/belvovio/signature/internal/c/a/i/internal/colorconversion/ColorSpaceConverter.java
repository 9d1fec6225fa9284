/*
 * Converts images between CIE Lab and sRGB in place, reading the pixel array as three interleaved
 * doubles per pixel over width times height pixels. Each public method checks for null, rewrites
 * every pixel through XYZ in one pass, and returns the same image it was given. The shared
 * constants hold the Lab companding threshold and slope used in both directions.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorconversion;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImage2;

public final class ColorSpaceConverter {
	/**
	 * Threshold on the cubed value; at or below it, the linear segment with slope LINEAR_SCALE and
	 * offset LAB_OFFSET (16/116) takes the place of the cube or cube root.
	 */
	private static final double EPSILON = 0.008856;
	private static final double LINEAR_SCALE = 7.787d;
	private static final double LAB_OFFSET = (double) 16 / 116;
	private static final double GAMMA_INVERSE = 1 / 2.4;
	private static final double ONE_THIRD = 1 / 3d;

	private ColorSpaceConverter() {
	}

	/**
	 * Converts CIE Lab image into sRGB image.
	 *
	 * @param labImage the Lab source image
	 * @return converted image
	 * @throws ArgumentNullException if labImage is {@code null}
	 */
	public static RasterImage2 labToRgb(RasterImage2 labImage) {
		labToRgbInPlace(labImage);
		return labImage;
	}

	private static void labToRgbInPlace(RasterImage2 labImage) {
		if (labImage == null) {
			throw new ArgumentNullException();
		}

		double[] pixels = labImage.getPixels();
		for (int i = (labImage.getWidth() * labImage.getHeight()) - 1; i >= 0; i--) {
			int subscript = i * 3;

			double a = pixels[subscript + 1];
			double b = pixels[subscript + 2];

			// L is turned into f(Y), and a and b offset it to f(X) and f(Z); for L=100, a=b=0 all
			// three are 1, giving X=0.95047, Y=1, Z=1.08883 below.
			double l = (pixels[subscript] + 16) * (1d / 116);
			double a2 = l + a * 0.002;
			double b2 = l - b * 0.005;

			l = (l * l * l <= EPSILON) ? (l - LAB_OFFSET) * (1 / LINEAR_SCALE)
					: l * l * l;
			a2 = (a2 * a2 * a2 <= EPSILON) ? (a2 - LAB_OFFSET) * (1 / LINEAR_SCALE)
					: a2 * a2 * a2;
			b2 = (b2 * b2 * b2 <= EPSILON) ? (b2 - LAB_OFFSET) * (1 / LINEAR_SCALE)
					: b2 * b2 * b2;

			// XYZ relative to the reference white
			double x = a2 * 95.047 * 0.01;
			double y = l * 100d * 0.01;
			double z = b2 * 108.883 * 0.01;

			// A 3x3 matrix turns XYZ into linear R, G and B, reusing a, b and l as scratch; gamma
			// encoding follows, and slots 0, 1 and 2 receive R, G and B.
			a = x * 3.2406 + y * -1.5372 + z * -0.4986;
			b = x * -0.9689 + y * 1.8758 + z * 0.0415;
			l = x * 0.0557 + y * -0.2040 + z * 1.0570;

			a2 = a > 0.0031308 ? 1.055 * MathUtils.pow(a, GAMMA_INVERSE) - 0.055
					: 12.92 * a;
			b2 = b > 0.0031308 ? 1.055 * MathUtils.pow(b, GAMMA_INVERSE) - 0.055
					: 12.92 * b;
			l = l > 0.0031308 ? 1.055 * MathUtils.pow(l, GAMMA_INVERSE) - 0.055
					: 12.92 * l;

			pixels[subscript] = a2;
			pixels[subscript + 1] = b2;
			pixels[subscript + 2] = l;
		}
	}

	/**
	 * Converts RGB image into lab image.
	 *
	 * @param rgbImage the source RGB image
	 * @return converted image
	 * @throws ArgumentNullException if rgbImage is {@code null}
	 */
	public static RasterImage2 rgbToLab(RasterImage2 rgbImage) {
		rgbToLabInPlace(rgbImage);
		return rgbImage;
	}

	private static void rgbToLabInPlace(RasterImage2 rgbImage) {
		if (rgbImage == null) {
			throw new ArgumentNullException();
		}
		final int YYY = 100;
		final double XXX = 0.01;

		double[] pixels = rgbImage.getPixels();
		for (int i = (rgbImage.getWidth() * rgbImage.getHeight()) - 1; i >= 0; i--) {
			int subscript = i * 3;

			double a = pixels[subscript];
			double b = pixels[subscript + 1];
			double l = pixels[subscript + 2];

			// Each channel, taken as 0..1, is linearized and scaled to 0..100 by YYY; white
			// (1,1,1) becomes 100 in every channel.
			double a2 = a > 0.04045 ? MathUtils.pow(
					((a + 0.055) * (1 / 1.055)), 2.4) * YYY : a
					* ((1d / 12.92)) * YYY;
			double b2 = b > 0.04045 ? MathUtils.pow(
					((b + 0.055) * (1 / 1.055)), 2.4) * YYY : b
					* ((1d / 12.92)) * YYY;
			double l2 = l > 0.04045 ? MathUtils.pow(
					((l + 0.055) * (1 / 1.055)), 2.4) * YYY : l
					* ((1d / 12.92)) * YYY;

			a = (a2 * 0.4124 + b2 * 0.3576d + l2 * 0.1805) * 0.010521110608435826;
			b = (a2 * 0.2126 + b2 * 0.7152 + l2 * 0.0722) * XXX;
			l = (a2 * 0.0193 + b2 * 0.1192 + l2 * 0.9505) * 0.009184170164304804;

			a2 = a > EPSILON ? MathUtils.pow(a, ONE_THIRD) : ((LINEAR_SCALE * a) + LAB_OFFSET);
			b2 = b > EPSILON ? MathUtils.pow(b, ONE_THIRD) : ((LINEAR_SCALE * b) + LAB_OFFSET);
			l2 = l > EPSILON ? MathUtils.pow(l, ONE_THIRD) : ((LINEAR_SCALE * l) + LAB_OFFSET);

			// Slot 0 gets L from f(Y), slot 1 gets a from f(X) minus f(Y), and slot 2 gets b from
			// f(Y) minus f(Z); white has Y=1 after XXX, so L = 116*1 - 16 = 100.
			pixels[subscript] = (116 * b2) - 16;
			pixels[subscript + 1] = (500 * (a2 - b2));
			pixels[subscript + 2] = (200 * (b2 - l2));
		}
	}
}
