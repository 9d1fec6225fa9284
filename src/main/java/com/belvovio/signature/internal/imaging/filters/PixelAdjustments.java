/*
 * Applies in-place color adjustments to packed ARGB int pixels and computes a binarization
 * threshold. Each adjustment unpacks alpha, red, green and blue from bits 31-24, 23-16, 15-8 and
 * 7-0, changes only the three color channels and repacks them, so alpha passes through unchanged.
 * The methods are static and independent and keep no state between calls.
 */
package com.belvovio.signature.internal.imaging.filters;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class PixelAdjustments {
	public static void applyGamma(int[] pixels, float gamma_r, float gamma_g, float gamma_b) {
		byte[] r_array = new byte[256];
		byte[] g_array = new byte[256];
		byte[] b_array = new byte[256];

		// Lookup tables reduce the per-pixel work to three array reads. Entry i is 255 * (i /
		// 255)^(1 / gamma) + 0.5, capped at 255; e.g. gamma 2 and i 64 give about 128.25 before
		// conversion to an integer.
		for (int i = 0; i < 256; i++) {
			r_array[i] = TypeHelper.toByte(Integer.valueOf(MathUtil.min(255, TypeHelper.toInt(
					Double.valueOf((255.0D * MathUtil.pow(i / 255.0D, 1.0D / gamma_r) + 0.5D)), 14))), 9);

			g_array[i] = TypeHelper.toByte(Integer.valueOf(MathUtil.min(255, TypeHelper.toInt(
					Double.valueOf((255.0D * MathUtil.pow(i / 255.0D, 1.0D / gamma_g) + 0.5D)), 14))), 9);

			b_array[i] = TypeHelper.toByte(Integer.valueOf(MathUtil.min(255, TypeHelper.toInt(
					Double.valueOf((255.0D * MathUtil.pow(i / 255.0D, 1.0D / gamma_b) + 0.5D)), 14))), 9);
		}

		int index = 0;
		for (int remaining = pixels.length; remaining > 0; ++index, --remaining) {
			int pixel = pixels[index];

			int alpha = pixel >> 24 & 255;
			int r = pixel >> 16 & 255;
			int g = pixel >> 8 & 255;
			int b = pixel & 255;

			r = TypeHelper.toInt(r_array[r], 6);

			g = TypeHelper.toInt(g_array[g], 6);

			b = TypeHelper.toInt(b_array[b], 6);

			pixels[index] = alpha << 24 | r << 16 | g << 8 | b;
		}
	}

	public static void adjustBrightness(int[] pixels, int depth) {
		// Depth is clamped to -255..255 and added to each channel, and the result is clamped to
		// 0..255; e.g. depth 50 turns red 230 into 255 and 10 into 60.
		if (depth < -255) {
			depth = -255;
		}
		if (depth > 255) {
			depth = 255;
		}

		int index = 0;
		for (int remaining = pixels.length; remaining > 0; ++index, --remaining) {
			int pixel = pixels[index];

			int alpha = pixel >> 24 & 255;
			int red = pixel >> 16 & 255;
			int green = pixel >> 8 & 255;
			int blue = pixel & 255;

			red += depth;
			if (red < 0) {
				red = 0;
			}
			if (red > 255) {
				red = 255;
			}

			green += depth;
			if (green < 0) {
				green = 0;
			}
			if (green > 255) {
				green = 255;
			}

			blue += depth;
			if (blue < 0) {
				blue = 0;
			}
			if (blue > 255) {
				blue = 255;
			}

			pixels[index] = (alpha << 24 | red << 16 | green << 8 | blue);
		}
	}

	public static void adjustContrast(int[] pixels, float depth) {
		if (depth < -100.0F) {
			depth = -100.0F;
		}
		if (depth > 100.0F) {
			depth = 100.0F;
		}

		// Depth maps to a squared factor: 50 gives 1.5 * 1.5 = 2.25, 0 gives 1, and -100 gives 0,
		// which sets every channel to 127.5 before conversion.
		float contrast = (100.0F + depth) / 100.0F;

		contrast *= contrast;

		for (int index = 0; index < pixels.length; index++) {
			int pixel = pixels[index];

			int alpha = pixel >> 24 & 0xFF;
			int red = pixel >> 16 & 0xFF;
			int green = pixel >> 8 & 0xFF;
			int blue = pixel & 0xFF;

			float r = red / 255.0F;
			float g = green / 255.0F;
			float b = blue / 255.0F;

			// Stretches each channel around the midpoint 0.5; e.g. 200 with factor 2.25 becomes
			// (0.784 - 0.5) * 2.25 + 0.5 ≈ 1.14, times 255 ≈ 290, then clamped to 255.
			r = (r - 0.5F) * contrast + 0.5F;
			r *= 255.0F;

			g = (g - 0.5F) * contrast + 0.5F;
			g *= 255.0F;

			b = (b - 0.5F) * contrast + 0.5F;
			b *= 255.0F;

			if (r < 0.0F) {
				r = 0.0F;
			}
			if (r > 255.0F) {
				r = 255.0F;
			}

			if (g < 0.0F) {
				g = 0.0F;
			}
			if (g > 255.0F) {
				g = 255.0F;
			}

			if (b < 0.0F) {
				b = 0.0F;
			}
			if (b > 255.0F) {
				b = 255.0F;
			}

			pixels[index] = (alpha << 24
					| TypeHelper.toInt(TypeHelper.toByte(Float.valueOf(r), 13), 6) << 16
					| TypeHelper.toInt(TypeHelper.toByte(Float.valueOf(g), 13), 6) << 8
					| TypeHelper.toInt(TypeHelper.toByte(Float.valueOf(b), 13), 6));
		}
	}

	// Picks the luminance level that maximizes the between-class variance (Otsu's method).
	public static byte computeOtsuThreshold(int[] pixels) {
		int[] histogram = new int[256];

		for (int argb : pixels) {
			// Luminance uses the Rec. 709 weights, which sum to 1, so it stays within the 256
			// histogram bins.
			int d = TypeHelper.toInt(0.2126D * (argb >> 16 & 0xFF) + 0.7152D *
					(argb >> 8 & 0xFF) + 0.0722D *
					(argb & 0xFF), 14);
			histogram[d]++;
		}

		int total = pixels.length;

		float sum = 0.0F;
		for (int t = 0; t < 256; t++) {
			sum += (t * histogram[t]);
		}

		float sumB = 0.0F;
		int wB = 0;
		int wF = 0;

		float varMax = 0.0F;
		int threshold = 0;

		// As t rises, the background count wB grows and wF shrinks. Levels before the first filled
		// bin are skipped and the loop stops once no pixels lie above t, so an empty array or a
		// one-level image yields 0.
		for (int t = 0; t < 256; t++) {
			wB += histogram[t];
			if (wB == 0) {
				continue;
			}
			wF = total - wB;
			if (wF == 0) {
				break;
			}

			sumB += (t * histogram[t]);

			float mB = sumB / wB;
			float mF = (sum - sumB) / wF;

			float varBetween = TypeHelper.toFloat(wB, 9) * wF * (mB - mF) * (mB - mF);

			// The strict comparison keeps the lowest t among equal maxima.
			if (varBetween > varMax) {
				varMax = varBetween;
				threshold = t;
			}
		}

		return TypeHelper.toByte(Integer.valueOf(threshold), 9);
	}
}
