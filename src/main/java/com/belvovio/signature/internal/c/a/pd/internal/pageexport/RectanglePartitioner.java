/*
 * Computes running counts of set pixels along both axes once. It then visits the rectangle list in
 * order, starting from the whole grid, and each rectangle that has a wide enough interior empty
 * band appends two children for later visits. The split tree under root mirrors the list through
 * the nodes map. Rectangles with no band wider than maxX or maxY become leaves. The loop stops
 * when the list is exhausted or reaches a size cap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a pixel grid, indexed [x][y] with 1 meaning set, into rectangles by cutting each
 * rectangle along its widest empty run of rows or columns. The two children of a node are appended
 * to the rectangle list and kept in the nodes map under their list indices.
 */
public class RectanglePartitioner {
    /**
     * build passes these values to partition. A row band must be wider than maxY and a column band
     * wider than maxX before it is cut, so with 1 a gap needs at least two empty lines.
     */
    private int minX = 1;
    private int minY = 1;
    private int maxX = 1;
    private int maxY = 1;
    private static final int SPLIT_HORIZONTAL = 0;
    private static final int SPLIT_VERTICAL = 1;
    /**
     * Replaced on each partition run, so it holds the tree of the latest build.
     */
    public EventNameSet root;
    /**
     * Maps each index in the rectangle list to its tree node. Index 0 is the root, and the map is
     * cleared at the start of each run.
     */
    private final Map<Integer, EventNameSet> nodes = new HashMap<Integer, EventNameSet>();

	// Running counts of set pixels along each row (across) and each column (down).
	private static void computePrefixSums(byte[][] pix, int[][][] down, int[][][] across) {
		// across[x][y] counts set pixels in pix[x][0..y], so it accumulates over the second index
		// with x fixed. For example, pix[x] = {1,0,1} gives {1,1,2}. Only the value 1 counts.
		across[0] = new int[ArrayHelper.fromMultiArray(pix, 2).getLength(0)][ArrayHelper.fromMultiArray(pix, 2).getLength(1)];

		for (int x = 0; x < ArrayHelper.fromMultiArray(across[0], 2).getLength(0); x++) {
			int sum = 0;
			for (int y = 0; y < ArrayHelper.fromMultiArray(across[0], 2).getLength(1); y++) {
				if (TypeConverter.toInt(pix[x][y], 6) == 1) {
					sum = sum + 1;
				}
				across[0][x][y] = sum;
			}
		}
		// down[x][y] counts set pixels in pix[0..x][y], so it accumulates over the first index
		// with y fixed.
		down[0] = new int[ArrayHelper.fromMultiArray(pix, 2).getLength(0)][ArrayHelper.fromMultiArray(pix, 2).getLength(1)];
		for (int y = 0; y < ArrayHelper.fromMultiArray(down[0], 2).getLength(1); y++) {
			int sum = 0;
			for (int x = 0; x < ArrayHelper.fromMultiArray(down[0], 2).getLength(0); x++) {
				if (TypeConverter.toInt(pix[x][y], 6) == 1) {
					sum = sum + 1;
				}
				down[0][x][y] = sum;
			}
		}
	}

	// Set-pixel counts per row and per column inside the rectangle, taken from the prefix sums.
	private static void computeSpans(int[][] hor, int[][] vert, Rectangle3 rc, int[][] down, int[][] across) {
		// The right and bottom edges are exclusive. hor[y - top] is down[right-1][y] minus
		// down[left-1][y], the set pixels of row y within columns left..right-1. The subtraction
		// is skipped at the grid's left edge.
		hor[0] = new int[rc.getBottom() - rc.getTop()];
		for (int y = rc.getTop(); y < rc.getBottom(); y++) {
			int sum1 = 0;
			if (rc.getLeft() - 1 >= 0) {
				sum1 = down[rc.getLeft() - 1][y];
			}
			hor[0][y - rc.getTop()] = down[rc.getRight() - 1][y] - sum1;
		}
		// vert[x - left] is across[x][bottom-1] minus across[x][top-1], the set pixels of column x
		// within rows top..bottom-1.
		vert[0] = new int[rc.getRight() - rc.getLeft()];
		for (int x = rc.getLeft(); x < rc.getRight(); x++) {
			int sum2 = 0;
			if (rc.getTop() - 1 >= 0) {
				sum2 = across[x][rc.getTop() - 1];
			}
			vert[0][x - rc.getLeft()] = across[x][rc.getBottom() - 1] - sum2;
		}
	}

	// Finds the widest empty run in each projection and the middle of it.
	private static void findLargestGaps(int[] row, int[] rowSize, int[] col, int[] colSize, int[] hor, int[] vert) {

		// These stay at -1 when no empty band is enclosed by set lines on both sides.
		int maxRowSize = -1;
		int maxColSize = -1;
		int splitRow = -1;
		int splitCol = -1;

		int prevX = -1;
		int lastX = -1;
		// A band is counted only between a set line and the next set line, so empty lines at
		// either end are never cut. Trace for hor = {2,0,0,0,3,1,0,3}: prevX becomes 1 at index 1,
		// lastX becomes 4 at index 4, and the size is 3 with split at (4+1)/2 = 2. The later band
		// from 6 to 7 has size 1 and is not larger, so it is not taken.
		for (int x = 1; x < ArrayHelper.fromArray(hor).getLength(0); x++) {
			if (prevX >= 0 && hor[x - 1] <= 0 && hor[x] > 0) {
				lastX = x;
			}
			if (hor[x - 1] > 0 && hor[x] <= 0) {
				prevX = x;
			}
			// Only a strictly longer band replaces the best one, so ties keep the first band
			// found.
			if (prevX > 0 && lastX > 0 && lastX - prevX > maxRowSize) {
				maxRowSize = lastX - prevX;
				splitRow = (lastX + prevX) / 2;
				prevX = -1;
				lastX = -1;
			}
		}


		int prevY = -1;
		int lastY = -1;
		// Same scan over the column counts, which gives a column offset and band width.
		for (int y = 1; y < ArrayHelper.fromArray(vert).getLength(0); y++) {
			if (prevY >= 0 && vert[y - 1] <= 0 && vert[y] > 0) {
				lastY = y;
			}
			if (vert[y - 1] > 0 && vert[y] <= 0) {
				prevY = y;
			}
			if (prevY > 0 && lastY > 0 && lastY - prevY > maxColSize) {
				maxColSize = lastY - prevY;
				splitCol = (lastY + prevY) / 2;
				prevY = -1;
				lastY = -1;
			}
		}

		// Results go back through one-element arrays: split row, its band width, split column, its
		// band width.
		row[0] = splitRow;
		rowSize[0] = maxRowSize;
		col[0] = splitCol;
		colSize[0] = maxColSize;

	}

	/**
	 * Writes into the rectangles already held in rc1[0] and rc2[0] through copyTo. The line at
	 * data belongs to the second half; for example, a horizontal cut at 12 of rows 10..20 gives
	 * 10..12 and 12..20.
	 */
	private static void splitRect(Rectangle3[] rc1, Rectangle3[] rc2, Rectangle3 rc, int type, int data) {
		if (type == SPLIT_VERTICAL) {
			Rectangle3.fromLTRB(rc.getLeft(), rc.getTop(), data, rc.getBottom()).copyTo(rc1[0]);
			Rectangle3.fromLTRB(data, rc.getTop(), rc.getRight(), rc.getBottom()).copyTo(rc2[0]);
		}

		if (type == SPLIT_HORIZONTAL) {
			Rectangle3.fromLTRB(rc.getLeft(), rc.getTop(), rc.getRight(), data).copyTo(rc1[0]);
			Rectangle3.fromLTRB(rc.getLeft(), data, rc.getRight(), rc.getBottom()).copyTo(rc2[0]);
		}
	}

	// Stores the two halves as the children of node num, in the next two slots of the list.
	private void setChildren(int num, GenericList<Rectangle3> rectangles, Rectangle3 rc1, Rectangle3 rc2) {
		// The nodes map must already hold num.
		final int child1 = rectangles.size();
		final int child2 = child1 + 1;

		// The children get indices child1 and child2 at the end of the list, so the loop in
		// partition visits them after every rectangle already queued.
		rectangles.add(rc1.copy());
		rectangles.add(rc2.copy());

		EventNameSet nn = nodes.get(num);
		nn.firstChild = new EventNameSet(nn, rc1.copy());
		nodes.put(child1, nn.firstChild);
		nn.secondChild = new EventNameSet(nn, rc2.copy());
		nodes.put(child2, nn.secondChild);
	}

	/**
	 * Returns the length of the inner array array[dim], or 0 when there is no such entry.
	 */
	private static int dimension(int[][] array, int dim) {
		return dim >= array.length ? 0 : array[dim].length;
	}

	/**
	 * The leaf index walks the list breadth first, reading counts relative to the rectangle in rc.
	 * Each rectangle is either split, which appends children, or added to finalRectangles.
	 */
	private void partition(GenericList<Rectangle3> finalRectangles, GenericList<Rectangle3> rectangles, int[][] down, int[][] across, int minX, int minY, int maxX, int maxY) {
		nodes.clear();
		// The root rectangle uses the two lengths of across as its extent, so it covers the whole
		// pixel grid.
		Rectangle3 rc = new Rectangle3(0, 0, ArrayHelper.fromMultiArray(across, 2).getLength(0), ArrayHelper.fromMultiArray(across, 2).getLength(1));

		rectangles.add(rc.copy());

		root = new EventNameSet(null, rc.copy());
		nodes.put(0, root);
		int leaf = 0;

		rc = rectangles.get(0).copy();
		int scale = 10000;
		// Size cap for the list: 10000 times the largest value from dimension. For example, a grid
		// with inner arrays of length 30 allows up to 300000 entries.
		int maxNum = Math.max(
				Math.max(
						dimension(down, 0) * scale,

						dimension(down, 1) * scale),
				Math.max(
						dimension(across, 0) * scale,

						dimension(across, 1) * scale));

		while (leaf < rectangles.size() && rectangles.size() < maxNum) {
			// A rectangle with any negative edge is neither split nor added to finalRectangles.
			if (rectangles.get(leaf).getLeft() >= 0 &&
					rectangles.get(leaf).getTop() >= 0 &&
					rectangles.get(leaf).getRight() >= 0 &&
					rectangles.get(leaf).getBottom() >= 0) {
				int[][] hor = new int[][]{null};
				int[][] vert = new int[][]{null};

				computeSpans(hor, vert, rc.copy(), down, across);
				int[] d = hor[0];
				int[] c = vert[0];

				int rx = rc.getLeft();
				int ry = rc.getTop();
				int ys = 0, xs = 0, xc, yc;
				int[] plen = new int[]{0};
				int[] maxLen = new int[]{0};
				int[] msc = new int[]{0};
				int[] xmc = new int[]{0};

				// Maps the outputs: yc and ys are the row split offset and band width, and xc and
				// xs are the column offset and band width.
				findLargestGaps(plen, maxLen, msc, xmc, d, c);
				yc = plen[0];
				ys = maxLen[0];
				xc = msc[0];
				xs = xmc[0];

				// Rows are preferred when their band is at least as wide as the column band and
				// wider than maxY. Otherwise columns are cut if their band is wider than maxX.
				// When xs is larger, columns come first and rows are the fallback.
				if (ys >= xs && ys > maxY) {
					Rectangle3 r1 = Rectangle3.EMPTY.copy();
					Rectangle3 r2 = Rectangle3.EMPTY.copy();
					final Rectangle3[] array1 = new Rectangle3[]{r1};
					final Rectangle3[] array2 = new Rectangle3[]{r2};
					// The offset is relative to the rectangle. For example, top 10 with yc 2 cuts
					// at absolute row 12.
					splitRect(array1, array2, rc.copy(), SPLIT_HORIZONTAL, ry + yc);
					array1[0].copyTo(r1);
					array2[0].copyTo(r2);
					setChildren(leaf, rectangles, r1.copy(), r2.copy());
				} else
					if (ys >= xs && ys <= maxY && xs > maxX) {
						Rectangle3 r1 = Rectangle3.EMPTY.copy();
						Rectangle3 r2 = Rectangle3.EMPTY.copy();
						final Rectangle3[] array3 = new Rectangle3[]{r1};
                        final Rectangle3[] array4 = new Rectangle3[]{r2};
                        splitRect(array3, array4, rc.copy(), SPLIT_VERTICAL, rx + xc);
						array3[0].copyTo(r1);
						array4[0].copyTo(r2);
						setChildren(leaf, rectangles, r1.copy(), r2.copy());
					} else
						if (xs > ys && xs > maxX) {
							Rectangle3 r1 = Rectangle3.EMPTY.copy();
							Rectangle3 r2 = Rectangle3.EMPTY.copy();
							final Rectangle3[] array5 = new Rectangle3[]{r1};
							final Rectangle3[] array6 = new Rectangle3[]{r2};
							splitRect(array5, array6, rc.copy(), SPLIT_VERTICAL, rx + xc);
							array5[0].copyTo(r1);
							array6[0].copyTo(r2);
							setChildren(leaf, rectangles, r1.copy(), r2.copy());
						} else
							if (xs > ys && xs <= maxX && ys > maxY) {
								Rectangle3 r1 = Rectangle3.EMPTY.copy();
								Rectangle3 r2 = Rectangle3.EMPTY.copy();
								final Rectangle3[] array7 = new Rectangle3[]{r1};
								final Rectangle3[] array8 = new Rectangle3[]{r2};
								splitRect(array7, array8, rc.copy(), SPLIT_HORIZONTAL, ry + yc);
								array7[0].copyTo(r1);
								array8[0].copyTo(r2);
								setChildren(leaf, rectangles, r1.copy(), r2.copy());
							} else {
								// No band was wide enough in either direction, so this rectangle
								// is kept whole as a final leaf.
								finalRectangles.add(Rectangle3.fromLTRB(rc.getLeft(), rc.getTop(), rc.getRight(), rc.getBottom()).copy());
							}
			}
			// rc is reloaded from the list because setChildren may have appended the entries that
			// come next.
			leaf++;
			if (leaf < rectangles.size()) {
				rectangles.get(leaf).copyTo(rc);
			}
		}
	}

	/**
	 * Prefix sums must be computed before partition, which reads them for every rectangle. The
	 * split tree is left in root.
	 */
	public void build(byte[][] pixels) {
		int[][] down = (int[][]) null;
		int[][] across = (int[][]) null;
		int[][][] downHolder = new int[][][]{down};
		int[][][] acrossHolder = new int[][][]{across};

		computePrefixSums(pixels, downHolder, acrossHolder);
		down = downHolder[0];
		across = acrossHolder[0];

		partition(new GenericList<Rectangle3>(), new GenericList<Rectangle3>(), down, across, minX, minY, maxX, maxY);
	}
}
