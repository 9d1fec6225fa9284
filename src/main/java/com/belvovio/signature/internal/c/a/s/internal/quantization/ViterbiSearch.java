/*
 * Runs a dynamic-programming search over the rows of a rate table and a distortion table. For each
 * row j and each summed rate s up to maxLength, costs[j][s] keeps the least total distortion that
 * reaches s, and backPointers[j][s] records the column chosen at that row. search must run before
 * backtrack, because backtrack and findOptimalIndex read the tables that search fills. Both tables
 * are instance state filled with MAX_VALUE only in the constructor, so a second search starts from
 * the costs left by the first.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.internal.math.IndexMath;
import com.belvovio.signature.internal.c.a.s.internal.math.MatrixFiller;
import com.belvovio.signature.internal.jpeg.encoder2.ScalingParams;
import com.belvovio.signature.internal.xmpexceptions.XmpParseException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class ViterbiSearch
{
	// size of this.costs array
	private final int stateCount;
	/**
	 * Largest summed rate tracked; each table row has maxLength + 1 cells, so every sum from 0 to
	 * maxLength can be indexed.
	 */
	private final int maxLength;
	private final ScalingParams costModel;
	
	/**
	 * costs[j][s] is the least distortion over rows 0..j whose rates add up to exactly s;
	 * Integer.MAX_VALUE marks a sum not reached yet.
	 */
	private final int[][] costs;
	/**
	 * backPointers[j][s] holds the column picked at row j for the best path to sum s, stored as
	 * nextClamped(column, pixel count); a zero here is read as no entry by findOptimalIndex and
	 * backtrack.
	 */
	private final int[][] backPointers;

	public ViterbiSearch(int stateCount, int maxLength, ScalingParams costModel)
	{
		this.stateCount = stateCount;
		this.maxLength = maxLength;

		this.costs = new int[stateCount][];
		for (int i = 0; i < stateCount; i++)
		{
			this.costs[i] = new int[maxLength + 1];
		}
		// Unreached sums start at MAX_VALUE, so any smaller distortion replaces them in the <
		// comparisons of initFirstRow and search.
		MatrixFiller.fill(this.costs, Integer.MAX_VALUE);

		this.backPointers = new int[stateCount][];
		for (int i = 0; i < stateCount; i++)
		{
			this.backPointers[i] = new int[maxLength + 1];
		}

		this.costModel = costModel;
	}

	public final int search(RateMatrix rateMatrix, DistortionMatrix distortionMatrix, int[][] bounds)
	{
		int[][] rates = rateMatrix.getRates();
		int[][] dist = distortionMatrix.discretize();

		// initialize first row of this.costs
		initFirstRow(rates, dist, bounds);

		int max = this.maxLength;

		// loop to the end of length range
		int len = SystemArray.createCursor(dist, 1, true).getDimensionLength(0);
		int step = this.costModel.getPixelCount();
		// Precomputes the stored back-pointer value for each column index below the pixel count,
		// so the inner loop reads a table instead of calling IndexMath.
		int[] nextQuality = new int[step];
		for (int i = 0; i < step; i++)
		{
			nextQuality[i] = (IndexMath.nextClamped(i, step));
		}

		// Row j extends each reachable sum s from row j-1 by each column i in that row's bounds
		// (converted with IndexMath.prev); for example, with costs[j-1][3] = 10, rates[j][i] = 2
		// and dist[j][i] = 4, cell costs[j][5] becomes 14 if that beats its current value.
		for (int j = 1; j < len; j++)
		{
			int pf = IndexMath.prev(bounds[0][j]);
			int pe = IndexMath.prev(bounds[1][j]);

			for (int s = 0; s <= max; s++)
			{
				// Skipping unreached sums also keeps the addition below from overflowing past
				// MAX_VALUE.
				if (this.costs[j - 1][s] != Integer.MAX_VALUE)
				{
					for (int i = pf; i <= pe; i++)
					{
						int ns = s + rates[j][i];
						// Sums above maxLength are dropped, which caps the total rate of any path.
						if (ns <= max)
						{
							int d = dist[j][i] + this.costs[j - 1][s];

							if (d < this.costs[j][ns])
							{
								this.costs[j][ns] = d;
								this.backPointers[j][ns] = nextQuality[i];
							}
						}
					}
				}
			}
		}

		// Picks the largest reachable final sum whose rebuilt path passes the rate check.
		return findOptimalIndex(rateMatrix, this.maxLength);
	}

	/**
	 * Walks from the last row to row 0: at each row it reads the back pointer for the current sum
	 * p, then subtracts that row's rate for the chosen column to get the previous row's sum. A
	 * negative s gives null, a zero back pointer is replaced by the cost model's sample count, and
	 * a row whose p falls outside 0..maxLength keeps its default 0.
	 */
	public final int[] backtrack(int s, RateMatrix rateMatrix)
	{
		if (s < 0)
		{
			return null;
		}

		int[] matrix = new int[this.stateCount];

		int p = s;
		for (int j = this.stateCount - 1; j >= 0; j--)
		{
			if ((p >= 0) && (p <= this.maxLength))
			{
				matrix[j] = (this.backPointers[j][p] > 0) ? this.backPointers[j][p] : this.costModel.getSampleCount();
			}

			p -= rateMatrix.getRates()[j][IndexMath.prev(matrix[j])];
		}

		return matrix;
	}

	/**
	 * Seeds row 0: each column in the first bounds range puts its distortion at the sum equal to
	 * its own rate, keeping the smaller distortion when two columns share a rate.
	 */
	private void initFirstRow(int[][] rates, int[][] dist, int[][] bounds)
	{
		for (int i = IndexMath.prev(bounds[0][0]); i <= IndexMath.prev(bounds[1][0]); i++)
		{
			if ((rates[0][i] <= this.maxLength) && (dist[0][i] < this.costs[0][rates[0][i]]))
			{
				this.costs[0][rates[0][i]] = dist[0][i];
				this.backPointers[0][rates[0][i]] = IndexMath.nextClamped(i, this.costModel.getPixelCount());
			}
		}
	}

	/**
	 * Scans final sums from i down to 1 and returns the first with a back pointer whose rebuilt
	 * path maps, through mapQuantized and IndexMath.prev, to a value within maxLength; sum 0 is
	 * never returned, and finding none throws XmpParseException.
	 */
	private int findOptimalIndex(RateMatrix rateMatrix, int i)
	{
		int s = SystemArray.createCursor(this.backPointers, 1, true).getDimensionLength(0) - 1;

		int matches;
		for (matches = i; matches > 0; matches--)
		{
			if (this.backPointers[s][matches] > 0)
			{
				int[] p = backtrack(matches, rateMatrix);
				if ((p != null) && (IndexMath.prev(rateMatrix.mapQuantized(p)) <= this.maxLength))
				{
					break;
				}

			}

		}

		if (matches <= 0)
		{
			throw new XmpParseException("Optimization fault - nothing was optimized");
		}

		return matches;
	}
}
