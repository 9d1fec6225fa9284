/*
 * Builds a summed-area table of a byte or float image and answers rectangle sums and means from it
 * with four lookups. The table is one row and one column larger than the image; row 0 and column 0
 * are never written and act as the border, so entry (x+1, y+1) covers pixels in columns 0..x and
 * rows 0..y. Construction runs in order over 300-pixel blocks: IntegralBuilder makes a local
 * integral for each block, the two accumulate methods gather totals at block boundaries,
 * ColumnAddTask adds what lies left of each block and RowSumTask adds what lies above. Within each
 * stage, every parallel chunk writes only its own rows or blocks.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

public class IntegralImage {
	protected FloatBitmap integral;

	private static final int blockSize = 300;

	// The integral is computed per 300x300 block in parallel, then the block offsets are added up.
	private FloatBitmap buildIntegral(ByteBitmap2 bitmap1, AbortCheck progress) {
		// An image with zero width or height yields a table of its own size with no border, so
		// getWidth or getHeight returns -1 for the empty side.
		if (bitmap1.width != 0 && bitmap1.height != 0) {
			// Ceiling division: width 700 gives two full blocks plus one of 100 pixels, so
			// blocksWidth is 3.
			int blocksWidth = bitmap1.width / 300;
			if (bitmap1.width % 300 != 0) {
				++blocksWidth;
			}
			int blocksHeight = bitmap1.height / 300;
			if (bitmap1.height % 300 != 0) {
				++blocksHeight;
			}
			progress.shouldAbort(true);
			FloatBitmap localIntegral = new IntegralBuilder(bitmap1, blocksHeight, blocksWidth, progress).compute();
			FloatBitmap topSums = this.accumulateBlockRows(localIntegral, blocksHeight, progress);
			FloatBitmap leftSums = this.accumulateBlockColumns(localIntegral, blocksHeight, blocksWidth, progress);
			FloatBitmap q1 = new ColumnAddTask(localIntegral, leftSums, progress).compute();
			FloatBitmap q2 = new RowSumTask(q1, topSums, progress).compute();
			return q2;
		} else {
			return new FloatBitmap(bitmap1.width, bitmap1.height);
		}
	}

	/**
	 * Runs the same pipeline as buildIntegral, but IntegralBuilder reads float values from
	 * hsource, so the result is the summed-area table of hsource.
	 */
	private FloatBitmap buildFromIntegral(FloatBitmap hsource, AbortCheck progress) {
		int blocksWidth = hsource.width / 300;
		if (hsource.width % 300 != 0) {
			++blocksWidth;
		}

		int blocksHeight = hsource.height / 300;
		if (hsource.height % 300 != 0) {
			++blocksHeight;
		}

		progress.shouldAbort(true);
		FloatBitmap localIntegral = new IntegralBuilder(hsource, blocksHeight, blocksWidth, progress).compute();
		FloatBitmap topSums = this.accumulateBlockRows(localIntegral, blocksHeight, progress);
		FloatBitmap leftSums = this.accumulateBlockColumns(localIntegral, blocksHeight, blocksWidth, progress);
		FloatBitmap q1 = new ColumnAddTask(localIntegral, leftSums, progress).compute();
		FloatBitmap q2 = new RowSumTask(q1, topSums, progress).compute();
		return q2;
	}

	/**
	 * Row r holds, for each table column c, the sum of the local integral's values on the bottom
	 * rows of block rows 0..r-1. Each bottom-row value sums its block from the block's left edge
	 * to c, so row r covers the pixels above block row r in c's block column, from that block's
	 * left edge to c.
	 */
	private FloatBitmap accumulateBlockRows(FloatBitmap hsource, int blocksHeight, AbortCheck progress) {
		FloatBitmap target = new FloatBitmap(hsource.width, blocksHeight + 1);

		for (int row = 1; row < target.height; ++row) {
			progress.shouldAbort(true);
			// Table row r*300 closes block row r-1; for height 400 the second lookup clamps 600 to
			// row 400.
			int sourcePosition = MathUtil.min(row * 300, hsource.height - 1) * target.width + 1;
			int targetPosition = row * target.width + 1;
			int prevPosition = (row - 1) * target.width + 1;

			for (int i = 1; i < target.width; ++i) {
				target.data[targetPosition] = target.data[prevPosition] + hsource.data[sourcePosition];
				++sourcePosition;
				++targetPosition;
				++prevPosition;
			}
		}

		return target;
	}

	/**
	 * Returns one column per block-column boundary, where entry (j, row) becomes the full table
	 * value at the right edge of block column j-1. The row loop sums each block's right-edge local
	 * values, which covers only the current block row. local2 then totals these at each block
	 * row's bottom, and later rows add the totals of the complete block rows above them.
	 */
	private FloatBitmap accumulateBlockColumns(FloatBitmap hsource, int blocksHeight, int blocksWidth,
			AbortCheck progress) {
		FloatBitmap newHSource = new FloatBitmap(blocksWidth + 1, hsource.height);
		// Pixel width of the last block column: table width 701 with 3 blocks gives 100, and a
		// width that is a multiple of 300 gives 300.
		int remainingSourceBlockWidth = hsource.width - 300 * (blocksWidth - 1) - 1;

		for (int row = 1; row < newHSource.height; ++row) {
			progress.shouldAbort(true);
			int sourcePosition = 300 + row * hsource.width;
			int targetPosition = row * newHSource.width + 1;
			double sum = 0.0;

			for (int i = 1; i < newHSource.width - 1; ++i) {
				sum += hsource.data[sourcePosition];
				newHSource.data[targetPosition] = (float) sum;
				++targetPosition;
				sourcePosition += 300;
			}

			// Steps back from the next 300-column position to the last table column, e.g. 900 -
			// (300 - 100) = 700.
			sum += hsource.data[sourcePosition - (300 - remainingSourceBlockWidth)];
			newHSource.data[targetPosition] = (float) sum;
		}

		progress.shouldAbort(true);
		FloatBitmap local2 = new FloatBitmap(blocksWidth + 1, blocksHeight + 1);

		int column;
		int row;
		for (column = 1; column < local2.width; ++column) {
			for (row = 1; row < local2.height; ++row) {
				local2.setValue(column, row,
						newHSource.getValue(column, MathUtil.min(row * 300, newHSource.height - 1))
								+ local2.getValue(column, row - 1));
			}
		}

		for (column = 1; column < newHSource.width; ++column) {
			progress.shouldAbort(true);

			// Rows up to 300 lie in block row 0 and need nothing added; (row - 1) / 300 counts the
			// complete block rows above, e.g. 1 for row 301.
			for (row = 301; row < newHSource.height; ++row) {
				newHSource.setValue(column, row,
						newHSource.getValue(column, row) + local2.getValue(column, (row - 1) / 300));
			}
		}

		return newHSource;
	}

	public IntegralImage(FloatBitmap integral1) {
		this.integral = this.buildFromIntegral(integral1, new NeverAbortCheck());
	}

	public IntegralImage(ByteBitmap2 bitmap4) {
		this.integral = this.buildIntegral(bitmap4, new NeverAbortCheck());
	}

	public IntegralImage(FloatBitmap integral1, AbortCheck progress) {
		this.integral = this.buildFromIntegral(integral1, progress);
	}

	public IntegralImage(ByteBitmap2 image, AbortCheck progress) {
		this.integral = this.buildIntegral(image, progress);
	}

	public IntegralImage(IntegralImage other) {
		this.integral = new FloatBitmap(other.integral);
	}

	/**
	 * Mean of the inclusive pixel rectangle (x1, y1)-(x2, y2); the far corner is shifted by one
	 * because of the border. Nothing is clamped, so the corners must lie in the image with x1 <=
	 * x2 and y1 <= y2. For example, (2, 2)-(4, 4) reads table corners (2, 2) and (5, 5) and
	 * divides by 9.
	 */
	public float rectangleMean(int x1, int y1, int x2, int y2) {
		int w = x2 - x1 + 1;
		int h = y2 - y1 + 1;
		++x2;
		++y2;
		return (float) ((double) (this.integral.data[x2 + y2 * this.integral.width]
				+ this.integral.data[x1 + y1 * this.integral.width]
				- this.integral.data[x2 + y1 * this.integral.width]
				- this.integral.data[x1 + y2 * this.integral.width])
				/ (double) (w * h));
	}

	/**
	 * Mean of the pixels within boxSize of (xc, yc), clipped to the image. After clamping, the
	 * bounds are table coordinates, so w*h is the clipped pixel count. For example, xc 1 with
	 * boxSize 3 clamps left to 0 and keeps right at 5, giving pixel columns 0..4 and w 5.
	 */
	public float boxMean(int xc, int yc, int boxSize) {
		int left = xc - boxSize;
		int top = yc - boxSize;
		int bottom = yc + boxSize + 1;
		int right = xc + boxSize + 1;
		if (top < 0) {
			top = 0;
		}

		if (left < 0) {
			left = 0;
		}

		if (this.integral.height - 1 < bottom) {
			bottom = this.integral.height - 1;
		}

		if (this.integral.width - 1 < right) {
			right = this.integral.width - 1;
		}

		int w = right - left;
		int h = bottom - top;
		return (float) (((double) this.integral.data[right + bottom * this.integral.width]
				+ this.integral.data[left + top * this.integral.width]
				- this.integral.data[right + top * this.integral.width]
				- this.integral.data[left + bottom * this.integral.width])
				/ (double) (w * h));
	}

	/**
	 * Uses the same clipped window as boxMean but returns the sum and pixel count undivided.
	 */
	public IntegralImage.BoxStats boxStats(int xc, int yc, int boxSize) {
		IntegralImage.BoxStats boxStats = new IntegralImage.BoxStats();
		int left = xc - boxSize;
		int top = yc - boxSize;
		int bottom = yc + boxSize + 1;
		int right = xc + boxSize + 1;
		if (top < 0) {
			top = 0;
		}

		if (left < 0) {
			left = 0;
		}

		if (this.integral.height - 1 < bottom) {
			bottom = this.integral.height - 1;
		}

		if (this.integral.width - 1 < right) {
			right = this.integral.width - 1;
		}

		int w = right - left;
		int h = bottom - top;
		boxStats.sum = (float) (double) (this.integral.data[right + bottom * this.integral.width]
				+ this.integral.data[left + top * this.integral.width]
				- this.integral.data[right + top * this.integral.width]
				- this.integral.data[left + bottom * this.integral.width]);
		boxStats.area = w * h;
		return boxStats;
	}

	public int getWidth() {
		return this.integral.width - 1;
	}

	public int getHeight() {
		return this.integral.height - 1;
	}

	/**
	 * For block rows n from 1, adds row n of topSums to each of the up to 300 table rows of that
	 * block row, clamped at the end of the data; block row 0 has nothing above it. x wraps back to
	 * the row start at each target row, which works because both tables have the same width.
	 */
	private static class RowSumTask implements IndexedAction {
		private FloatBitmap target;
		private FloatBitmap source;
		private AbortCheck progress;

		public RowSumTask(FloatBitmap target1, FloatBitmap source1, AbortCheck progress1) {
			this.target = target1;
			this.progress = progress1;
			this.source = source1;
		}

		public FloatBitmap compute() {
			this.progress.shouldAbort(true);
			ParallelRunner.defaultRunner.invokeWithLimit(this.source.height - 1, this);
			this.progress.shouldAbort(true);
			return this.target;
		}

		@Override
		public void run(WorkChunk c) {
			for (int n = c.index + 1; n < this.source.height - 1; n += c.total) {
				this.progress.shouldAbort(true);
				int s = n * this.source.width;
				int e = (n + 1) * this.source.width;
				int x = s;
				int filterStart = (n * 300 + 1) * this.target.width;
				int i = MathUtil.min(filterStart + 300 * this.target.width, this.target.data.length);

				for (int j = filterStart; j < i; ++j) {
					this.target.data[j] = this.target.data[j] + this.source.data[x];
					++x;
					if (x == e) {
						x = s;
					}
				}
			}

		}
	}

	/**
	 * Adds leftSums (m, n) to the cells of block column m in table row n, for m from 1. It stops
	 * at the row's end so a narrow last block is not overrun, and each chunk owns whole rows.
	 */
	private static class ColumnAddTask implements IndexedAction {
		private FloatBitmap target;
		private FloatBitmap source;
		private AbortCheck progress;

		public ColumnAddTask(FloatBitmap target1, FloatBitmap source1, AbortCheck progress1) {
			this.target = target1;
			this.progress = progress1;
			this.source = source1;
		}

		public FloatBitmap compute() {
			this.progress.shouldAbort(true);
			ParallelRunner.defaultRunner.invokeWithLimit(this.source.height - 1, this);
			this.progress.shouldAbort(true);
			return this.target;
		}

		@Override
		public void run(WorkChunk c) {
			for (int n = c.index + 1; n < this.source.height; n += c.total) {
				this.progress.shouldAbort(true);

				for (int m = 1; m < this.source.width - 1; ++m) {
					float add = this.source.getValue(m, n);
					int filterStart = m * 300 + n * this.target.width + 1;
					int i = MathUtil.min(filterStart + 300, this.target.width * (n + 1));

					for (int j = filterStart; j < i; ++j) {
						this.target.data[j] += add;
					}
				}
			}

		}
	}

	/**
	 * Each cell of result gets the sum of its own block's pixels from the block's top-left corner
	 * to that cell, and each block touches only its own cells. valueAt reads source when the float
	 * constructor set it and otherwise reads the byte bitmap.
	 */
	private static class IntegralBuilder implements IndexedAction {
		private FloatBitmap source;
		private ByteBitmap2 bitmap;
		private AbortCheck progress;
		private int blocksHeight;
		private int blocksWidth;
		private FloatBitmap result;

		public IntegralBuilder(FloatBitmap hsource, int blocksHeight1, int blocksWidth1, AbortCheck progress1) {
			this.source = hsource;
			this.progress = progress1;
			this.blocksHeight = blocksHeight1;
			this.blocksWidth = blocksWidth1;
			this.result = new FloatBitmap(hsource.width + 1, hsource.height + 1);
		}

		public IntegralBuilder(ByteBitmap2 bitmap1, int blocksHeight1, int blocksWidth1, AbortCheck progress1) {
			this.bitmap = bitmap1;
			this.progress = progress1;
			this.blocksHeight = blocksHeight1;
			this.blocksWidth = blocksWidth1;
			this.result = new FloatBitmap(bitmap1.width + 1, bitmap1.height + 1);
		}

		public FloatBitmap compute() {
			this.progress.shouldAbort(true);
			ParallelRunner.defaultRunner.invokeWithLimit(this.blocksHeight * this.blocksWidth, this);
			this.progress.shouldAbort(true);
			return this.result;
		}

		private float valueAt(int index) {
			return this.source == null ? (float) (this.bitmap.data[index] & 255) : this.source.data[index];
		}

		@Override
		public void run(WorkChunk c) {
			for (int n = c.index; n < this.blocksWidth * this.blocksHeight; n += c.total) {
				// With 3 block columns, block 4 starts at table column 301, row 301.
				int currentBlockX = n % this.blocksWidth * 300 + 1;
				int currentBlockY = n / this.blocksWidth * 300 + 1;
				this.progress.shouldAbort(true);
				double sum = 0.0;
				// Image rows are one narrower than table rows and shifted by the border, which is
				// why width - 1 and the -1 offsets appear.
				int sourceHPosition = (currentBlockY - 1) * (this.result.width - 1) + currentBlockX - 1;
				int targetHPosition = currentBlockY * this.result.width + currentBlockX;
				int top = MathUtil.min(targetHPosition + 300, (currentBlockY + 1) * this.result.width);

				int leftSideMargin;
				for (leftSideMargin = targetHPosition; leftSideMargin < top; ++leftSideMargin) {
					sum += this.valueAt(sourceHPosition);
					this.result.data[leftSideMargin] = (float) sum;
					++sourceHPosition;
				}

				leftSideMargin = MathUtil.min(currentBlockY + 300, this.result.height);

				for (int row = currentBlockY + 1; row < leftSideMargin; ++row) {
					this.progress.shouldAbort(true);
					targetHPosition = row * this.result.width + currentBlockX;
					top = MathUtil.min(targetHPosition + 300, (row + 1) * this.result.width);
					int topPixelPosition = targetHPosition - this.result.width;
					sourceHPosition = (row - 1) * (this.result.width - 1) + currentBlockX - 1;
					// The first cell adds the one above it; the rest use I(r, c) = I(r, c-1) + v +
					// I(r-1, c) - I(r-1, c-1), all inside the block.
					sum = this.result.data[topPixelPosition] + this.valueAt(sourceHPosition);
					this.result.data[targetHPosition++] = (float) sum;
					++sourceHPosition;
					++topPixelPosition;

					for (int i = targetHPosition; i < top; ++i) {
						sum += (double) (this.valueAt(sourceHPosition) + this.result.data[topPixelPosition]
								- this.result.data[topPixelPosition - 1]);
						this.result.data[i] = (float) sum;
						++topPixelPosition;
						++sourceHPosition;
					}
				}
			}

		}
	}

	/**
	 * Holds a window sum and pixel count with field-wise copy and equality; because equality uses
	 * !=, two instances with a NaN sum are never equal.
	 */
	public static class BoxStats extends CloneBase {
		public float sum;
		public float area;

		public void copyTo(IntegralImage.BoxStats target) {
			target.sum = this.sum;
			target.area = this.area;
		}

		public IntegralImage.BoxStats copy() {
			IntegralImage.BoxStats clone = new IntegralImage.BoxStats();
			this.copyTo(clone);
			return clone;
		}

		public Object clone() {
			return this.copy();
		}

		private boolean sameValues(IntegralImage.BoxStats another) {
			return !(another.sum != this.sum) && !(another.area != this.area);
		}

		public boolean equals(Object obj) {
			if (ObjectTypes.referenceEquals((Object) null, obj)) {
				return false;
			} else if (ObjectTypes.referenceEquals(this, obj)) {
				return true;
			} else if (!(obj instanceof IntegralImage.BoxStats)) {
				return false;
			} else {
				IntegralImage.BoxStats another = (IntegralImage.BoxStats) obj;
				return this.sameValues(another);
			}
		}

		/**
		 * bs1 must not be null, since equals is called on it.
		 */
		public static boolean areEqual(IntegralImage.BoxStats bs1, IntegralImage.BoxStats bs2) {
			return bs1.equals(bs2);
		}

		public Object Clone() {
			return this.copy();
		}

		public void CloneTo(Object obj) {
			this.copyTo((IntegralImage.BoxStats) obj);
		}
	}
}
