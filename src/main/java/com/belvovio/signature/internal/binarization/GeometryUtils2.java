/*
 * Angle helpers plus a direction estimate from gray levels. accumulateNeighborhood adds up, over
 * contour pixels, how strongly gray values change along four directions into a four-bin array.
 * estimateAngle turns such bins into one angle interpolated between the bin directions.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.List;

public class GeometryUtils2 {
	public static float normalizeAngle(float a) {
		// atan(tan(a)) folds any angle into (-pi/2, pi/2); the branch adds pi to negative results,
		// giving [0, pi), so -pi/4 becomes 3pi/4.
		double angle = Math.atan(Math.tan(a));
		if (angle < 0) {
			angle = Math.PI / 2 + (Math.PI / 2 - BitUtils.abs(angle));
		}
		return (float)angle;
	}

	public static float principalAngle(float a) {
		double angle = Math.atan(Math.tan(a));
		return (float)angle;
	}

	public static double normalizeAngle(double a) {
		double angle = Math.atan(Math.tan(a));
		if (angle < 0) {
			angle = Math.PI / 2 + (Math.PI / 2 - BitUtils.abs(angle));
		}
		return angle;
	}

	public static double principalAngle(double a) {
		double angle = Math.atan(Math.tan(a));
		return angle;
	}

	/**
	 * m needs at least one element; the result is true only when the largest value is exactly 0.0.
	 */
	public static boolean maxIsZero(float[] m) {
		float max = m[0];
		for (int i = 0; i < m.length; ++i) {
			if (max < m[i]) {
				max = m[i];
			}
		}
		return (0.0f == max);
	}

	public static float estimateAngle(float[]m) {
		float[] v = m.clone();

		// Bins 0 and 2, and bins 1 and 3, are perpendicular pairs; subtracting each pair's minimum
		// leaves at most one nonzero bin per pair.
		float min = BitUtils.min(v[0], v[2]);
		v[0] -= min;
		v[2] -= min;
		min = BitUtils.min(v[1], v[3]);
		v[1] -= min;
		v[3] -= min;

		float max = v[0];
		int i_max = 0;
		for (int i = 1; i < v.length; ++i) {
			if (max < v[i]) {
				max = v[i];
				i_max = i;
			}
		}

		if (v[i_max] == 0.0f) {
			return 0.0f;
		}

		// Flipping bit 1 gives the bin perpendicular to i_max (0 and 2, 1 and 3). Excluding it
		// leaves i_2 as the stronger of the two neighbouring bins.
		int extr = ((~i_max) & 2) | (i_max & 1);

		int i_2 = 0;
		float max_2 = 0.0f;
		for (int i = 0; i < v.length; ++i) {
			if (i != i_max && i != extr) {
				if (max_2 < v[i]) {
					i_2 = i;
					max_2 = v[i];
				}
			}
		}

		float scale = 1.0f;
		float ang = 0.0f;

		switch (i_max) {
			case 0:
				if (3 == i_2) {
					scale = -1.0f;
				}
				ang = 0.0f;
				break;
			case 1:
				if (0 == i_2) {
					scale = -1.0f;
				}
				ang = (float)Math.PI / 4;
				break;
			case 2:
				if (1 == i_2) {
					scale = -1.0f;
				}
				ang = (float)Math.PI / 2;
				break;
			case 3:
				if (2 == i_2) {
					scale = -1.0f;
				}
				ang = -(float)Math.PI / 4;
				break;
		}

		// Tilts toward the second bin by up to pi/8. With m = {10, 2, 0, 7}, v becomes {10, 0, 0,
		// 5}, i_max is 0 and i_2 is 3, so ang = -pi/8 * 0.5 = -pi/16.
		ang += scale * ((float)Math.PI/8 * (max_2/v[i_max]));
		return ang;
	}

	public static void accumulateNeighborhood(List<IntPoint> contours, ByteBitmap2 bmp, float[] m) {
		byte[] bits = bmp.data;
		int w = bmp.width;
		// sums of absolute differences to the centre pixel:
		// 0 vertical, 1 main diagonal, 2 horizontal, 3 anti-diagonal
		int[] gray_diff = new int[4];

		for (int c = 0; c < contours.size(); ++c) {
			int x = contours.get(c).getX();
			int y = contours.get(c).getY();

			// Border pixels are skipped because their 3x3 block would leave the bitmap; m keeps
			// its earlier sums and is only added to.
			if ((x > 0) && (y > 0) && (bmp.width-1 > x) && (bmp.height-1 > y)) {
				int i = (y - 1) * w + x - 1;
				gray_diff[1] = bits[i] & 0xff;
				++i;
				gray_diff[0] = bits[i] & 0xff;
				++i;
				gray_diff[3] = bits[i] & 0xff;
				i += w - 2;
				gray_diff[2] = bits[i] & 0xff;
				++i;
				int center = bits[i] & 0xff;
				gray_diff[0] = BitUtils.abs(gray_diff[0] - center);
				gray_diff[3] = BitUtils.abs(gray_diff[3] - center);
				gray_diff[2] = BitUtils.abs(gray_diff[2] - center);
				gray_diff[1] = BitUtils.abs(gray_diff[1] - center);
				++i;
				gray_diff[2] += BitUtils.abs((bits[i] & 0xff) - center);
				i += w - 2;
				gray_diff[3] += BitUtils.abs((bits[i] & 0xff) - center);
				++i;
				gray_diff[0] += BitUtils.abs((bits[i] & 0xff) - center);
				++i;
				gray_diff[1] += BitUtils.abs((bits[i] & 0xff) - center);

				int min = BitUtils.minOf(gray_diff[0], gray_diff[2]);
				gray_diff[0] -= min;
				gray_diff[2] -= min;
				min = BitUtils.minOf(gray_diff[1], gray_diff[3]);
				gray_diff[1] -= min;
				gray_diff[3] -= min;

				for (int k = 0; k < gray_diff.length; ++k) {
					m[k] += gray_diff[k];
				}
			}
		}
	}

}
