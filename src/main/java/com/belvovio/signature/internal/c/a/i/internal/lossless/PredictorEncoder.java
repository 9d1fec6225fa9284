/*
 * Replaces the context's ARGB pixels with per-tile transformed values and writes each transform to
 * the context's bit writer. encodeImage searches color-transform multipliers per tile,
 * encodeFromContext chooses a prediction mode per tile, and encodeHeader applies subtract-green to
 * the whole image without side data. Each writes a 1 bit and a two-bit type code (1, 0 and 2
 * respectively). The tiled ones add tileBits - 2 in three bits and pass the packed per-tile values
 * in tileModes to DeflateWriter. Both tile searches go in raster order and cost each candidate
 * against histograms gathered from tiles already transformed.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.libs.imaging.codecs.internal.numerics.RoundingHelper;
import com.belvovio.signature.internal.libs.imaging.codecs.internal.search.SearchPattern;

public class PredictorEncoder
{
	private static final int one = 1;

	/**
	 * Row buffer for prediction: pixels[0, width) holds the row above the current tile row, and
	 * that tile row's own rows follow from offset width, so it needs at least (tile size + 1) *
	 * width entries.
	 */
	private final int[] pixels;
	/**
	 * One packed entry per tile in raster order, so its length must cover tilesPerRow *
	 * tilesPerCol.
	 */
	private final int[] tileModes;
	private final BitWriter bitWriter;
	private final LosslessEncoder context;
	/**
	 * Largest float, used as the starting best cost so the first mode tried always wins.
	 */
	private static final float maxCost = 3.4028235E38f;

	PredictorEncoder(int length, long pixCount, LosslessEncoder context)
	{
		pixels = new int[(int)pixCount];
		tileModes = new int[length];
		this.context = context;
		bitWriter = context.getBitWriter();
	}

	public final void encodeImage(int width, int height, int quality, MemoryScope memoryScope)
	{
		int tileBits = context.getTileBits();
		int tilesPerRow = PrefixEncoder.ceilShift(width, tileBits);
		int tilesPerCol = PrefixEncoder.ceilShift(height, tileBits);
		// The search must run before the header is written, because it fills tileModes and
		// rewrites the pixels.
		selectPredictors(width, height, tileBits, quality);
		bitWriter.writeBits(one, 1);
		bitWriter.writeBits(one, 2);
		// Tile bits are sent minus 2 in three bits, so only values from 2 to 9 fit.
		Debug2.assertTrue(tileBits >= 2, "Does not meet the condition colorTransformBits >= 2");
		bitWriter.writeBits(tileBits - 2, 3);
		DeflateWriter.encode(tileModes, context.getBackwardRefs(), context.histograms, tilesPerRow, tilesPerCol, quality, bitWriter, memoryScope);
	}

	public final void encodeFromContext(int quality, boolean copyOnly, MemoryScope memoryScope)
	{
		int tileBits = context.getTileBits();
		int tilesPerRow = PrefixEncoder.ceilShift(context.getWidth(), tileBits);
		int tilesPerCol = PrefixEncoder.ceilShift(context.getHeight(), tileBits);
		// With copyOnly, every tile gets mode 11 instead of a searched one.
		encodePredictorTiles(context.getWidth(), context.getHeight(), tileBits, copyOnly);
		bitWriter.writeBits(one, 1);
		bitWriter.writeBits(0, 2);
		Debug2.assertTrue(tileBits >= 2, "Does not meet the condition predBits >= 2");
		bitWriter.writeBits(tileBits - 2, 3);
		DeflateWriter.encode(tileModes, context.getBackwardRefs(), context.histograms, tilesPerRow, tilesPerCol, quality, bitWriter, memoryScope);
	}

	void encodeHeader()
	{
		bitWriter.writeBits(one, 1);
		bitWriter.writeBits(2, 2);
		// Subtract-green carries no tile data and covers all width * height pixels.
		CostEstimator.applySubtractGreen(context.getArgbPixels().getChunkLength(), 0, context.getWidth() * context.getHeight());
	}

	private void selectPredictors(int width, int height, int tileBits, int quality)
	{
		int tileSize = 1 << tileBits;
		int tilesPerWidth = PrefixEncoder.ceilShift(width, tileBits);
		int tilesPerHeight = PrefixEncoder.ceilShift(height, tileBits);
		int[] redHisto = new int[256];
		int[] blueHisto = new int[256];
		// cur carries the result of the tile processed just before (the left neighbour, or the
		// last tile of the row above when tileX is 0), and prev carries the tile directly above;
		// both start as zero multipliers.
		ColorTransformElement prev = new ColorTransformElement();
		ColorTransformElement cur = new ColorTransformElement();
		prev.reset();
		cur.reset();

		ArgbStore argb = context.getArgbPixels().getChunkLength();

		for (int tileY = 0; tileY < tilesPerHeight; ++tileY)
		{
			for (int tileX = 0; tileX < tilesPerWidth; ++tileX)
			{
				int ymin = tileY * tileSize;
				int xmin = tileX * tileSize;
				int ymax = ArrayUtils.minInt(ymin + tileSize, height);
				int xmax = ArrayUtils.minInt(xmin + tileSize, width);
				int tileIndex = tileY * tilesPerWidth + tileX;
				// The tile above is unpacked from its stored value; on row 0, prev keeps its zero
				// multipliers.
				if (tileY > 0)
					prev.setFromArgb(tileModes[tileIndex - tilesPerWidth]);
				findBestPredictor(tileX, tileY, tileBits, cur, prev, quality, width, height, redHisto, blueHisto).copyTo(cur);
				tileModes[tileIndex] = cur.toArgb();
				// Applied after the value is stored, so the histograms below see the transformed
				// pixels.
				copyTile(width, height, xmin, ymin, tileSize, cur);
				// Adds this tile's transformed red and blue values to the running histograms used
				// by later tiles; the index checks below keep the look-back positions from going
				// negative.
				for (int y = ymin; y < ymax; ++y)
				{
					int all_x = y * width + xmin;
					int all_x_max2 = all_x + xmax - xmin;
					for (; all_x < all_x_max2; ++all_x)
					{
						int pix = argb.get(all_x);
						if (all_x >= 2 && pix == argb.get(all_x - 2) && pix == argb.get(all_x - 1))
							continue;     // skip pixels repeating the two preceding ones
						if (all_x >= width + 2 && argb.get(all_x - 2) == argb.get(all_x - width - 2) && argb.get(all_x - 1) == argb.get(all_x - width - 1) && pix == argb.get(all_x - width))
							continue;       // skip pixels repeating the row above
						++redHisto[(pix >> 16) & 0xFF];
						++blueHisto[(pix >> 0) & 0xFF];
					}
				}
			}
		}
	}

	private void copyTile(int width, int height, int tileX, int tileY, int tileSize, ColorTransformElement cur)
	{
		int offsetPix = tileY * width + tileX;
		// tileX and tileY carry pixel offsets here; with width 100, tile size 32 and tileX 96, the
		// edge tile is 4 pixels wide.
		int tileW = ArrayUtils.minInt(tileSize, width - tileX);
		int tileH = ArrayUtils.minInt(tileSize, height - tileY);

		while (tileH-- > 0)
		{
			// Each row is handed its own copy of cur.
			CostEstimator.applyPredictorDiff(cur.copy(), context.getArgbPixels().getChunkLength(), offsetPix, tileW);
			offsetPix += width;
		}
	}

	private void applyPredictor(int width, int height, int x0, int y0, int tileBits, int predictorMode)
	{
		// Row offsets index the pixels buffer, not the image: curRow advances by width before use,
		// so the first tile row reads pixels[width...] and its upper neighbour pixels[0...].
		int curRow = 0, tileYOffset = y0 << tileBits, tileXOffset = x0 << tileBits, tileSize = 1 << tileBits, tileY, tileX;
		int maxY = ArrayUtils.minInt(tileSize, height - tileYOffset);
		int maxX = ArrayUtils.minInt(tileSize, width - tileXOffset);
		Predictor predictor = Predictors.predictors[predictorMode];
		IntBuffer argbPixels = context.getArgbPixels();

		for (tileY = 0; tileY < maxY; tileY++)
		{
			int prevRow = curRow;
			int yPos = tileYOffset + tileY;
			curRow += width;

			for (tileX = 0; tileX < maxX; tileX++)
			{
				int xPos = tileXOffset + tileX;
				int pos = yPos * width + xPos;

				int predict;
				// The image's top row predicts from the left pixel (opaque black 0xff000000 at the
				// origin), the left column from the pixel above, and all other pixels through the
				// mode's predictor, given the left pixel and the index of the pixel above.
				if (yPos == 0)
					predict = xPos == 0 ? 0xff000000 : pixels[curRow + xPos - 1];
				else if (xPos == 0)
					predict = pixels[prevRow + xPos];
				else
					predict = predictor.predict(pixels[curRow + xPos - 1], pixels, prevRow + xPos);
				// The result goes to the context image while pixels keeps the originals, so later
				// predictions use unmodified neighbours.
				argbPixels.set(pos, PrefixEncoder.addPixels(pixels[curRow + xPos], predict));
			}
		}
	}

	private ColorTransformElement findBestPredictor(int tile_x, int tile_y, int tileBits, ColorTransformElement prevX, ColorTransformElement prevY, int quality, int width, int height, int[] accumRed, int[] accumBlue)
	{
		// Searches greenToRed first and then greenToBlue and redToBlue, starting from zero
		// multipliers; both searches write into the same element, which is returned.
		ColorTransformElement best = new ColorTransformElement();

		int tileSize = (1 << tileBits);
		int maxYOffset = tile_y * tileSize;
		int maxXOffset = tile_x * tileSize;
		int maxY = ArrayUtils.minInt(maxYOffset + tileSize, height);
		int maxX = ArrayUtils.minInt(maxXOffset + tileSize, width);

		int tileXSize = maxX - maxXOffset;
		int tileYSize = maxY - maxYOffset;
		int pixPos = maxYOffset * width + maxXOffset;
		best.reset();
		ColorTransformElement[] cur = new ColorTransformElement[] { best };
		searchGreenCode(pixPos, width, tileXSize, tileYSize, prevX, prevY, quality, accumRed, cur);
		cur[0].copyTo(best);
		cur[0] = best;
		searchColorCodes(pixPos, width, tileXSize, tileYSize, prevX, prevY, quality, accumBlue, cur);
		cur[0].copyTo(best);
		return best;
	}

	private void searchColorCodes(int pixPos, int width, int tileXSize, int tileYSize, ColorTransformElement prevX, ColorTransformElement prevY, int quality, int[] accumBlue, ColorTransformElement[] cur)
	{
		int numIterations;

		// Quality below 25 runs one step size, quality 25 to 50 runs four, and quality above 50
		// runs all of SearchPattern.STEPS.
		if (quality < 25)
		{
			numIterations = 1;
		}
		else if (quality > 50)
		{
			numIterations = SearchPattern.STEPS.length;
		}
		else
		{
			numIterations = 4;
		}

		int maxGreenToBlue = 0, maxRedToBlue = 0;
		float bestDelta = (float)predictionCost(pixPos, width, tileXSize, tileYSize, prevX, prevY, maxGreenToBlue, maxRedToBlue, accumBlue);

		int step;
		for (step = 0; step < numIterations; ++step)
		{
			int majorOffset;
			for (majorOffset = 0; majorOffset < SearchPattern.OFFSETS.length; ++majorOffset)
			{
				// Each step moves from the current best by every pattern offset scaled by the step
				// size, and it keeps a candidate only if that candidate is strictly cheaper.
				int offsetGreenToBlue = maxGreenToBlue + SearchPattern.OFFSETS[majorOffset][0] * SearchPattern.STEPS[step];
				int offsetRedToBlue = maxRedToBlue + SearchPattern.OFFSETS[majorOffset][1] * SearchPattern.STEPS[step];
				float curDiff = (float)predictionCost(pixPos, width, tileXSize, tileYSize, prevX, prevY, offsetGreenToBlue, offsetRedToBlue, accumBlue);

				if (curDiff < bestDelta)
				{
					bestDelta = curDiff;
					maxGreenToBlue = offsetGreenToBlue;
					maxRedToBlue = offsetRedToBlue;
				}

				if (quality < 25 && step == 4) break;
			}

			// Stops early once the step size has reached 2 and the best point is still (0, 0).
			if (SearchPattern.STEPS[step] == 2 && maxGreenToBlue == 0 && maxRedToBlue == 0) break;
		}

		cur[0].greenToBlue = (byte)maxGreenToBlue;
		cur[0].redToBlue = (byte)maxRedToBlue;
	}

	private void searchGreenCode(int pixPos, int width, int tileXSize, int tileYSize, ColorTransformElement prevX, ColorTransformElement prevY, int quality, int[] accumRed, ColorTransformElement[] cur)
	{
		int bestDiff;
		// Quality 0 gives 4 steps (sizes 32 to 4) and quality 100 gives 6 (32 down to 1); quality
		// 110 or more would reach a step of 0, and then the inner loop never advances.
		int numIterations = 4 + ((7 * quality) >> 8);
		int maxGreenToRed = 0;
		double bestDelta = greenCost(pixPos, width, tileXSize, tileYSize, prevX, prevY, maxGreenToRed, accumRed);

		for (int step = 0; step < numIterations; ++step)
		{
			bestDiff = 32 >> step;
			// Only two candidates per step: the current best minus the step size and plus the step
			// size.
			for (int majorOffset = -bestDiff; majorOffset <= bestDiff; majorOffset += 2 * bestDiff)
			{
				int curDiff = maxGreenToRed + majorOffset;
				double delta = greenCost(pixPos, width, tileXSize, tileYSize, prevX, prevY, curDiff, accumRed);
				if (delta < bestDelta)
				{
					bestDelta = delta;
					maxGreenToRed = curDiff;
				}
			}
		}

		cur[0].greenToRed = (byte)maxGreenToRed;
	}

	private int selectBestPredictorType(int width, int height, int x0, int y0, int tileBits, int[][] accumPtr)
	{
		int[][] histoArgb = new int[4][];

		// Fourteen modes, 0 to 13, are tried; this method only measures residuals and changes
		// neither pixels nor the image.
		int maxMode = 13 + one;
		int offsetPix = y0 << tileBits;
		int tileOffsetY = x0 << tileBits;
		int tileSize = 1 << tileBits;
		int maxY = ArrayUtils.minInt(tileSize, height - offsetPix);
		int maxX = ArrayUtils.minInt(tileSize, width - tileOffsetY);
		double bestDiff = maxCost;
		int bestMode = 0;

		for (int mode = 0; mode < maxMode; ++mode)
		{
			int curRowPtr = 0;
			Predictor predictor = Predictors.predictors[mode];

			// Histograms are rebuilt for each mode so that every mode is judged on this tile
			// alone.
			for (int histo = 0; histo < histoArgb.length; histo++)
				histoArgb[histo] = new int[256];

			for (int tileY = 0; tileY < maxY; ++tileY)
			{
				int prevRowPtr = curRowPtr;
				int tilePosY = offsetPix + tileY;
				curRowPtr += width;

				for (int tileX = 0; tileX < maxX; ++tileX)
				{
					int tilePosX = tileOffsetY + tileX;

					int predict;
					if (tilePosY == 0)
						predict = tilePosX == 0 ? 0xff000000 : pixels[curRowPtr + tilePosX - 1];
					else if (tilePosX == 0)
						predict = pixels[prevRowPtr + tilePosX];
					else
						predict = predictor.predict(pixels[curRowPtr + tilePosX - 1], pixels, prevRowPtr + tilePosX);

					int diff = PrefixEncoder.addPixels(pixels[curRowPtr + tilePosX], predict);

					addArgbToHistograms(histoArgb, diff & 0xFFFFFFFFL);
				}
			}

			// Cost is taken against accumPtr, which holds the residual histograms of earlier
			// tiles.
			double cur_diff = totalCost(accumPtr, histoArgb);

			// A mode must beat the best by at least 1e-6, so near ties keep the lower mode.
			if ((bestDiff - cur_diff) >= 1e-6)
			{
				bestDiff = cur_diff;
				bestMode = mode;
			}
		}

		return bestMode;
	}

	private double predictionCost(int pixPos, int width, int tileXSize, int tileYSize, ColorTransformElement prevX, ColorTransformElement prevY, int maxGreenToBlue, int maxRedToBlue, int[] accumBlue)
	{
		int[] histo = new int[256];
		// Histograms the tile under the trial greenToBlue and redToBlue values and costs it
		// against the blue values gathered from earlier tiles.
		CostEstimator.accumulateHistogram2(context.getArgbPixels(), pixPos, width, tileXSize, tileYSize, (byte)maxGreenToBlue, (byte)maxRedToBlue, histo);
		double curDiff = histogramCost(accumBlue, histo);

		// favor keeping the areas locally similar
		if ((byte)maxGreenToBlue == (byte)prevX.greenToBlue)
			curDiff -= 3;       // favor keeping the areas locally similar
		if ((byte)maxGreenToBlue == (byte)prevY.greenToBlue)
			curDiff -= 3;       // favor keeping the areas locally similar
		if ((byte)maxRedToBlue == (byte)prevX.redToBlue)
			curDiff -= 3;
		if ((byte)maxRedToBlue == (byte)prevY.redToBlue)
			curDiff -= 3;

		// A zero multiplier also takes 3 off, so with all four neighbour matches the cost can drop
		// by 18 in total.
		if (maxGreenToBlue == 0)
			curDiff -= 3;
		if (maxRedToBlue == 0)
			curDiff -= 3;

		return curDiff;
	}

	private double greenCost(int pixPos, int width, int tileXSize, int tileYSize, ColorTransformElement prevX, ColorTransformElement prevY, int greenToRed, int[] accumRed)
	{
		int[] histo = new int[256];
		// Same scheme for greenToRed against the red histogram of earlier tiles, with at most 9
		// taken off.
		CostEstimator.accumulateHistogram1(context.getArgbPixels(), pixPos, width, tileXSize, tileYSize, (byte)greenToRed, histo);
		double curDiff = histogramCost(accumRed, histo);

		if ((byte)greenToRed == (byte)prevX.greenToRed)
			curDiff -= 3;       // favor keeping the areas locally similar
		if ((byte)greenToRed == (byte)prevY.greenToRed)
			curDiff -= 3;       // favor keeping the areas locally similar
		if (greenToRed == 0)
			curDiff -= 3;

		return curDiff;
	}

	private static double histogramCost(int[] a, int[] b)
	{
		int weightPrev = 3;
		// Combines the cost of the tile histogram measured against the accumulated one with a
		// bonus for values near zero.
		double cost = CostEstimator.calcHistogramCost(b, a) +
			slidingCost(b, weightPrev, 2.4);

		return cost;
	}

	private static double slidingCost(int[] population, int weightPrev, double exp)
	{
		// Bin 0 weighs weightPrev, and bins i and 256 - i for i from 1 to 15 share a weight that
		// starts at exp and shrinks by 0.6 per step, so values close to zero in either direction
		// count most.
		double cost = (double)weightPrev * population[0];
		double weightCur = exp;
		int i = 1;
		for (; i < 4 * 4; ++i)
		{
			cost += weightCur * (population[i] + population[256 - i]);
			weightCur *= 0.6;
		}

		// The sum is negated and scaled, so mass near zero lowers the cost; 10 counts in bin 0
		// with weightPrev 3 give -3.
		return (float)(-0.1 * cost);
	}

	private static double totalCost(int[][] a, int[][] b)
	{
		double cost = 0.0;

		for (int i = 0; i < 4; ++i)
		{
			double exp = 0.94;
			cost = cost + slidingCost(b[i], 1, exp) +
				CostEstimator.calcHistogramCost(b[i], a[i]);
		}

		// Rounding to six decimals keeps floating noise from deciding between modes at the 1e-6
		// threshold.
		cost = RoundingHelper.round(cost, 6);
		return cost;
	}

	private void encodePredictorTiles(int width, int height, int predBits, boolean copyOnly)
	{
		int predSize = 1 << predBits;
		int xTiles = PrefixEncoder.ceilShift(width, predBits);
		int yTiles = PrefixEncoder.ceilShift(height, predBits);
		int maxMode = 11;
		// prevRowPtr stays at width: each tile row is loaded from there, and pixels[0, width)
		// holds the row above.
		int prevRowPtr = width;
		int[][] histoArgb = new int[4][];
		for (int i = 0; i < histoArgb.length; ++i)
		{
			histoArgb[i] = new int[256];
		}

		for (int y = 0; y < yTiles; ++y)
		{
			int yOffset = y * predSize;
			int prevMax = predSize;
			// Only the last tile row may be shorter than predSize.
			int sizeSquare = (y < yTiles - 1) ? predSize : height - yOffset;

			// The previous tile row always filled predSize full rows, so its last row starts at
			// width + (predSize - 1) * width.
			if (y > 0)
			{
				// keep the last row of the previous tile row as the upper neighbour row
				System.arraycopy(pixels, prevRowPtr + (predSize - 1) * width, pixels, 0, width);
			}

			// Loads the whole tile row of original pixels before any tile in it is rewritten.
			IntBuffer.copyToIntArray(context.getArgbPixels(), ((long)yOffset * width), pixels, prevRowPtr, ((long)sizeSquare * width));
			for (int x = 0; x < xTiles; ++x)
			{
				int xOffset = x * predSize;
				final int xMax = (xOffset + predSize > width) ? width : xOffset + predSize;

				int mode;

				if (copyOnly)
					mode = maxMode;
				else
					mode = selectBestPredictorType(width, height, x, y, predBits, histoArgb);
				// The mode goes in the green byte with alpha 0xFF; mode 5 packs to 0xFF000500.
				tileModes[(y * xTiles) + x] = (int)((0xff000000L | mode << 8) & 0xFFFFFFFFL);
				applyPredictor(width, height, x, y, predBits, mode);

				// Residuals of this tile feed histoArgb, which persists across all tiles, so later
				// mode choices are costed against them.
				for (int row = 0; row < prevMax; ++row)
				{
					int rowOffset = yOffset + row;
					if (rowOffset >= height) break;
					for (int col = xOffset; col < xMax; ++col)
					{
						addArgbToHistograms(histoArgb, context.getArgbPixels().get(rowOffset * width + col) & 0xFFFFFFFFL);
					}
				}
			}
		}
	}

	private static void addArgbToHistograms(int[][] histoPtr, long argb)
	{
		// Index 0 counts alpha, 1 red, 2 green and 3 blue; argb arrives as an unsigned long, so
		// >>> 24 yields 0 to 255.
		++histoPtr[0][(int)((argb >>> 24) & 0xFFFFFFFFL)];
		++histoPtr[1][(int)(((argb >>> 16) & 0xFFFFFFFFL) & 0xff & 0xFFFFFFFFL)];
		++histoPtr[2][(int)(((argb >>> 8) & 0xFFFFFFFFL) & 0xff & 0xFFFFFFFFL)];
		++histoPtr[3][(int)((argb & 0xFFFFFFFFL) & 0xff & 0xFFFFFFFFL)];
	}
}
