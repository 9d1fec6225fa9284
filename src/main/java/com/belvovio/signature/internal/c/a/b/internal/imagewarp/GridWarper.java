/*
 * Resamples a grid-shaped region of a bitmap into compact per-cell outputs, tile by tile. The
 * fragment's two-dimensional quads array splits the region into tiles; each tile is processed on
 * its own and its output is copied into the result at tile index times tile size. renderGridImage
 * forward-warps each tile, while renderWarpedTiles goes through sampleWarpedGrid, which spaces
 * sample rows and columns evenly and then lets the two seam passes shift interior ones by a pixel.
 * buildTileMap and buildTileMapDerivative rebuild each tile as its own fragment, find row and
 * column runs either from thresholded profiles or from strip scans, and rasterize the resulting
 * rectangles to one byte per cell.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagewarp;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.geometry3.ContourGeometry;
import com.belvovio.signature.internal.c.a.b.internal.options2.GridPosition;
import com.belvovio.signature.internal.vendor.imaging.core.internal.lists.IntList;
import com.belvovio.signature.internal.vendor.imaging.core.internal.tuples.Pair;
import com.belvovio.signature.internal.imaging.threshold.ImageWarp;
import com.belvovio.signature.internal.vendor.imaging.core.internal.warping.ThresholdFiller;

import java.util.Arrays;

/**
 * Stateless holder of static helpers; all data flows through arguments and return values.
 */
public class GridWarper {
	// некоторые операции с сеткой
	public static CellBitmap renderGridImage(GridFragment fragment) {
		// The first index of the quads array is the horizontal tile index and the second the
		// vertical one, matching the copy offsets cellWidth * globalX and cellHeight * globalY.
		QuadGroup[][] transformedQuadsFragment = fragment.transform.quads;
		CellBitmap bitmap = new CellBitmap(fragment.cell.columns, fragment.cell.rows);

		// Tile size comes from integer division, so with 42 rows over 4 tile rows each tile gets
		// 10 rows and the last 2 output rows are not written by the loop.
		int cellHeight = fragment.cell.rows / DotNetArray.dimension(transformedQuadsFragment,2).length(1);
		int cellWidth = fragment.cell.columns / DotNetArray.dimension(transformedQuadsFragment,2).length(0);
		for (int globalX = 0; globalX < DotNetArray.dimension(transformedQuadsFragment,2).length(0); globalX++) {
			for (int globalY = 0; globalY < DotNetArray.dimension(transformedQuadsFragment,2).length(1); globalY++) {
				// Each tile is warped into its own cellHeight by cellWidth bitmap before being
				// copied into place.
				CellBitmap cellMap = ImageWarp.warpForward(transformedQuadsFragment[globalX][globalY], cellHeight, cellWidth, 5., 0, 0);
				BitmapTransforms.copyPointRegion(cellMap, bitmap, cellWidth * globalX, cellHeight * globalY);
			}
		}

		return bitmap;
	}

	/**
	 * The quad is treated as an axis-aligned rectangle: only the second corner's Y and X, the
	 * third corner's Y and the first corner's X are read.
	 */
	public static CellBitmap sampleWarpedGrid(ByteBitmap2 bitmap, Quad quad, GridCell cell, AbortCheck cellDone) {
		CellBitmap result = new CellBitmap(cell.columns, cell.rows);

		int topY = quad.second.getY();
		int bottomY = quad.third.getY();

		int leftX = quad.first.getX();
		int rightX = quad.second.getX();

		IntList rows = new IntList();
		while (rows.size() < cell.rows) {
			// Row i sits at the centre of the i-th of cell.rows equal bands, plus 0.5 before
			// conversion; with topY 100, bottomY 140 and 4 rows the offsets are 5.5, 15.5, 25.5
			// and 35.5.
			int conversionResult = TypeHelper.convert((float) (.5f + 1f * (bottomY - topY) * (.5f + rows.size()) / cell.rows), 13);
			rows.add(topY + conversionResult);
		}

		IntList columns = new IntList();
		while (columns.size() < cell.columns) {
			int conversionResult = TypeHelper.convert((float) (.5f + 1f * (rightX - leftX) * (.5f + columns.size()) / cell.columns), 13);
			columns.add(leftX + conversionResult);
		}

		// Cancellation is checked before each seam pass.
		cellDone.shouldAbort(true);
		IntList seamRows = computeHorizontalSeam(bitmap, rows, columns);
		cellDone.shouldAbort(true);
		// The column pass reads pixels along the already adjusted rows, so it must run after the
		// row pass.
		IntList seamColumns = computeVerticalSeam(bitmap, seamRows, columns);

		// Output cell (x, y) is paired with the point at column seamColumns[x] and row
		// seamRows[y], so the output is seamColumns.size() by seamRows.size() samples.
		for (int x = 0; x < seamColumns.size(); x++) {
			for (int y = 0; y < seamRows.size(); y++) {
				PointF2 cellp = new PointF2(seamColumns.get(x), seamRows.get(y));
				result.copyCellTo(x, y, cellp);
			}
		}

		return result;
	}

	/**
	 * Same tiling as renderGridImage, but each tile is sampled through sampleWarpedGrid against
	 * the fragment's source image, with the outer loop over vertical tiles.
	 */
	public static CellBitmap renderWarpedTiles(GridFragment fragment, AbortCheck abortCheck) {
		QuadGroup[][] transformedQuads = fragment.transform.quads;

		CellBitmap cellBitmap = new CellBitmap(fragment.cell.columns, fragment.cell.rows);

		int cellWidth = fragment.cell.columns / DotNetArray.dimension(transformedQuads,2).length(0);
		int cellHeight = fragment.cell.rows / DotNetArray.dimension(transformedQuads,2).length(1);

		for (int localY = 0; localY < DotNetArray.dimension(transformedQuads,2).length(1); localY++) {
			for (int localX = 0; localX < DotNetArray.dimension(transformedQuads,2).length(0); localX++) {
				Quad quad = new Quad(transformedQuads[localX][localY]);
				CellBitmap warpedTile = sampleWarpedGrid(fragment.image, quad, new GridCell(5d, 5d, cellWidth, cellHeight), abortCheck);
				BitmapTransforms.copyPointRegion(warpedTile, cellBitmap, cellWidth * localX, cellHeight * localY);
			}
		}

		return cellBitmap;
	}

	/**
	 * Each tile gets its own fragment from GridBuilder.buildFragment, sized by the per-tile cell,
	 * and is reduced to one byte per detected cell by buildSeamMapFromProfiles before being copied
	 * at tile index times cell size.
	 */
	public static ByteBitmap2 buildTileMap(GridFragment fragment, int seamThreshold, AbortCheck cancellation) {
		QuadGroup[][] dewarpedQuads = fragment.transform.quads;
		ByteBitmap2 tileMap = new ByteBitmap2(fragment.cell.columns, fragment.cell.rows);

		GridCell cell = new GridCell(5d, 5d, fragment.cell.columns / DotNetArray.dimension(dewarpedQuads,2).length(0), fragment.cell.rows / DotNetArray.dimension(dewarpedQuads,2).length(1));
		for (int quadIndex0 = 0; quadIndex0 < DotNetArray.dimension(dewarpedQuads,2).length(0); quadIndex0++) {
			for (int quadIndex1 = 0; quadIndex1 < DotNetArray.dimension(dewarpedQuads,2).length(1); quadIndex1++) {
				GridFragment gridFragment = GridBuilder.buildFragment(dewarpedQuads[quadIndex0][quadIndex1], fragment.image, cell, true, false, cancellation);
				ByteBitmap2 cellImage = buildSeamMapFromProfiles(gridFragment, seamThreshold);
				BitmapTransforms.copyByteRegion(cellImage, tileMap, quadIndex0 * cell.columns, quadIndex1 * cell.rows);
			}
		}

		return tileMap;
	}

	/**
	 * Variant of buildTileMap that binarizes each tile and finds its cell breaks with strip scans
	 * in generateSeamMap instead of profiles.
	 */
	public static ByteBitmap2 buildTileMapDerivative(GridFragment fragment, int seamThreshold, AbortCheck abortCheck) {
		QuadGroup[][] transformedQuads = fragment.transform.quads;
		ByteBitmap2 bitmap = new ByteBitmap2(fragment.cell.columns, fragment.cell.rows);

		GridCell cell = new GridCell(5d, 5d, fragment.cell.columns / DotNetArray.dimension(transformedQuads,2).length(0), fragment.cell.rows / DotNetArray.dimension(transformedQuads,2).length(1));
		for (int globalX0 = 0; globalX0 < DotNetArray.dimension(transformedQuads,2).length(0); globalX0++) {
			for (int globalY0 = 0; globalY0 < DotNetArray.dimension(transformedQuads,2).length(1); globalY0++) {
				GridFragment gridFragment = GridBuilder.buildFragment(transformedQuads[globalX0][globalY0], fragment.image, cell, true, false, abortCheck);
				// The strip scans count set and clear pixels, so the tile image is replaced by its
				// Otsu-thresholded version first.
				gridFragment.image = Thresholder.applyOtsuThreshold(gridFragment.image);
				ByteBitmap2 cellImage = generateSeamMap(gridFragment, seamThreshold);
				BitmapTransforms.copyByteRegion(cellImage, bitmap, globalX0 * cell.columns, globalY0 * cell.rows);
			}
		}

		return bitmap;
	}

	public static ByteBitmap2 generateSeamMap(GridFragment cell, int threshold) {

		// findRowBounds returns (top, bottom) and findColumnBounds returns (left, right); the
		// factor 0.75 sets their stopping tests.
		Pair<Integer, Integer> horizontalRange = findRowBounds(cell, .75);
		Pair<Integer, Integer> verticalRange = findColumnBounds(cell, .75);

		// find row and column breaks
		GenericList<GridPosition> rows = collectBoundaryRuns(cell.image, horizontalRange, verticalRange.second, cell.cell.cellHeight, true);
		// Row breaks are scanned in a short strip ending at the right border and reaching inward;
		// column breaks in a strip starting at the top border and reaching down.
		GenericList<GridPosition> columns = collectBoundaryRuns(cell.image, verticalRange, horizontalRange.first, cell.cell.cellWidth, false);

		// Every pairing of a row run with a column run becomes one rectangle, and each rectangle
		// becomes one output pixel.
		ObjectBitmap blob1 = buildGridFromRuns(rows, columns);
		return rasterizeCells(blob1, cell.image, threshold);
	}

	/**
	 * Returns runs as GridPosition entries whose row field holds the start and column field the
	 * length, alternating between dense and sparse stretches along range.
	 */
	private static GenericList<GridPosition> collectBoundaryRuns(ByteBitmap2 bitmap, Pair<Integer, Integer> range, int v, double cellHeight, boolean horizontal) {
		// Strip length is 0.6 of the cell size rounded up; a cell size of 10 gives 6 pixels.
		int width = TypeHelper.convert(MathUtil.ceiling(cellHeight * .6), 14);

		GenericList<GridPosition> gridPositions = new GenericList<GridPosition>();

		// Horizontal scans first wait for a dense strip, vertical scans for a sparse one; the flag
		// flips after every boundary.
		boolean foregroundDesired = !horizontal;
		// The first run always starts at range.first, and scanning begins width pixels later, so
		// this run is at least width long.
		gridPositions.add(new GridPosition(range.first, 0));
		for (int z = range.first + width; z <= range.second; z++) {
			// For horizontal scans x is fixed at v and the strip runs leftward at row z; for
			// vertical scans y starts at v and the strip runs downward at column z.
			IntPoint start = horizontal ? new IntPoint(v, z) : new IntPoint(z, v).copy();
			IntPoint stop = horizontal ? new IntPoint(v - width + 1, z) : new IntPoint(z, v + width - 1).copy();

			Pair<Integer, Integer> density = ContourGeometry.countSetAndClear(start.copy(), stop.copy(), bitmap);

			double set = density.first;
			double totals = density.first + density.second;

			// A strip is sparse when under 35 percent of its pixels are set; if it counts no
			// pixels the ratio is NaN, the test is false and the strip counts as dense.
			boolean fragmentMismatch = set / totals < .35;
			if (fragmentMismatch && foregroundDesired || !fragmentMismatch && !foregroundDesired) {
				gridPositions.add(new GridPosition(z, 0));
				// Opening a new run at z closes the previous one, whose length becomes z minus its
				// start.
				gridPositions.get(gridPositions.size() - 2).column =
						gridPositions.get(gridPositions.size() - 1).row -
								gridPositions.get(gridPositions.size() - 2).row;
				foregroundDesired = !foregroundDesired;
			}
		}

		// The last run is closed at range.second.
		gridPositions.get(gridPositions.size() - 1).column = range.second - gridPositions.get(gridPositions.size() - 1).row;
		return gridPositions;
	}

	/**
	 * Builds the cell grid from ComponentLabeler's row and column profiles: each profile is
	 * dilated, thresholded and split into runs before rasterization.
	 */
	public static ByteBitmap2 buildSeamMapFromProfiles(GridFragment cell, int threshold) {


		// find row and column breaks
		int[] histogramRows = ComponentLabeler.rowProfile(cell.image);
		int[] histogramColumns = ComponentLabeler.columnProfile(cell.image);

		// bounds are computed but their results are not used here
		findRowBounds(cell, .75);
		findColumnBounds(cell, .75);

		// The median reference is taken from the largest cell.cell.rows (or columns) profile
		// values, scaled by 0.4.
		int[] thresholdRows = thresholdProfile(histogramRows, cell.cell.rows, cell.cell.cellHeight, .4);
		int[] thresholdColumns = thresholdProfile(histogramColumns, cell.cell.columns, cell.cell.cellWidth, .4);

		// Runs shorter than half a cell are merged forward and runs of two cells or more are
		// split; with cellHeight 9 the limits are 5 and 18.
		ObjectBitmap blob1 = buildGridFromRuns(extractRuns(thresholdRows, new Pair<Integer, Integer>(0, histogramRows.length - 1), TypeHelper.convert(MathUtil.ceiling(cell.cell.cellHeight / 2), 14),
				TypeHelper.convert(MathUtil.ceiling(cell.cell.cellHeight), 14)), extractRuns(thresholdColumns, new Pair<Integer, Integer>(0, histogramColumns.length - 1), TypeHelper.convert(MathUtil.ceiling(cell.cell.cellWidth / 2), 14),
				TypeHelper.convert(MathUtil.ceiling(cell.cell.cellWidth), 14)));
		return rasterizeCells(blob1, cell.image, threshold);
	}

	/**
	 * Each interior sample row may move by one pixel to whichever of rowN, rowN+1 or rowN-1
	 * differs most from its original neighbours above and below, summed over all sample columns;
	 * the first and last rows are kept.
	 */
	private static IntList computeHorizontalSeam(ByteBitmap2 bitmap, IntList rows, IntList columns) {
		IntList seamRows = new IntList();
		for (int r = 0; r < rows.size(); r++) {
			if (r == 0 || r == rows.size() - 1) {
				seamRows.add(rows.get(r));
				continue;
			}

			int scoreN = 0;
			int scoreS = 0;
			int scoreNS = 0;
			// The neighbours come from the unadjusted input list, so an earlier shift does not
			// affect later scores.
			int rowM = rows.get(r - 1);
			int rowN = rows.get(r);
			int rowS = rows.get(r + 1);
			for (int c = 0; c < columns.size(); c++) {
				int column = columns.get(c);
				int conversionResult = TypeHelper.convert(bitmap.getPixelSafe(column, rowS), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN), 6);
				scoreN += MathUtil.abs(conversionResult);


				int num = TypeHelper.convert(bitmap.getPixelSafe(column, rowM), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN), 6);
				scoreN += MathUtil.abs(num);
				int conversionResult1 = TypeHelper.convert(bitmap.getPixelSafe(column, rowS), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN + 1), 6);
				scoreS += MathUtil.abs(conversionResult1);


				int num1 = TypeHelper.convert(bitmap.getPixelSafe(column, rowM), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN + 1), 6);
				scoreS += MathUtil.abs(num1);
				int conversionResult2 = TypeHelper.convert(bitmap.getPixelSafe(column, rowS), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN - 1), 6);
				scoreNS += MathUtil.abs(conversionResult2);


				int num2 = TypeHelper.convert(bitmap.getPixelSafe(column, rowM), 6) - TypeHelper.convert(bitmap.getPixelSafe(column, rowN - 1), 6);
				scoreNS += MathUtil.abs(num2);
			}

			// Ties favour rowN; it is also kept when it equals scoreS even if scoreNS is larger,
			// e.g. scores 10, 10 and 12 keep rowN.
			if (scoreN >= scoreS && scoreN >= scoreNS) {
				seamRows.add(rowN);
			} else if (scoreN == scoreS) {
				seamRows.add(rowN);
			} else if (scoreS >= scoreN && scoreS >= scoreNS) {
				seamRows.add(rowN + 1);
			} else if (scoreNS >= scoreS && scoreNS >= scoreN) {
				seamRows.add(rowN - 1);
			} else {
				seamRows.add(rowN);
			}
		}

		return seamRows;
	}

	/**
	 * Same one-pixel adjustment as computeHorizontalSeam applied to columns; the rowM, rowN and
	 * rowS variables here hold x positions, and pixels are read along the adjusted rows.
	 */
	private static IntList computeVerticalSeam(ByteBitmap2 bitmap, IntList rows, IntList columns) {
		IntList seamColumns = new IntList();
		for (int c = 0; c < columns.size(); c++) {
			if (c == 0 || c == columns.size() - 1) {
				seamColumns.add(columns.get(c));
				continue;
			}

			int scoreN = 0;
			int scoreS = 0;
			int scoreNS = 0;
			int conversionResult = columns.get(c - 1);
			int rowM = conversionResult;
			int conversionResult1 = columns.get(c);
			int rowN = conversionResult1;
			int conversionResult2 = columns.get(c + 1);
			int rowS = conversionResult2;
			for (int r = 0; r < rows.size(); r++) {
				int row = rows.get(r);
				int conversionResult3 = TypeHelper.convert(bitmap.getPixelSafe(rowS, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN, row), 6);
				scoreN += MathUtil.abs(conversionResult3);
				int num = TypeHelper.convert(bitmap.getPixelSafe(rowM, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN, row), 6);
				scoreN += MathUtil.abs(num);

				int conversionResult4 = TypeHelper.convert(bitmap.getPixelSafe(rowS, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN + 1, row), 6);
				scoreS += MathUtil.abs(conversionResult4);
				int num1 = TypeHelper.convert(bitmap.getPixelSafe(rowM, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN + 1, row), 6);
				scoreS += MathUtil.abs(num1);

				int conversionResult5 = TypeHelper.convert(bitmap.getPixelSafe(rowS, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN - 1, row), 6);
				scoreNS += MathUtil.abs(conversionResult5);
				int num2 = TypeHelper.convert(bitmap.getPixelSafe(rowM, row), 6) - TypeHelper.convert(bitmap.getPixelSafe(rowN - 1, row), 6);
				scoreNS += MathUtil.abs(num2);
			}

			if (scoreN >= scoreS && scoreN >= scoreNS) {
				seamColumns.add(rowN);
			} else if (scoreN == scoreS) {
				seamColumns.add(rowN);
			} else if (scoreS >= scoreN && scoreS >= scoreNS) {
				seamColumns.add(rowN + 1);
			} else if (scoreNS >= scoreS && scoreNS >= scoreN) {
				seamColumns.add(rowN - 1);
			} else {
				seamColumns.add(rowN);
			}
		}

		return seamColumns;
	}

	/**
	 * Output pixel (x, y) stores the ceiling of ThresholdFiller.regionValue over cell (x, y)'s
	 * rectangle of the source image; cells with no bounds are skipped.
	 */
	private static ByteBitmap2 rasterizeCells(ObjectBitmap map, ByteBitmap2 image, int threshold) {
		ByteBitmap2 result = new ByteBitmap2(map.width, map.height);

		for (int y = 0; y < map.height; y++) {
			for (int x = 0; x < map.width; x++) {
				Rect2 bounds = map.getObject(x, y).bounds();
				if (bounds == null) {
					continue;
				}
				ByteBitmap2 t = ThresholdFiller.createThreshold(bounds.bounds(), image, threshold);
				t.applyTo(bounds);

				double simpleBlobValue = ThresholdFiller.regionValue(bounds.bounds(), image);
				result.setPixel(x, y, TypeHelper.convertByte(MathUtil.ceiling(simpleBlobValue), 14));
			}
		}
		return result;
	}

	/**
	 * Zeroes every entry below a threshold derived from the middle of the largest values;
	 * [9,1,7,3,8] with length 3 takes [9,8,7], picks 8, and factor 0.4 gives ceiling(3.2) = 4,
	 * leaving [9,0,7,0,8].
	 */
	protected static int[] thresholdByMedian(int[] values, int length, double factor) {
		int[] histogramCopy = TypeHelper.castTo(DotNetArray.wrap(values).deepClone(), int[].class);
		// Needs non-empty values and a positive length; otherwise the reference lookup or
		// allocation throws.
		int[] topValues = medianFilter(histogramCopy, length);

		int index = topValues.length / 2;
		int conversionResult = TypeHelper.convert(MathUtil.ceiling((double) topValues[index] * factor), 14);
		int threshold = conversionResult;

		for (int ii = 0; ii < histogramCopy.length; ii++) {
			if (histogramCopy[ii] < threshold) {
				histogramCopy[ii] = 0;
			}
		}

		return histogramCopy;
	}

	protected static int[] thresholdProfile(int[] histogramRows, int length, double cellHeight, double factor) {
		int[] thresholdRows = TypeHelper.castTo(DotNetArray.wrap(histogramRows).deepClone(), int[].class);

		// Dilation radius is a third of the cell size but at least 1; a cell size of 10 gives 3.
		int radius = MathUtil.max(1, TypeHelper.convert((double) cellHeight / 3., 14));
		thresholdRows = dilateArray(thresholdRows, radius);

		int[] dilated = thresholdRows;
		return thresholdByMedian(dilated, length, factor);
	}

	/**
	 * Returns the length largest values in descending order, or all values if there are fewer.
	 */
	protected static int[] medianFilter(int[] source, int length) {
		int[] orderedSource = Arrays.copyOf(source, source.length);

		Arrays.sort(orderedSource);
		DotNetArray.reverse(DotNetArray.wrap(orderedSource));

		int[] destination = new int[MathUtil.min(orderedSource.length, length)];
		DotNetArray.copy(DotNetArray.wrap(orderedSource), DotNetArray.wrap(destination), destination.length);

		return destination;
	}

	/**
	 * Keeps only local maxima: each window of radius width around z is cleared except for its
	 * largest entry, working in place on a copy so later windows see earlier clearing; [2,5,3]
	 * with width 1 becomes [0,5,0].
	 */
	protected static int[] dilateArray(int[] histogram, int width) {
		int conversionResult = width;

		int[] array = TypeHelper.castTo(DotNetArray.wrap(histogram).deepClone(), int[].class);
		for (int z = 0; z < array.length; z++) {
			int start = z - conversionResult;
			int end = z + conversionResult;

			start = start >= 0 ? start : 0;
			// The window is clamped to the array on both ends.
			end = array.length > end ? end : array.length - 1;

			// The search starts from array[z], which an earlier window may already have zeroed;
			// equal values elsewhere do not replace z.
			int localMax = array[z];

			int maxIndex = z;
			for (int j = start; j <= end; j++) {
				int value = array[j];
				array[j] = 0;

				if (localMax < value) {
					localMax = value;
					maxIndex = j;
				}
			}

			array[maxIndex] = localMax;
		}

		return array;
	}

	/**
	 * Splits the profile between range.first and range.second into runs, each starting at a
	 * nonzero entry; returns GridPosition entries holding start and length.
	 */
	protected static GenericList<GridPosition> extractRuns(int[] histogramRows, Pair<Integer, Integer> range, int smallCellLength, int defaultCellLength) {
		GenericList<GridPosition> gridPositions = new GenericList<GridPosition>();

		int index = range.first;
		GridPosition lastItem = new GridPosition(index, 1);
		gridPositions.append(lastItem);

		for (int z = range.first + 1; z < histogramRows.length && range.second >= z; z++) {
			// Zeros always extend the current run, and so do nonzero entries while the run is
			// still shorter than smallCellLength.
			if (0 == histogramRows[z]) {
				lastItem.column++;
				continue;
			} else if (0 != histogramRows[z] && lastItem.column < smallCellLength) {
				lastItem.column++;
				continue;
			}

			// A run at least two default lengths long is halved once before the next starts; a run
			// of 20 with default 9 becomes (0,10) and (10,10).
			if (lastItem.column >= defaultCellLength * 2) {
				int prev = lastItem.column / 2;
				index = lastItem.row + prev;
				int temp = index;
				int post = lastItem.column - prev;

				lastItem.column = prev;
				gridPositions.append(new GridPosition(temp, post));
			}
			lastItem = new GridPosition(z, 1);
			gridPositions.append(lastItem);
		}

		// The final run gets the same halving, then is dropped if shorter than smallCellLength,
		// leaving the profile's tail uncovered.
		if (0 < gridPositions.size()) {
			GridPosition position = gridPositions.getItem(gridPositions.size() - 1);

			if (position.column >= defaultCellLength * 2) {
				int prev = position.column / 2;
				index = position.row + prev;
				int temp = index;
				int post = position.column - prev;

				position.column = prev;
				position = new GridPosition(temp, post);
				gridPositions.append(position);
			}

			if (position.column < smallCellLength) {
				gridPositions.removeAt(gridPositions.size() - 1);
			}
		}

		return gridPositions;
	}

	/**
	 * The map is columns wide and rows high; each cell gets a rectangle from the column start, row
	 * start, column length and row length.
	 */
	protected static ObjectBitmap buildGridFromRuns(GenericList<GridPosition> rows, GenericList<GridPosition> columns) {
		ObjectBitmap map = new ObjectBitmap(columns.size(), rows.size(), false);

		for (int y = 0; y < map.height; y++) {
			for (int x = 0; x < map.width; x++) {
				GridPosition row = rows.getItem(y);
				GridPosition column = columns.getItem(x);

				map.setObject(x, y, new Rect2(column.row, row.row, column.column, row.column).bounds());
			}
		}

		return map;
	}

	/**
	 * Trims the image's top and bottom by scanning inward at most about one cell height plus one
	 * row from each edge; for height 50 and cellHeight 9 the scans cover rows 0 to 10 and 49 down
	 * to 40.
	 */
	protected static Pair<Integer, Integer> findRowBounds(GridFragment cell, double factor) {
		int topBorder = 0;
		int bottomBorder = cell.image.height - 1;

		double conversionResult = MathUtil.ceiling(cell.cell.cellHeight);
		int distance = MathUtil.min(cell.image.height - 1, TypeHelper.convert(conversionResult, 14) + 1);

		ByteBitmap2 bitmap = cell.image;
		for (int z = 0; z <= distance; z++) {
			topBorder = z;
			IntPoint start = new IntPoint(0, z);
			IntPoint stop = new IntPoint(bitmap.width - 1, z);

			Pair<Integer, Integer> density = ContourGeometry.countSetAndClear(start, stop, bitmap);
			// Dividing by at least 1 keeps an empty line from dividing by zero.
			double value = (double) density.first.intValue() / MathUtil.max(1, density.first + density.second);

			// The top scan stops at the first row whose set fraction lies in [factor/2, 1 -
			// factor/2], which is [0.375, 0.625] for 0.75; if none does, topBorder ends at
			// distance.
			if (factor / 2d <= value && (1d - factor / 2d) >= value) {
				break;
			}
		}

		for (int z = bitmap.height - 1; bitmap.height - distance <= z; z--) {
			bottomBorder = z;
			IntPoint start = new IntPoint(0, z);
			IntPoint stop = new IntPoint(bitmap.width - 1, z);

			Pair<Integer, Integer> lineData = ContourGeometry.countSetAndClear(start, stop, bitmap);
			double value = (double) lineData.first.intValue() / MathUtil.max(1, lineData.first + lineData.second);
			int clearCount = lineData.second;

			// The bottom scan stops at a row with fewer than 3 clear pixels or a set fraction of
			// at least factor.
			if (clearCount < 3 || factor <= value) {
				break;
			}
		}

		int heightDifference = topBorder;
		// bottom is raised to top so the range is never inverted.
		if (bottomBorder < heightDifference) {
			bottomBorder = heightDifference;
		}

		return new Pair<Integer, Integer>(topBorder, bottomBorder);
	}

	/**
	 * Same inward scans as findRowBounds over columns, bounded by about one cell width plus one
	 * column.
	 */
	protected static Pair<Integer, Integer> findColumnBounds(GridFragment cell, double factor) {
		int leftBorder = 0;
		int rightBorder = cell.image.width - 1;

		double conversionResult = MathUtil.ceiling(cell.cell.cellWidth);
		int distance = MathUtil.min(cell.image.width - 1, TypeHelper.convert(conversionResult, 14) + 1);

		ByteBitmap2 bitmap = cell.image;

		for (int z = 0; z <= distance; z++) {
			leftBorder = z;
			IntPoint start = new IntPoint(z, 0);
			IntPoint stop = new IntPoint(z, bitmap.height - 1);

			Pair<Integer, Integer> lineData = ContourGeometry.countSetAndClear(start, stop, bitmap);
			double value = (double) lineData.first.intValue() / MathUtil.max(1, lineData.first + lineData.second);

			int clearCount = lineData.second;
			// Unlike the top scan in findRowBounds, the left scan stops on fewer than 3 clear
			// pixels or a set fraction of at least factor.
			if (clearCount < 3 || factor <= value) {
				break;
			}
		}

		for (int z = bitmap.width - 1; bitmap.width - distance <= z; z--) {
			rightBorder = z;
			IntPoint start = new IntPoint(z, 0);
			IntPoint stop = new IntPoint(z, bitmap.height - 1);

			Pair<Integer, Integer> lineData = ContourGeometry.countSetAndClear(start, stop, bitmap);
			double value = (double) lineData.first.intValue() / MathUtil.max(1, lineData.first + lineData.second);

			// The right scan stops at a column whose set fraction lies in [1 - factor, factor],
			// which is [0.25, 0.75] for 0.75.
			if (1d - factor <= value && factor >= value) {
				break;
			}
		}

		int widthDifference = leftBorder;
		// right is raised to left so the range is never inverted.
		if (rightBorder < widthDifference) {
			rightBorder = widthDifference;
		}

		return new Pair<Integer, Integer>(leftBorder, rightBorder);
	}

}
