/*
 * Binarizes a grayscale ByteBitmap2 by building a per-pixel threshold image and marking pixels
 * brighter than it. process first runs thresholdRegions at full resolution, and its level output
 * seeds the threshold image. It then repeatedly box-downsamples the image, computes an edge-based
 * level map with enhanceEdges, drops connected zero regions whose size falls outside a per-level
 * range, and stamps the remaining coarse levels back over the threshold image in scale-by-scale
 * blocks. Several helpers return a second bitmap through a one-element out array that the caller
 * reuses, so each result must be read before the next call overwrites it.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.bitmap.ShortBitmap;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class DecodeContext
{
	/**
	 * Builds a binary mask from local contrast: for each pixel the min and max over a
	 * (2*blockNumber+1)-square window give (max-min)/(max+min), scaled to 0..255, which is
	 * Otsu-thresholded and then inverted.
	 */
	protected static ByteBitmap2 toSaturationMask(ByteBitmap2 image, int blockNumber)
	{
		int width = image.width;
		int height = image.height;
		ByteBitmap2 saturationMask = new ByteBitmap2(width, height);

		int rectSize = 2 * blockNumber + 1;
		final int[] values = (new SlidingMinMax(image, rectSize)).getValues();

		byte[] saturationData = saturationMask.data;
		for (int i = 0; i < values.length; i++)
		{
			// low byte holds the window minimum, the next byte the maximum
			float min = (values[i] & 0xFFFF) & 0xFF;
			float max = ((values[i] & 0xFFFF) & 0xFF00) >> 8;
			// Example: min 50, max 150 gives 100/200.001*255+0.5 = 127.99, stored as 127; the
			// 0.001 avoids dividing by zero when both are 0.
			float saturation = (max - min) / (max + min + 0.001f) * 255.0f + 0.5f;
			if (saturation > 255) saturation = 255;
			saturationData[i] = (byte) saturation;
		}

		saturationMask = Thresholder.applyOtsuThreshold(saturationMask);
		byte[] saturationThresholdData = saturationMask.data;
		for (int i = 0; i < saturationThresholdData.length; i++)
		{
			// Inverts every byte (v becomes 255-v), so the Otsu output's two classes swap values.
			saturationThresholdData[i] = (byte) (255 - (0xFF & saturationThresholdData[i]));
		}

		return saturationMask;
	}

	/**
	 * Computes a local mean-plus-half-deviation threshold over a (2*range+1)-square box, using
	 * only pixels whose saturation mask is 0. It returns a bitmap that is 0 where the pixel is at
	 * or below that threshold and enough valid pixels exist, and writes the threshold (0..255) for
	 * those pixels into out[0], 0 elsewhere.
	 */
	protected static ByteBitmap2 thresholdRegions(ByteBitmap2 src, int minBrightness, float sensitivity, int range, ByteBitmap2[] out)
	{
		int width = src.width;
		int height = src.height;
		ByteBitmap2 saturation = toSaturationMask(src, minBrightness);
		byte[] srcData = src.data;
		byte[] saturationData = saturation.data;

		ShortBitmap indexMap = new ShortBitmap(width, height);
		IntegralImage saturationIntegralImage = new IntegralImage(saturation);
		short[] indexData = indexMap.getData();
		int n = 0;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				IntegralImage.BoxStats stest = saturationIntegralImage.boxStats(x, y, range);
				// Area minus sum/255, rounded; for a mask holding only 0 and 255 this is the
				// number of zero (valid) pixels in the box. The value is stored as a short, so box
				// areas must stay below 32768.
				short active = (short) (stest.area - stest.sum / 255.0f + 0.5f);

				// Keeps the count at least 1 because it is used as a divisor below.
				if (active <= 0) active = 1;

				indexData[n] = active;
				n++;
			}

		int[] srcIndexes = null;
		FloatBitmap validSrcMat = new FloatBitmap(width, height);
		float[] validSrcData = validSrcMat.data;
		for (int i = 0; i < validSrcData.length; i++)
		{
			// Masked pixels stay 0 so they add nothing to the box sums.
			if (saturationData[i] == 0)
			validSrcData[i] = (0xFF & srcData[i]) / 255.0f;
		}
		IntegralImage integralValidSrcMat = new IntegralImage(validSrcMat);

		int[] intsRect = null;

		float[] validMean = (new FloatBitmap(width, height)).data;
		int index = 0;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				float mean = integralValidSrcMat.boxStats(x, y, range).sum;
				// Divides by the valid-pixel count, not the box area, giving the mean brightness
				// of valid pixels only.
				validMean[index] = mean / indexData[index];
				index++;
			}

		intsRect = null;

		FloatBitmap validMat = new FloatBitmap(width, height);
		float[] validData = validMat.data;
		for (int i = 0; i < validData.length; i++)
		{
			if (saturationData[i] == 0)
			{
				float val = (0xFF & srcData[i]) / 255.0f;
				float m = validMean[i];
				val -= m;
				// Squared deviation of each valid pixel from its own box mean, later averaged to
				// estimate local spread.
				validData[i] = val * val;
			}
		}
		IntegralImage integratedImage = new IntegralImage(validMat);
		intsRect = null;
		srcIndexes = null;

		index = 0;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				float mean = integratedImage.boxMean(x, y, range);
				// Adds half the square root of the averaged squared deviation, turning the mean
				// into mean + spread/2.
				mean = (float) MathUtil.sqrt(mean) / 2.0f;
				validMean[index] += mean;
				index++;
			}
		// Minimum valid-pixel count a box needs; with sensitivity 0.1 and range 30 this is
		// max(0.1*900, 3) = 90.
		float mean = MathUtil.max(sensitivity * (range * range), 3.0f);

		ByteBitmap2 bitMat = new ByteBitmap2(width, height);
		byte[] bitData = bitMat.data;

		for (int i = 0; i < bitData.length; ++i)
		{
			float validIndexVal = indexData[i];
			float meanVal = validMean[i];
			float val = (0xFF & srcData[i]) / 255.0f;
			bitData[i] = (byte) 255;
			validMean[i] = 0;
			// A pixel becomes 0 only if its box had enough valid pixels and it is no brighter than
			// the threshold; otherwise it is 255 and its level is cleared to 0.
			if (mean <= validIndexVal && val <= meanVal)
			{
				bitData[i] = 0;
				validMean[i] = meanVal * 255.0f;
			}
		}
		validMat = null;
		integratedImage = null;
		saturation = null;

		out[0] = new ByteBitmap2(width, height);
		byte[] resData = out[0].data;
		for (int i = 0; i < resData.length; i++)
		{
			// Rounds to nearest and clamps to 255 before narrowing to a byte.
			float val = validMean[i] + 0.5f;
			if (val > 255) val = 255;
			resData[i] = (byte) val;
		}

		return bitMat;
	}

	/**
	 * Averages each scale-by-scale block into one pixel; output size is floor(width/scale) by
	 * floor(height/scale), so trailing rows and columns are dropped. Example: a 2x2 block of 10,
	 * 20, 30, 40 becomes 25. scale must be positive.
	 */
	protected static ByteBitmap2 downsample(ByteBitmap2 image, int scale)
	{
		int deltaY = image.height / scale;
		int deltaX = image.width / scale;
		ByteBitmap2 dst = new ByteBitmap2(deltaX, deltaY, (byte) 255);
		byte[] srcData = image.data;

		for (int y = 0; y < deltaY; y++)
			for (int x = 0; x < deltaX; x++)
			{
				int sum = 0;
				int n = 0;
				for (int yd = 0; yd < scale; ++yd)
				{
					int offset = (y * scale + yd) * image.width + x * scale;
					for (int xd = 0; xd < scale; ++xd)
					{
						int val = srcData[offset + xd];
						sum += 0xFF & val;
						n++;
					}
				}
				if (n == 0) n = 1;

				int val = sum / n;
				dst.setPixel(x, y, (byte) val);
			}

		return dst;
	}

	/**
	 * Computes a contrast-stretched level per pixel from the box mean and sets the bitmap to 255
	 * where the source exceeds that level; the levels go to out[0]. Example: mean 100, source 150,
	 * strength 0.5 gives k = 50/205 = 0.244, then 1+0.5*(0.244-1) = 0.622, level 62, so the pixel
	 * is marked 255.
	 */
	protected static ByteBitmap2 enhanceContrast(ByteBitmap2 image, float strength, int range, ByteBitmap2[] out)
	{
		int width = image.width;
		int height = image.height;
		ByteBitmap2 bitmap = new ByteBitmap2(width, height);
		out[0] = new ByteBitmap2(width, height);
		IntegralImage integratedImage = new IntegralImage(image);
		byte[] bitData = bitmap.data;
		byte[] srcData = image.data;
		byte[] dstData = out[0].data;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				int index = y * width + x;
				float mean = integratedImage.boxMean(x, y, range);
				float srcVal = 0xFF & (int) srcData[index];
				float k = srcVal - mean;
				k /= 255.0f - k;
				k = 1 + strength * (k - 1);
				k = MathUtil.abs(k);
				float level = mean * k + 0.5f;
				if (level > 255) level = 255;
				dstData[index] = (byte) level;
				if (level < srcVal)
				bitData[index] = (byte) 255;
			}

		return bitmap;
	}

	/**
	 * Computes level = strength*(mean + (max-min)*(255-src)/255) per pixel, storing it in out[0]
	 * and setting the bitmap to 255 where the source exceeds it. Example: min 40, max 200, src
	 * 100, mean 120, strength 0.52 gives 0.52*(120+97.25)+0.5 = 113, so the pixel is not marked.
	 */
	protected static ByteBitmap2 enhanceEdges(ByteBitmap2 image, float strength, int range, ByteBitmap2[] out)
	{
		int width = image.width;
		int height = image.height;
		ByteBitmap2 bitmap = new ByteBitmap2(width, height);
		out[0] = new ByteBitmap2(width, height);
		IntegralImage integratedImage = new IntegralImage(image);
		int rectSize = 2 * range + 1;
		SlidingMinMax minMax = new SlidingMinMax(image, rectSize);
		int[] values = minMax.getValues();

		byte[] srcData = image.data;
		byte[] bitData = bitmap.data;
		byte[] dstData = out[0].data;
		for (int y = 0; y < image.height; y++)
			for (int x = 0; x < image.width; x++)
			{
				int i = y * width + x;
				float mean = integratedImage.boxMean(x, y, range);
				float srcVal = 0xFF & (int) srcData[i];
				int min = (values[i] & 0xFFFF) & 0xFF;
				int max = ((values[i] & 0xFFFF) & 0xFF00) >> 8;
				float k = (int) max - (int) min;
				k *= 255.0f - srcVal;
				k /= 255.0f;
				k += mean;
				k *= strength;
				k += 0.5f;
				if (k > 255) k = 255;
				dstData[i] = (byte) k;

				if (k < srcVal)
				bitData[i] = (byte) 255;
			}

		return bitmap;
	}

	/**
	 * Breadth-first 8-connected fill over zero pixels starting at point, writing 255 into src as
	 * pixels are reached. Every reached pixel, seed included, is appended to points, and their
	 * count is returned.
	 */
	protected static int floodFillCount(ByteBitmap2 src, IntPoint point, GenericList<IntPoint> points)
	{
		GenericList<IntPoint> pointsNext = new GenericList<IntPoint>();
		src.setPixel(point.getX(), point.getY(), (byte) 255);
		pointsNext.append(point.copy());
		int numPointsTotal = 0;
		int width = src.width;
		int height = src.height;
		byte[] data = src.data;
		while (0 < pointsNext.size())
		{
			int numPoints = pointsNext.size();
			numPointsTotal += numPoints;

			points.addRange(pointsNext);
			GenericList<IntPoint> pointsN = new GenericList<IntPoint>();

			for (IntPoint p : pointsNext)
			{
				int x = (p.getX());
				int y = (p.getY());
				// Narrows the neighbour offsets at image borders so indices never leave the array.
				int x1 = -1, x2 = 1, y1 = -1, y2 = 1;
				if (0x00 == x) x1 = 0;
				if (width - 1 == x) x2 = 0;
				if (0x00 == y) y1 = 0;
				if (height - 1 == y) y2 = 0;

				for (int yd = y1; yd <= y2; ++yd)
				{
					int offset = (y + yd) * width + x;
					for (int xd = x1; xd <= x2; ++xd)
					{
						int i = offset + xd;
						if (data[i] == 0)
						{
							// Marking before enqueueing ensures each pixel is added once even when
							// several frontier pixels touch it.
							data[i] = (byte) 255;
							pointsN.append(new IntPoint(x + xd, y + yd));
						}
					}
				}
			}

			pointsNext = pointsN;
		}

		return numPointsTotal;
	}

	/**
	 * Finds each 8-connected region of zero pixels and, when its size lies outside [min, max],
	 * paints it 255 in src and bitValue in bitBuffer.
	 */
	protected static void fillRegionsByRange(ByteBitmap2 src, int min, int max,
		ByteBitmap2 bitBuffer, byte bitValue)
	{
		int width = src.width;
		int height = src.height;

		// Flood fill runs on a copy, so src is changed only for out-of-range regions, while the
		// copy marks every visited region and each region is processed once from its first pixel
		// in row order.
		ByteBitmap2 buffered = new ByteBitmap2(src);
		byte[] srcData = src.data;
		byte[] bitData = bitBuffer.data;
		byte[] bufData = buffered.data;
		int index = 0;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++, index++)
			{
				if (bufData[index] != 0x00)
				continue;
				GenericList<IntPoint> pixels = new GenericList<IntPoint>();
				int n = floodFillCount(buffered, new IntPoint(x, y), pixels);
				// regions whose size lies inside the range are kept
				if (min <= n && n <= max) continue;
				for (int i = 0; i < pixels.size(); ++i)
				{
					IntPoint p = pixels.getItem(i);
					int target = p.getY() * width + p.getX();
					srcData[target] = (byte)255;
					bitData[target] = bitValue;
				}
			}
		}
	}

	/**
	 * Same region scan as fillRegionsByRange, but only whitens out-of-range regions in src.
	 */
	protected static void removeRegionsByRange(ByteBitmap2 src, int min, int max)
	{
		int width = src.width;
		int height = src.height;

		ByteBitmap2 buffered = new ByteBitmap2(src);
		byte[] bufData = buffered.data;
		byte[] srcData = src.data;
		int index = 0;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++, index++)
			{
				if (bufData[index] != 0x00)
				continue;
				GenericList<IntPoint> pixels = new GenericList<IntPoint>();
				int n = floodFillCount(buffered, new IntPoint(x, y), pixels);
				// regions whose size lies inside the range are kept
				if (min <= n && n <= max) continue;

				for (int i = 0; i < pixels.size(); ++i)
				{
					IntPoint p = pixels.getItem(i);
					int target = p.getY() * width + p.getX();
					srcData[target] = (byte) 255;
				}
			}
		}
	}

	/**
	 * Returns 255 wherever the source pixel is strictly brighter than the level at the same index;
	 * both bitmaps must have equal size.
	 */
	protected static ByteBitmap2 maskLessThan(ByteBitmap2 src, ByteBitmap2 levels)
	{
		int width = src.width;
		int height = src.height;
		ByteBitmap2 bitmap = new ByteBitmap2(width, height);

		byte[] srcData = src.data;
		byte[] levelsData = levels.data;
		byte[] bitData = bitmap.data;
		for (int i = 0; i < srcData.length; i++)
		{
			float srcIntencity = (0xFF & srcData[i]);
			float levelIntencity = (0xFF & levelsData[i]);

			if (levelIntencity < srcIntencity)
			bitData[i] = (byte) 255;
		}

		return bitmap;
	}

	/**
	 * For each zero pixel of the coarse bitmap, copies its value into the matching scale-by-scale
	 * block of dst. Example: scale 4, coarse (3,2) fills dst rows 8..11, columns 12..15.
	 */
	protected static void expandBlocks(ByteBitmap2 dst, ByteBitmap2 bitmap, ByteBitmap2 values, int scale)
	{
		int width = bitmap.width;
		int height = bitmap.height;
		byte[] outData = dst.data;
		byte[] bitData = bitmap.data;
		byte[] srcData = values.data;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				int i = y * width + x;
				if (bitData[i] != 0x00)
				continue;

				byte val = (byte) srcData[i];
				for (int yd = 0; yd < scale; ++yd)
				{
					int offset = (y * scale + yd) * dst.width + x * scale;
					for (int xd = 0; xd < scale; ++xd)
					{
						int j = offset + xd;
						outData[j] = val;
					}
				}
			}
	}

	protected static ByteBitmap2 applyEnhancement(ByteBitmap2 image, float strength, int range, ByteBitmap2[] out)
	{
		// Selects enhanceEdges as the per-level enhancement.
		return enhanceEdges(image, strength, range, out);
	}

	public static ByteBitmap2 processDefault(ByteBitmap2 image)
	{
		// Strength 0.52, box radius 30, saturation window radius 1, sensitivity 0.1, downsampling
		// factor 2 and 3 levels.
		return process(image, 0.52f, 30, 1, 0.1f, 2, 3);
	}

	public static ByteBitmap2 process(ByteBitmap2 image, float edgeProbGrow, int blockSize, int minBrightness, float regionBrightDelta, int blockSizeReduce, int levelNumber)
	{
		int width = image.width;
		int height = image.height;

		ByteBitmap2 borderEdges = new ByteBitmap2(width, height);
		float validDataQuotient = 0.7f;
		float baseRegionArea = 2 * blockSize + 1;
		// With blockSize 30 the box side is 61, so the minimum area is 0.7*61*61 = 2604.7.
		float baseRegionMinArea = validDataQuotient * baseRegionArea * baseRegionArea;
		ByteBitmap2[] tts = new ByteBitmap2[1];
		// Only the level map in tts[0] is used; it is taken before the loop reuses tts.
		thresholdRegions(image, minBrightness, regionBrightDelta, blockSize, tts);
		ByteBitmap2 regionLevels = tts[0];

		ByteBitmap2 valueScaled = image;
		int scale = 1;

		ByteBitmap2 parentValues = null;
		for (int lvl = 0; lvl < levelNumber - 1; ++lvl)
		{
			valueScaled = downsample(valueScaled, blockSizeReduce);

			float invalidPixelRatio = 0.9f;
			// With defaults, level 0 gives (int)(0.9*2604.7/4) = 586 with maximum 10418; level 1
			// gives 2344 with maximum width*height.
			int minPixNum = (int) ((invalidPixelRatio * baseRegionMinArea) / (blockSizeReduce * blockSizeReduce));
			baseRegionMinArea = baseRegionMinArea * blockSizeReduce * blockSizeReduce;
			// the last level accepts regions up to the whole image
			if (lvl == levelNumber - 2) baseRegionMinArea = image.width * image.height;
			int maxPixNum = (int) baseRegionMinArea;
			ByteBitmap2 parentBitmap = applyEnhancement(valueScaled, edgeProbGrow, blockSize, tts);
			parentValues = tts[0];

			// scale tracks the total reduction, 2 then 4 by default, matching the block size
			// expandBlocks must write.
			scale *= blockSizeReduce;
			removeRegionsByRange(parentBitmap, minPixNum, maxPixNum);
			// Coarser levels overwrite earlier thresholds wherever their region survived the size
			// filter.
			expandBlocks(regionLevels, parentBitmap, parentValues, scale);
		}
		ByteBitmap2 sketch = regionLevels;

		// Final binarization: 255 where the image is brighter than the combined threshold.
		ByteBitmap2 regionSketch = maskLessThan(image, sketch);
		regionLevels = null;
		sketch = null;

		return regionSketch;
	}
}
