/*
 * Quantizes channels of pixels in an ARGB image in place where they differ noticeably from a
 * neighbour, as a smoothing step before lossless encoding. smoothImage derives a starting bit
 * count from quality and runs smoothPass once for each count down to 1, and each pass reads the
 * result of the one before. A pass keeps a rolling three-row window of dst in rows, so every
 * neighbourhood test sees values from before that pass while smoothed pixels go straight to dst.
 * The outer rows and columns are never changed.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Image smoother.
 */
public final class LimitedSmoother
{
	private static final int MAX_LIMIT_BITS = 5;
	private static final int MIN_SIZE = 64;

	/*Select number of smoothing passes from quality parameter.*/
	private static int limitBitsFor(int quality)
	{
		// Quality 0 gives 5 bits and quality 100 gives 0, in which case no pass runs; the asserts
		// in smoothImage expect a result from 0 to 5.
		return MAX_LIMIT_BITS - quality / 20;
	}

	/* Checks whether every channel of pixel differs from predict by less than limit.
	*/
	private static boolean withinLimit(int pixel, int predict, int limit)
	{
		for (int i = 0; i < 4; ++i)
		{
			int diff = ((pixel >> (i * 8)) & 0xff) - ((predict >> (i * 8)) & 0xff);
			// The limit is exclusive, and alpha is tested along with the three colour channels.
			if (diff >= limit || diff <= -limit) return false;
		}

		return true;
	}

	/*Checks whether the pixel at pos is close to its left, right, upper and lower neighbours.*/
	private static boolean isSmoothNeighborhood(int[] rows, int pos1, int pos2, int pos3, int pos, int limit)
	{
		return withinLimit(rows[pos2 + pos], rows[pos2 + pos - 1], limit) &&
			withinLimit(rows[pos2 + pos], rows[pos2 + pos + 1], limit) &&
			withinLimit(rows[pos2 + pos], rows[pos1 + pos], limit) &&
			withinLimit(rows[pos2 + pos], rows[pos3 + pos], limit);
	}

	/*Picks the quantized value of one channel with the lowest cost.*/
	private static int smoothChannel(int orig, int bits)
	{
		int predictMin = 256;
		int[] smoothedPredict = new int[] { 0 };
		int[] predictCost = new int[] { 0 };
		int smoothedVal = orig;

		// Smoothen the pixel.
		for (int k = -1; k <= 1; ++k)
		{
			int best_pred = 0;
			int best_cost = 0;
			// Candidates are orig minus one quantum of 1 << bits, orig itself and orig plus one
			// quantum, clamped into a byte; the shifted ones cost 1 extra, and strict < keeps the
			// earliest of equal costs.
			int curVal = ArrayUtils.toClampedByte((double)orig + k * (1 << bits)) & 0xFF;
			smoothedPredict[0] = best_pred;
			predictCost[0] = best_cost;
			computeSmoothed(orig, curVal, bits, smoothedPredict, predictCost);
			best_pred = smoothedPredict[0];
			best_cost = predictCost[0];
			best_cost += k == 0 ? 0 : 1;
			if (best_cost < predictMin)
			{
				predictMin = best_cost;
				smoothedVal = best_pred;
			}
		}

		return smoothedVal;
	}

	private static void computeSmoothed(int orig, int curVal, int bits, int[] smoothedPredict, int[] predictCost)
	{
		// Clears the low bits and refills them with the top bits; with bits 3 and orig 100 the
		// candidates 92, 100 and 108 give 90, 99 and 107 at costs 21, 2 and 15, so 99 is picked.
		int pred = ((curVal & ~((1 << bits) - 1)) | (curVal >> (8 - bits)));
		smoothedPredict[0] = pred;
		predictCost[0] = 2 * MathUtils.abs(orig - pred);
	}

	/*Smooths each of the four channels of a pixel.*/
	private static int smoothPixel(int pix, int bits)
	{
		// Alpha is extracted with >>> so the sign bit does not spill into the channel value.
		return (smoothChannel(pix >>> 24, bits) << 24) |
			(smoothChannel((pix >> 16) & 0xff, bits) << 16) |
			(smoothChannel((pix >> 8) & 0xff, bits) << 8) |
			smoothChannel((pix) & 0xff, bits);
	}

	private static void smoothPass(int limitBits, int[] rows, int w, int h, ArgbStore dst)
	{
		int limit = 1 << limitBits;
		int curRow = w, nextRow = (w << 1);
		int prevRow = 0;

		// Rows 0 and 1 fill the prev and cur slots; each loop step then loads row y + 1 into the
		// next slot before row y is touched, so the window holds values from before this pass.
		IntBuffer.copyToIntArray(dst, 0L, rows, 0L, w * 2L);

		for (int y = 1; y < h - 1; ++y)
		{
			int wy = y * w;
			IntBuffer.copyToIntArray(dst, wy + w, rows, nextRow, w);
			for (int x = 1; x < w - 1; ++x)
			{
				// Only pixels with some channel at least limit away from one of the four
				// neighbours are smoothed.
				if (isSmoothNeighborhood(rows, prevRow, curRow, nextRow, x, limit)) continue;

				int smPix = smoothPixel(rows[curRow + x], limitBits);
				dst.set(wy + x, smPix);
			}
			// Rotates the three slots so the old prev slot receives the next row.
			int tmp = prevRow;
			prevRow = curRow;
			curRow = nextRow;
			nextRow = tmp;
		}
	}

	public static void smoothImage(int width, int height, int quality, ArgbStore dst)
	{
		int[] rows = new int[3 * width];
		int limitBits = limitBitsFor(quality);
		Debug2.assertTrue(limitBits >= 0, "Does not meet the condition limitBits >= 0");
		Debug2.assertTrue(limitBits <= MAX_LIMIT_BITS, "Does not meet the condition limitBits <= MaxLimitBits");

		// Images under 64 pixels in both dimensions, or with fewer than 3 rows, are left
		// untouched; otherwise quality 0 runs passes at 5, 4, 3, 2 and 1 bits.
		if ((width >= MIN_SIZE || height >= MIN_SIZE) && height >= 3)
			for (; limitBits != 0; limitBits--)
				smoothPass(limitBits, rows, width, height, dst);
	}

	private LimitedSmoother()
	{
	}
}
