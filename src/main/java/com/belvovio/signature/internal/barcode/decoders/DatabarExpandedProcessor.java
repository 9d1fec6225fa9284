/*
 * Decodes DataBar Expanded and Expanded Stacked symbols from bar runs found in a bitmap.
 * collectSegments3 and collectSegments match finder-like segments against two pattern tables.
 * decode gathers scan rows, gets ScanCandidate pairs from ParallelScanTask and adds flipped copies
 * of odd-valued pairs. It then grows a Candidate from each codeValue-1 pair by depth-first search
 * with backtracking, and turns every checksum-valid symbol into a ScanResult. The instance fields
 * scanAction and lastCandidateIndex are set in findCandidates before each locateCandidate call and
 * read by collectSegmentsAlternate, so that method depends on the order of those calls.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DatabarExpandedProcessor extends BarcodeScanProcessor
{
	/**
	 * Sorts ScanCandidates by leftScale in ascending order; selectByRow reverses the sorted list,
	 * so its callers see descending leftScale.
	 */
	protected static class PositionComparator implements Comparator
	{
		public int compareByPosition(ScanCandidate qq1, ScanCandidate qq2)
		{
			return FloatUtil.compare(qq1.leftScale, qq2.leftScale);
		}

		@Override
		public int compare(Object o, Object o1)
		{
			return this.compareByPosition((ScanCandidate) o, (ScanCandidate) o1);
		}
	}

	/**
	 * Pairs assigned to one stacked row, kept in the order they were accepted.
	 */
	protected static class Row2
	{
		public List<ScanCandidate> pairs = new ArrayList<ScanCandidate>();
	}

	/**
	 * A partially assembled symbol. Each pair sits in both pairs (the full order) and in exactly
	 * one Row2 of rows. checksum and dataCount come from the first pair, requiredCount is the
	 * number of pairs needed, and widths gives the expected codeValue for each pair position.
	 */
	protected static class Candidate
	{
		public List<ScanCandidate> pairs = new ArrayList<ScanCandidate>();
		public List<Row2> rows = new ArrayList<Row2>();
		public int checksum;
		public int dataCount;
		public int requiredCount;
		public Integer[] widths;

		/**
		 * Appends to the last row, so a row must already exist; startRow has to be the first call
		 * on a new Candidate.
		 */
		public void addPair(ScanCandidate qq1)
		{
			this.pairs.add(qq1);
			this.rows.get(this.rows.size() - 1).pairs.add(qq1);
		}

		public void startRow(ScanCandidate qq1)
		{
			this.rows.add(new Row2());
			this.addPair(qq1);
		}

		/**
		 * Undoes one addPair or startRow, dropping the row once it is empty, so that backtracking
		 * in extendCandidate restores pairs and rows exactly.
		 */
		public void removeLast()
		{
			this.pairs.remove(this.pairs.size() - 1);
			Row2 r = this.rows.get(this.rows.size() - 1);
			r.pairs.remove(r.pairs.size() - 1);
			if (r.pairs.size() <= 0)
			{
				this.rows.remove(this.rows.size() - 1);
			}
		}

		/**
		 * Example: dataCount 7 gives requiredCount (7+1)/2 = 4, so the candidate is complete once
		 * four pairs are held.
		 */
		public boolean isComplete()
		{
			return this.requiredCount <= this.pairs.size();
		}
	}

	protected DataBarExpandedParameters getSettings()
	{
		return DataBarExpandedParameters.INSTANCE;
	}

	@Override
	public List<DecodeResult> detectSegments(List<LineUtil.RunSegment> list)
	{
		return this.collectSegments3(list);
	}

	@Override
	public List<ScanResult> decode(List<DecodeResult> segments, ByteBitmap2 bitmap, BaseDecodeType BaseDecodeType,
								   DetectionOptions detectOptions, DecodeOptions decodeOptions)
	{
		List<ScanResult> results = new ArrayList<ScanResult>();
		// Resets the scan mode; collectSegmentsAlternate throws on any value other than 1 or 2, so
		// findCandidates must set it before searching.
		this.scanAction = 0;

		detectOptions.state.shouldAbort(true);

		// Identify left edges
		List<BarSegment> leftEdges = this.collectScanRows(segments, bitmap, this, decodeOptions, detectOptions.state);

		List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();

		detectOptions.state.shouldAbort(true);

		// Process left edges (possible candidates)
		candidates = (new ParallelScanTask(this, leftEdges, bitmap, BaseDecodeType, detectOptions, decodeOptions)).getResults();

		detectOptions.state.shouldAbort(true);

		// Build flipped copies of the odd-row candidates
		List<ScanCandidate> flippedCandidates = this.copyOrFlipPairs(candidates, true, detectOptions.state);

		List<ScanCandidate> allCandidates = new ArrayList<ScanCandidate>();
		allCandidates.addAll(candidates);
		allCandidates.addAll(flippedCandidates);

		detectOptions.state.shouldAbort(true);

		// Scan first row for primary candidates
		List<ScanCandidate> firstRow = this.selectByRow(1, candidates);

		for (int i = 0; i < firstRow.size(); i++)
		{
			detectOptions.state.shouldAbort(true);

			// Start with a new candidate
			Candidate c = this.buildCandidate(firstRow.get(i));
			if (null == c)
			{
				continue;
			}

			// Attempt to extend candidate
			boolean found = this.extendCandidate(c, candidates, true, detectOptions.state);

			// For short symbols retry with the flipped candidates as well
			if (!found && c.requiredCount <= 4)
			{
				found = this.extendCandidate(c, allCandidates, true, detectOptions.state);
			}

			if (found)
			{
				// createResult returns null when any code in the symbol cannot be decoded.
				ScanResult result = this.createResult(c, detectOptions.checkLeft);
				if (null != result)
				{
					results.add(result);
				}
			}
		}

		detectOptions.state.shouldAbort(true);

		return results;
	}

	@Override
	protected List<ScanCandidate> findCandidates(BarSegment segment, ByteBitmap2 bitmap, AbortCheck abortCheck)
	{
		List<ScanCandidate> candidates = new ArrayList<ScanCandidate>();

		// collectSegmentsAlternate keeps only results of this length, which ties the segment
		// search to the current seed.
		this.lastCandidateIndex = segment.length;
		this.scanAction = 1;

		// The right neighbour is found with scanAction 1, which selects findPreviousSegment in
		// collectSegmentsAlternate. The left neighbour is then found with scanAction 2, which
		// selects findNextSegment; if no right neighbour is found, the left search is skipped.
		BarSegment right = this.locateCandidate(segment, bitmap, this,
				false, this.getSettings().getMaxWidthRatio(), abortCheck);

		if (null == right)
		{
			return candidates;
		}

		this.scanAction = 2;

		BarSegment left = this.locateCandidate(segment, bitmap, this,
				true, this.getSettings().getMaxWidthRatio(), abortCheck);

		candidates.add(new ScanCandidate(segment, right, left));

		return candidates;
	}

	/**
	 * The left code of the first pair packs the checksum and the data count. Example: a decoded
	 * value of 845 gives checksum 845 % 211 = 1 and data 845 / 211 + 4 = 8, so requiredCount is 4.
	 */
	protected Candidate buildCandidate(ScanCandidate qq1)
	{
		if (qq1.codeValue != 1)
		{
			return null;
		}

		if (null == qq1.secondVertex)
		{
			return null;
		}

		int checksumPlus = this.decodeSymbol(qq1.leftCodes);

		int checksum = checksumPlus % 211;
		int data = checksumPlus / 211 + 4;

		Candidate c = new Candidate();
		c.checksum = checksum;
		c.dataCount = data;
		c.requiredCount = (data + 1) / 2;

		// The row is started before the range check, but an out-of-range Candidate is discarded,
		// so nothing outside sees it.
		c.startRow(qq1);

		if (data < 4 || 22 < data)
		{
			return null;
		}

		// The width sequence for this data count drives which codeValue each later position must
		// have.
		c.widths = this.getSettings().getSequence(data);

		return c;
	}

	/**
	 * Depth-first search for the next pair at position pairs.size(). A pair joins the current row
	 * if isHorizontalPair accepts it against the last pair; otherwise, when checkChecksum is true,
	 * it starts a new row if any pair of the last row is vertically compatible. A complete
	 * candidate is always verified by the checksum method. On success, cand is left holding the
	 * full symbol; on failure, every pair added here has been removed again.
	 */
	protected boolean extendCandidate(Candidate cand, List<ScanCandidate> candidates,
									  boolean checkChecksum, AbortCheck abortCheck)
	{
		if (cand.isComplete())
		{
			return true;
		}

		List<ScanCandidate> filtered = this.filterByPattern(this.selectByRow(cand.widths[cand.pairs.size()], candidates),
				cand.dataCount, cand.widths);

		ScanCandidate top = cand.pairs.get(cand.pairs.size() - 1);
		Row2 toprow = cand.rows.get(cand.rows.size() - 1);

		for (int i = 0; i < filtered.size(); i++)
		{
			abortCheck.shouldAbort(true);

			ScanCandidate next = filtered.get(i);

			// Check if the next pair continues the current row
			boolean nextTopEnough = this.isHorizontalPair(top, next);
			boolean nextOnNextRow = false;
			if (!nextTopEnough && checkChecksum)
			{
				nextOnNextRow = this.isCompatibleWithRow(toprow, next);
			}

			// Same-row placement wins over a new row, because the row test only runs when the
			// horizontal test failed.
			boolean nextTooSmall = !nextOnNextRow && !nextTopEnough;

			if (nextTooSmall)
			{
				continue;
			}

			// new row
			if (nextOnNextRow)
			{
				cand.startRow(next);
			}
			else // (nextTopEnough)
			{
				cand.addPair(next);
			}

			if (cand.isComplete())
			{
				// Evaluating checksum here
				if (this.checkChecksum(cand))
				{
					return true;
				}
			}
			else
			{
				// Start evaluating next candidate recursively
				if (this.extendCandidate(cand, candidates, checkChecksum, abortCheck))
				{
					return true;
				}
			}

			// Couldn't find next or evaluate cand correctly, so undo and try next alternative
			cand.removeLast();
		}

		return false;
	}

	/**
	 * Keeps pairs whose codeValue occurs in width. Every kept pair must have both codes, except
	 * the pair at the last width position when length is odd. Example: length 7 needs four pairs,
	 * and the fourth may carry only its left code.
	 */
	protected List<ScanCandidate> filterByPattern(List<ScanCandidate> cands, int length, Integer[] width)
	{
		List<ScanCandidate> nonAffected = new ArrayList<ScanCandidate>();
		for (int i = 0; i < cands.size(); i++)
		{
			ScanCandidate cand = cands.get(i);
			int wi = DotNetArray.indexOf(width, cand.codeValue);
			if (wi < 0)
			{
				continue;
			}
			// Every pair needs both codes, except the last one when the data count is odd
			if (wi < width.length - 1 || 0 == length % 2)
			{
				if (null == cand.secondVertex || null == cand.thirdVertex)
				{
					continue;
				}
			}
			nonAffected.add(cand);
		}

		return nonAffected;
	}

	/**
	 * Counts every code present, the first pair's left code included, and requires that count to
	 * equal dataCount. The weighted code values are summed, and the sum mod 211 must equal the
	 * stored checksum.
	 */
	protected boolean checkChecksum(Candidate cand)
	{
		int sum = 0;
		int modSum = 0;
		for (int i = 0; i < cand.pairs.size(); i++)
		{
			ScanCandidate next = cand.pairs.get(i);
			if (null != next.secondVertex)
			{
				int gw = this.getSettings().doubleWidth(next.codeValue, true);
				sum += RowValueHelper.computeValue(next.leftCodes,
						this.getSettings().valueTable, gw);
				modSum++;
			}
			if (null != next.thirdVertex)
			{
				int gw = this.getSettings().doubleWidth(next.codeValue, false);
				sum += RowValueHelper.computeValue(next.rightCodes,
						this.getSettings().valueTable, gw);
				modSum++;
			}
		}
		if (modSum != cand.dataCount)
		{
			return false;
		}
		int sumMod = sum % 211;
		return (cand.checksum == sumMod);
	}

	/**
	 * Accepts next as the following pair in the same row. Module sizes may differ by at most 30%
	 * of the larger one (3.0 vs 4.0 gives 0.25, which passes). next's centre must lie within 10
	 * modules (Manhattan distance) of top's left boundary and within 55 modules (straight line) of
	 * top's centre, and the two top directions may differ by at most π/4.
	 */
	protected boolean isHorizontalPair(ScanCandidate top, ScanCandidate next)
	{
		if (0.3 < MathUtil.abs(top.moduleSize - next.moduleSize)
				/ MathUtil.max(top.moduleSize, next.moduleSize))
		{
			return false;
		}

		float avgMsize = (top.moduleSize + next.moduleSize) / 2.0f;

		if (avgMsize * 10.0F < GeometryUtils.manhattanDistance(next.center, top.leftBoundary))
		{
			return false;
		}

		if (55.0F * avgMsize < (float) GeometryUtils.distanceFloat(top.center, next.center))
		{
			return false;
		}
		if (0.7853981633974483 < GeometryUtils.absAngleAtVertexInt(
				new IntPoint(0, 0), top.topDirection, next.topDirection))
		{
			return false;
		}
		return true;
	}

	/**
	 * One compatible pair anywhere in the previous row is enough to open a new row.
	 */
	protected boolean isCompatibleWithRow(Row2 topRow, ScanCandidate next)
	{
		for (int i = 0; i < topRow.pairs.size(); i++)
		{
			if (this.isVerticalPair(topRow.pairs.get(i), next))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Looser test for a pair on the row below: module sizes may differ by up to 50%. next's centre
	 * must be within 30 modules (Manhattan distance) of the previous pair's right boundary and
	 * within 30 modules of the nearer of its two edge lines. The pair is also rejected unless the
	 * distance to the previous left boundary exceeds next's distance to its own nearer edge line.
	 */
	protected boolean isVerticalPair(ScanCandidate prevRowTop, ScanCandidate next)
	{
		if (0.5 < MathUtil.abs(prevRowTop.moduleSize - next.moduleSize)
				/ MathUtil.max(prevRowTop.moduleSize, next.moduleSize))
		{
			return false;
		}

		float avgMsize = (prevRowTop.moduleSize + next.moduleSize) / 2.0f;

		if (avgMsize * 30.0F < GeometryUtils.manhattanDistance(next.center, prevRowTop.rightBoundary))
		{
			return false;
		}

		double prevOffset = GeometryUtils.signedDistanceAlongAxisFloat(next.center,
				new LineGeometry(prevRowTop.bounds.first, prevRowTop.bounds.second));

		double prevOffset2 = GeometryUtils.signedDistanceAlongAxisFloat(next.center,
				new LineGeometry(prevRowTop.bounds.fourth, prevRowTop.bounds.third));

		if (avgMsize * 30.0F < MathUtil.min(prevOffset, prevOffset2))
		{
			return false;
		}

		double nextOffset = GeometryUtils.manhattanDistance(next.center, prevRowTop.leftBoundary);

		double offsetTop = GeometryUtils.signedDistanceAlongAxisFloat(next.center,
				new LineGeometry(next.bounds.first, next.bounds.second));
		double offsetBottom = GeometryUtils.signedDistanceAlongAxisFloat(next.center,
				new LineGeometry(next.bounds.fourth, next.bounds.third));

		if (nextOffset <= MathUtil.min(offsetTop, offsetBottom))
		{
			return false;
		}

		return true;
	}

	/**
	 * Concatenates each decoded code as a 12-character binary string, e.g. 5 becomes 000000000101.
	 * It skips the first pair's left code, which holds the checksum and count, and returns null as
	 * soon as any code fails to decode.
	 */
	protected String buildDigitString(Candidate cand)
	{
		StringBuilderHelper sb = new StringBuilderHelper();

		for (int i = 0; i < cand.pairs.size(); i++)
		{
			ScanCandidate next = cand.pairs.get(i);

			if (i != 0 && null != next.secondVertex)
			{
				int leftVal = this.decodeSymbol(next.leftCodes);
				if (-1 == leftVal)
				{
					return null;
				}
				sb.append(StringHelper.padLeft(TypeConverter.toBaseString(leftVal, 2), 12, '0'));
			}
			if (null != next.thirdVertex)
			{
				int rightVal = this.decodeSymbol(next.rightCodes);
				if (-1 == rightVal)
				{
					return null;
				}
				sb.append(StringHelper.padLeft(TypeConverter.toBaseString(rightVal, 2), 12, '0'));
			}
		}

		return sb.toString();
	}

	/**
	 * A single row spans from its first pair's left edge to its last pair's right edge. For
	 * stacked symbols, the first row's quad corners and the last row's outer edges go through
	 * intersectLines. Both resulting segments are then clipped against each other to give the top
	 * and bottom sides. Throws when there are no rows.
	 */
	protected Quad computeBoundingQuad(Candidate cand)
	{
		Quad bounds=null;
		if (cand.rows.size()<=0)
		{
			throw new ArgumentException2("GetQuadProjectedFromDbExpCode: Rows must be one or more");
		}
		if (1 == cand.rows.size())
		{
			Row2 row = cand.rows.get(0);
			bounds = GeometryHelper.alignSegments(row.pairs.get(0).leftEdge,
					row.pairs.get(row.pairs.size() - 1).rightEdge);
		}
		else
		{
			Row2 first = cand.rows.get(0);
			Row2 last = cand.rows.get(cand.rows.size() - 1);
			Quad quad0 = GeometryHelper.alignSegments(first.pairs.get(0).leftEdge,
					first.pairs.get(first.pairs.size() - 1).rightEdge);
			PointPair2 quad1L = last.pairs.get(0).leftEdge;
			PointPair2 quad1R = last.pairs.get(last.pairs.size() - 1).rightEdge;
			IntPoint posTR = this.intersectLines(quad0.second.toPointF(), quad1L, quad1R).toPoint();
			IntPoint posBR = this.intersectLines(quad0.first.toPointF(), quad1L, quad1R).toPoint();

			PointPair2 T = GeometryUtils.clipSegmentPairInt(quad0.first.toPointF(), quad0.second.toPointF(), new IntPoint[] { posBR, posTR });
			PointPair2 B = GeometryUtils.clipSegmentPairInt(posBR.toPointF(), posTR.toPointF(), new IntPoint[] { quad0.first, quad0.second });

			bounds= new Quad(T.start, T.end, B.end, B.start);
		}
		return bounds;
	}

	/**
	 * Stores each character's code point, so the binary digits become 48 and 49, not 0 and 1.
	 */
	protected Integer[] toCodeArray(String digits)
	{
		Integer[] codes = new Integer[digits.length()];
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] = (int) digits.charAt(i);
		}
		return codes;
	}

	/**
	 * Any symbol with more than one row is reported as stacked. height is the largest leftScale,
	 * width the mean leftScale, and rotation the mean moduleSize over all pairs. The decoder's
	 * text becomes the result text, and its flag becomes checked.
	 */
	protected ScanResult createResult(Candidate cand, boolean checkLeft)
	{
		String digits = this.buildDigitString(cand);
		if (StringHelper.isNullOrEmpty(digits))
		{
			return null;
		}

		Pair decode = DataBarExpandedDecoder.decode(digits, checkLeft);
		String data = (String) decode.b;

		Quad quad = this.computeBoundingQuad(cand);

		float avgMsize = cand.pairs.get(0).leftScale;
		float avgW = 0;
		float avgAng = 0;
		for (int i = 0; i < cand.pairs.size(); i++)
		{
			avgMsize = MathUtil.max(cand.pairs.get(i).leftScale, avgMsize);
			avgW += cand.pairs.get(i).leftScale;
			avgAng += cand.pairs.get(i).moduleSize;
		}
		avgW /= cand.pairs.size();
		avgAng /= cand.pairs.size();

		ScanResult result = new ScanResult();

		result.symbology = DecodeType.DATABAR_EXPANDED;
		if (1 < cand.rows.size())
		{
			result.symbology = DecodeType.DATABAR_EXPANDED_STACKED;
		}

		result.codes = this.toCodeArray(digits);
		result.extra = "";
		result.text = data;
		result.checksumLevel = 3;
		result.bounds = quad;

		result.score = SymbolUtils.segmentAngle(quad);

		result.width = avgW;
		result.height = avgMsize;
		result.rotation = avgAng;
		result.checked = (Boolean) decode.a;
		return result;
	}

	/**
	 * With flipPair false, every pair is copied and flipped. Only the copies are changed, so the
	 * input pairs keep their codeValue and codes.
	 */
	protected List<ScanCandidate> copyOrFlipPairs(List<ScanCandidate> pairs, boolean flipPair, AbortCheck abortCheck)
	{
		List<ScanCandidate> list = new ArrayList<ScanCandidate>();
		for (int i = 0; i < pairs.size(); i++)
		{
			abortCheck.shouldAbort(true);
			if (!flipPair || this.isOddRow(pairs.get(i)))
			{
				ScanCandidate copy = new ScanCandidate(pairs.get(i));
				this.flipPair(copy);
				list.add(copy);
			}
		}
		return list;
	}

	protected boolean isOddRow(ScanCandidate pair)
	{
		return 0 != (pair.codeValue % 2);
	}

	/**
	 * Maps 1↔2, 3↔4 and so on: an even value drops by one and an odd value rises by one. The left
	 * and right codes are swapped as well.
	 */
	protected void flipPair(ScanCandidate pair)
	{
		if (0 == pair.codeValue % 2)
		{
			pair.codeValue--;
		}
		else
		{
			pair.codeValue++;
		}

		Byte[] tempLeft = pair.leftCodes;
		pair.leftCodes = pair.rightCodes;
		pair.rightCodes = tempLeft;
	}

	protected List<ScanCandidate> selectByRow(int row, List<ScanCandidate> cands)
	{
		List<ScanCandidate> rows = new ArrayList<ScanCandidate>();
		for (int i = 0; i < cands.size(); i++)
		{
			if (cands.get(i).codeValue == row)
			{
				rows.add(cands.get(i));
			}
		}
		Collections.sort(rows, new DatabarExpandedProcessor.PositionComparator());
		Collections.reverse(rows);
		return rows;
	}

	/**
	 * Even-indexed widths form the odd group and odd-indexed widths form the even group, each
	 * masked to 0..255. The segment is assumed to have an even length, since both arrays are sized
	 * length/2. The table entry is chosen by the total and the two sub-sums, and no match yields
	 * -1.
	 */
	@Override
	protected int decodeSymbol(Byte[] segment)
	{
		// Divide arrays
		int[] odd = new int[segment.length / 2];
		int sumOdd = 0;
		for (int i = 0; i < segment.length; i += 2)
		{
			sumOdd += (int) ((int) (segment[i]) & 255);
			odd[i / 2] = (int) ((int) (segment[i]) & 255);
		}
		int[] even = new int[segment.length / 2];
		int sumEven = 0;
		for (int i = 1; i < segment.length; i += 2)
		{
			sumEven += (int) ((int) (segment[i]) & 255);
			even[i / 2] = (int) ((int) (segment[i]) & 255);
		}
		// Find the row that represents data
		ScanResultBase.Candidate cand = this.getSettings().table.findCandidate(sumOdd + sumEven, sumOdd, sumEven);
		if (cand == null)
		{
			return -1;
		}
		// Compute values
		int val = cand.score(RowValueHelper.computeValue(odd, cand.minValue, false),
				RowValueHelper.computeValue(even, cand.maxValue, true));
		return val;
	}

	/**
	 * Only results whose length equals lastCandidateIndex are searched further, and scanAction
	 * picks the search direction. Example: after findCandidates sets scanAction 2, findNextSegment
	 * runs with the flag true.
	 */
	@Override
	protected List<DecodeResult> collectSegmentsAlternate(List<LineUtil.RunSegment> rowSegments)
	{
		List<DecodeResult> segments = new ArrayList<DecodeResult>();
		List<DecodeResult> results = this.collectSegments(rowSegments);
		for (int i = 0; i < results.size(); i++)
		{
			DecodeResult leftBar = results.get(i);
			if (leftBar.length == this.lastCandidateIndex)
			{
				DecodeResult match = null;
				switch (this.scanAction)
				{
					case 1:
						match = this.findPreviousSegment(this.getSettings().singleDecodeType, rowSegments, leftBar,
							8, 17, false, 5, 15, 0.30f);
						break;
					case 2:
						match = this.findNextSegment(this.getSettings().singleDecodeType, rowSegments, leftBar,
							8, 17, true, 5, 15, 0.30f);
						break;
					default:
						throw new ArgumentException2("Unknown ScanAction in DatabarExpandedProcessor.ScanDataSegments");
				}
				if (null != match)
				{
					segments.add(match);
				}
			}
		}
		return segments;
	}

	/**
	 * Seeds from the alternate table (argument 2) come first, followed by matches from the main
	 * table (argument 1).
	 */
	@Override
	protected List<DecodeResult> collectSegments(List<LineUtil.RunSegment> segments)
	{
		List<DecodeResult> seeds = RowDecoder.findAllByTable(segments, this.getSettings().altPatternMap.patterns, 2,
			this.getSettings().getMinScore(), this.getSettings().getMaxScore(), 0.0F);
		List<DecodeResult> results = RowDecoder.findAllByTable(segments, this.getSettings().patternMap.patterns, 1,
			this.getSettings().getMinScore(), this.getSettings().getMaxScore(), 0.0F);
		List<DecodeResult> barSegments = new ArrayList<DecodeResult>(seeds.size() + results.size());
		barSegments.addAll(seeds);
		barSegments.addAll(results);
		return barSegments;
	}

	protected List<DecodeResult> collectSegments3(List<LineUtil.RunSegment> rowSegments)
	{
		List<DecodeResult> seeds = RowDecoder.findAllByTable(rowSegments, this.getSettings().altPatternMap.patterns, 2,
			this.getSettings().getMinScore(), this.getSettings().getMaxScore(), 0.0F);
		List<DecodeResult> results = RowDecoder.findAllByTable(rowSegments, this.getSettings().patternMap.patterns, 1,
			this.getSettings().getMinScore(), this.getSettings().getMaxScore(), 0.0F);
		List<DecodeResult> barSegments = new ArrayList<DecodeResult>(seeds.size() + results.size());
		barSegments.addAll(seeds);
		barSegments.addAll(results);
		return barSegments;
	}

	@Override
	protected SingleDecodeType getDecodeType()
	{
		return this.getSettings().singleDecodeType;
	}

	@Override
	public boolean supports(BaseDecodeType decodeType)
	{
		return decodeType.containsAny(DecodeType.DATABAR_EXPANDED, DecodeType.DATABAR_EXPANDED_STACKED);
	}

	/**
	 * No extra decoders are used for this symbology.
	 */
	@Override
	protected List<DecodeResult2> getExtraDecoders(BaseDecodeType decodeType)
	{
		return new ArrayList<DecodeResult2>();
	}

	@Override
	public AbstractDecoder copy()
	{
		return new DatabarExpandedProcessor(this);
	}

	public DatabarExpandedProcessor(DetectionOptions detectOptions, DecodeOptions decodeOptions)
	{
		super(detectOptions, decodeOptions);
	}

	public DatabarExpandedProcessor(DatabarExpandedProcessor copy)
	{
		super(copy);
	}
}
