/*
 * Provides the shared scanning for one-dimensional codes read along rows of runs. findPatterns
 * walks each black run, collectWidths gathers a width sequence under a ratio set, and
 * decodePattern scores it, splitting bars into thin and wide and handing the bit pattern to the
 * subclass's createResult. DecodeTask spreads decodeRows over candidates on parallel workers, each
 * with its own decoder copy, and merges their results under the chunk lock. countMatches checks
 * regions by building paths across the bitmap and counting those whose count equals the first
 * region's, and createDecoders6 picks the row decoders for a hint.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.binarization.LineUtil.RunSegment;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

import java.util.ArrayList;
import java.util.List;

abstract class RowDecoder2 extends ParallelRunner
{
	//region Internal structures

	protected static final class Side extends EnumBase
	{
		public static final int TOP = 0;
		public static final int LEFT = 1;
		public static final int RIGHT = 2;
		public static final int BOTTOM = 3;
		/**
		 * Registers a display name for each value, 0 to 3 in step with the constants above, in the
		 * EnumBase registry.
		 */
		static
		{
			ValueEnumInfo enumInfo =
				new ValueEnumInfo(Side.class, Integer.class)
				{{
					addValue("Top", 0L);
					addValue("Left", 1L);
					addValue("Rigth", 2L);
					addValue("Bottom", 3L);
				}}
			;
			register(enumInfo);
		}

		private Side()
		{
		}
	}

	/// <summary>
	/// Internal pattern match result.
	/// </summary>
	protected static class PatternMatch
	{
		/// <summary>
		/// Decoded type.
		/// </summary>
		public SingleDecodeType type =
			DecodeType.NONE;

		/// <summary>
		/// Value compared between candidate regions.
		/// </summary>
		public int count =
			0;

		public PatternMatch(SingleDecodeType type, int count)
		{
			this.type = type;
			this.count = count;
		}
	}
	
	/// <summary>
	/// Single batch-decoder.
	/// </summary>
	protected static class DecodeTask extends ParallelBatchTask
	{
		public DecodeTask(ParallelRunner obj, List<Candidate> fields, ByteBitmap2 bitmap, BaseDecodeType hint, DecodeContext context, DecodeOptions options)
		{
			super(obj, fields, bitmap, hint, context, options);
		}

		/**
		 * Handles every chunk.total-th candidate starting at chunk.index; for example, index 1 of
		 * 4 workers takes candidates 1, 5, 9 and so on, so no two workers take the same candidate.
		 */
		@Override
		public void run(WorkChunk chunk)
		{
			if (this.context.abortCheck.shouldAbort(false))
			{
				return;
			}

			RowDecoder2 decoder;

			// The copy is made under the shared lock, and each worker then decodes with its own
			// decoder instance.
			synchronized (chunk.lock)
			{
				decoder = (RowDecoder2) this.runner.createCopy();
			}

			List<DecodedSymbol> results =
				new ArrayList<DecodedSymbol>();

			for (int n = chunk.index; n < this.fields.size(); n += chunk.total)
			{
				// An abort at any point drops what this worker has gathered so far, so nothing
				// partial is merged.
				if (this.context.abortCheck.shouldAbort(false))
				{
					return;
				}

				Candidate field = this.fields.get(n);

				List<DecodedSymbol> fieldResults =
					decoder.decodeRows(field, this.bitmap, this.hint, this.context, this.options)
				;

				results.addAll(fieldResults);
			}

			if (this.context.abortCheck.shouldAbort(false))
			{
				return;
			}

			// Results are gathered locally and merged in one step under the lock, the only write
			// this task makes to the shared list.
			synchronized (chunk.lock)
			{
				this.results.addAll(results);
			}
		}
	}

	//endregion

	protected boolean isEdgeValid(List<RunSegment> target, int index, float delta)
	{
		// Out of range?
		if ((index < 0) || (target.size() <= index))
		{
			// An index outside the row means the pattern touches the row end, which counts as a
			// valid edge.
			return true;
		}

		// This is a black run?
		if ((target.get(index).color & 0xFF) <= 0)
		{
			// A black neighbour means the pattern runs on past its bounds, so the edge fails.
			return false;
		}

		// First or last run
		if (index == 0 || target.size() - 1 == index)
		{
			// Runs at either end of the row are accepted whatever their width.
			return true;
		}

		// The space must be wide enough
		return (delta <= target.get(index).length);
	}

	/// <summary>
	/// Finds potential patterns in a row of runs.
	/// </summary>
	protected List<ScanRegion> findPatterns(List<RunSegment> target, DecodeRatios ratios)
	{
		// Each black run is tried as a pattern start with two ratio sets, and each collected
		// sequence is scored by decodePattern with the same alignment settings.
		List<ScanRegion> results =
			new ArrayList<ScanRegion>();
		
		// Prepare candidate collection procedure

		int startLength =
			ratios.getStartCodeLength();

		int stopLength =
			ratios.getStopCodeLength();

		float oneFrom =
			ratios.getFirstRatio();

		float oneTo =
			ratios.getWideRatio();

		float toThin =
			ratios.getSecondRatio();

		float toWide =
			ratios.getMaxRatio();

		float twoFrom =
			ratios.getMinRatio();

		float twoTo =
			ratios.getUpperRatio();

		float toLarge =
			ratios.getLowerRatio();

		float toSmall =
			ratios.getSecondUpperRatio();

		float largeAt =
			ratios.getLargeRatio();

		float alignLow =
			ratios.getHighRatio();

		float alignPeak =
			ratios.getPeakRatio();

		float alignHigh =
			ratios.getSmallRatio();

		float alignFar =
			ratios.getLimitRatio();

		for (int s = 0; s < target.size(); s++)
		{
			// It starts from a BLACK

			if (0 < (target.get(s).color & 0xFF))
			{
				continue;
			}

			// First ratio set

			int[] candidate =
				this.collectWidths(target, s, startLength, stopLength, oneFrom, oneTo, toThin, toWide)
			;

			ScanRegion res1 =
				null
			;

			if (null != candidate)
			{
				// Arguments map by position: largeAt becomes decodePattern's minWidth, alignLow
				// allowNarrow, alignPeak allowWide, alignHigh barLarge and alignFar edgeRatio.
				res1 = this.decodePattern(target, s, candidate, largeAt, alignLow, alignPeak, alignHigh, alignFar);

				if (null != res1)
				{
					results.add(res1);
				}
			}

			// Second ratio set

			candidate =
				this.collectWidths(target, s, startLength, stopLength, twoFrom, twoTo, toLarge, toSmall)
			;

			ScanRegion res2 = null;

			if (null != candidate)
			{
				res2 = this.decodePattern(target, s, candidate, largeAt, alignLow, alignPeak, alignHigh, alignFar);

				if (null != res2)
				{
					// The second set's match is kept only when the first set found none or found a
					// different count, so a pattern read alike by both sets is listed once.
					if ((null == res1) || (res1.count != res2.count))
					{
						results.add(res2);
					}
				}
			}
		}

		return results;
	}

	/// <summary>
	/// Decodes the pattern at the current scan position.
	/// <returns>Decoded region, or null</returns>
	/// </summary>
	protected ScanRegion decodePattern(List<RunSegment> target
										, int startAt
										, int[] widths
										, float minWidth
										, float allowNarrow
										, float allowWide
										, float barLarge
										, float edgeRatio

	)
	{
		// Null or fewer than two widths gives no result, since both a bar and a space are needed
		// to seed the min and max values below.
		if (null == widths)
		{
			return null;
		}

		if (widths.length < 2)
		{
			return null;
		}

		// widths alternates bars at even indexes and spaces at odd ones, and temp holds the bars;
		// five widths, for example, give three bars and two spaces.
		int[] temp =
				new int[(widths.length + 1) / 2]
		;

		// Loop on all candidate bar widths

		int evenSum =
				0
		;

		int evenMin =
			widths[0]
		;

		int evenMax =
			widths[0]
		;

		int oddSum =
				0
		;

		int oddMin =
			widths[1]
		;

		int oddMax =
			widths[1]
		;

		for (int w = 0; w < widths.length; w++)
		{
			int width =
				widths[w]
			;

			if (0 == (w % 2))
			{
				temp[w / 2] = width;
				evenSum += width;

				if (width < evenMin)
				{
					evenMin = width;
				}

				if (evenMax < width)
				{
					evenMax = width;
				}
			}
			else
			{
				oddSum += width;

				if (width < oddMin)
				{
					oddMin = width;
				}

				if (oddMax < width)
				{
					oddMax = width;
				}
			}
		}

		// Check that groups are close as possible

		float evenEdge =
			((float) oddMax) / oddMin
		;

		float oddEdge =
			((float) evenMax) / evenMin
		;

		// evenEdge is the max-to-min ratio of the spaces and oddEdge that of the bars. The spaces
		// fail only when their ratio exceeds allowWide and they also differ by more than 2 pixels.
		if ((allowWide < evenEdge) && (2 < (oddMax - oddMin)))
		{
			return null;
		}

		// Bars whose widest is more than minWidth times the narrowest are rejected.
		if (minWidth < oddEdge)
		{
			return null;
		}

		// Compute average space width
		float oddMean =
				(((float) oddSum) / (widths.length / 2))
		;
			
		// Compute threshold between thin and wide bars
		float baseThreshold =
			evenMin + (evenMax - evenMin) * barLarge
		;

		// Split bars into thin and wide

		int thinSum =
				0
		;

		int tnhinCount =
				0
		;

		int largeSum =
				0
		;

		int largeCount =
				0
		;

		int pattern =
				0
		;

		// When the bar ratio is below allowNarrow, all bars are taken as one width class: wide if
		// the mean space is narrower than the mean bar, otherwise thin with every bit set.
		if (oddEdge < allowNarrow)
		{
			float evenMean =
				((float) evenSum) / temp.length;

			// Spaces are narrower than bars: all bars are wide
			if (oddMean < evenMean)
			{
				largeSum = evenSum;
				largeCount = temp.length;
			}
			
			// Otherwise all bars are thin
			else
			{
				thinSum = evenSum;
				tnhinCount = temp.length;
				
				for (int b = 0; b < temp.length; b++)
				{
					pattern += 1 << b;
				}
			}
		}
		else
		{
			// Split bars by threshold
			for (int b = 0; b < temp.length; b++)
			{
				int bar = temp[b];

				// Bit b is set when bar b is thin; for bars 2, 6, 2 with a threshold of 4, bits 0
				// and 2 are set and pattern is 5.
				if (bar < baseThreshold)
				{
					thinSum += bar;
					tnhinCount++;

					pattern += (1 << b);
				}
				else
				{
					largeSum += bar;
					largeCount++;
				}
			}
		}

		// Compute thin and wide bar size

		float barThin =
				0
		;

		float barWide =
				0
		;

		if (0 != tnhinCount)
		{
			barThin = ((float) thinSum) / tnhinCount;
		}
		else
		{
			// No thin bar was found, so the thin width is taken as a third of the mean wide bar.
			barThin = ((float) largeSum) / largeCount / 3.0f;
		}

		if (0 != largeCount)
		{
			barWide = ((float) largeSum) / largeCount;
		}
		else
		{
			// No wide bar was found, so the wide width is taken as three times the mean thin bar.
			barWide = ((float) thinSum) / tnhinCount * 3.0f;
		}

			
		// Get deviation limit
		float maxWhite =
			barThin * edgeRatio
		;

		// The white runs just before and after the sequence must each be at least barThin times
		// edgeRatio wide, unless isEdgeValid accepts them as row ends or positions outside the
		// row.
		if (!(this.isEdgeValid(target, startAt - 1, maxWhite)
			&& (this.isEdgeValid(target, startAt + widths.length, maxWhite))))
		{
			return null;
		}

		// The subclass maps the bar count and thin-bar mask to a type and count, and null means
		// the mask matches no pattern it knows.
		PatternMatch internal =
			this.createResult(temp.length, pattern)
		;

		if (null == internal)
		{
			return null;
		}
			
		// Sum the deviation of each bar from the nearer
		// of the thin and the wide width

		float deltaBAR =
				0
		;

		for (int b = 0; b < temp.length; b++)
		{
			float bar =
				temp[b];

			float aligned =
				MathUtil.min(
					MathUtil.abs(bar - barThin),
					MathUtil.abs(bar - barWide));

			deltaBAR += aligned;
		}
			
		// check deltas on spaces
		float deltaSPC =
				0
		;

		// Spaces are measured against the mean space, since no thin/wide split is made for them.
		for (int b = 1; b < widths.length; b +=2)
		{
			int space =
				widths[b];
				
			float delta =
				MathUtil.abs(space - oddMean);
				
			deltaSPC += delta;
		}

		// The module count is the total width in thin-bar units, rounded to nearest; a 60-pixel
		// sequence with 3-pixel thin bars gives 20.
		int countDetected =
			(int) (((float) (evenSum + oddSum)) / barThin + 0.5f)
		;

		// Total 60 with deviations 3 and 3 gives 6 / 60 = 0.1, and probability 20 * 0.9 =
		// 18.
		float errorRatio =
			(deltaBAR + deltaSPC) / (evenSum + oddSum)
		;

		float probRatio =
			countDetected * (1.0f - errorRatio)
		;

		ScanRegion result =
			new ScanRegion()
		;

		result.type = internal.type;
		result.startIndex = startAt;
		result.runCount = widths.length;
		result.start.setValue(target.get(startAt).position);
		// end is inclusive: a region starting at 100 with a total width of 60 ends at 159.
		result.end.setValue(result.start.getValue() + (evenSum + oddSum) - 1);
		result.moduleCount = countDetected;
		result.count = internal.count;
		result.probability = probRatio;
		result.error = errorRatio;

		return result;
	}

	/// <summary>
	/// Counts paths whose value matches the first field.
	/// </summary>
	protected int countMatches(List<ScanRegion> fields, ByteBitmap2 bitmap, AbortCheck abort)
	{
		abort.shouldAbort(true);

		// With no fields there is no reference count, so the result is 0.
		if (fields.size() <= 0)
		{
			return 0;
		}

		// Each field's start and end become a range, and HatchPathFactory builds the paths over
		// the bitmap from these ranges.
		List<PointPair2> ranges =
			new ArrayList<PointPair2>()
		;

		for (int i = 0; i < fields.size(); i++)
		{
			ranges.add(
				new PointPair2(fields.get(i).start, fields.get(i).end));
		}

		List<ScanRegion> paths =
			HatchPathFactory.buildPathsByMode(bitmap, ranges, this, 1, abort)
		;

		// Perform counting

		int result =
			0
		;

		// Only the first field's count is the reference, and a path counts when its count equals
		// it.
		int needed =
			fields.get(0).count
		;

		for (int i = 0; i < paths.size(); i++)
		{
			if (paths.get(i).count == needed)
			{
				result++;
			}
		}

		return result;
	}

	/// <summary>
	/// Create internal result for specified code
	/// </summary>
	protected abstract PatternMatch createResult(int codeWidth, int pattern);

	/**
	 * Collects run widths from the black run at startFrom, judging each later run against that
	 * first bar's width. Black runs need a ratio from oneFrom to oneTo and white runs one from
	 * toThin to toWide, but any run within 1.5 pixels of the first bar passes. Collection stops at
	 * the first failing run or once maxBars black runs are held. An index out of range, a white
	 * start or fewer than minBars black runs yields null.
	 */
	protected int[] collectWidths(List<RunSegment> scanner, int startFrom, int minBars, int maxBars, float oneFrom, float oneTo, float toThin, float toWide)
	{
		if ((startFrom < 0) || (scanner.size() <= startFrom))
		{
			return null;
		}

		if (0 < (scanner.get(startFrom).color & 0xFF))
		{
			return null;
		}

		float barW =
			scanner.get(startFrom).length
		;

		List<Integer> result =
			new ArrayList<Integer>(maxBars + 1)
		;

		result.add(scanner.get(startFrom).length);

		// Scan rows widths by expected ratio and allowed circulation

		int barCount =
			1
		;

		for (int i = startFrom + 1; (i < scanner.size()) && (maxBars > barCount); i++)
		{
			int run =
				scanner.get(i).length
			;

			// run is an int divided by a float, so the ratio keeps its fraction; a 5-pixel run
			// against a 2-pixel first bar gives 2.5 with a difference of 3, so the range check
			// applies.
			float ratio =
				run / barW
			;

			// Compute change rate

			float delta =
				MathUtil.abs(run - barW)
			;

			if (0 >= (scanner.get(i).color & 0xFF))
			{
				if (((ratio < oneFrom) || (oneTo < ratio)) && (1.5 < delta))
				{
					break;
				}

				barCount++;
			}
			else
			{
				if (((ratio < toThin) || (toWide < ratio)) && (1.5 < delta))
				{
					break;
				}
			}

			result.add(run);
		}

		// Check and reduce bounds
		if (barCount < minBars)
		{
			return null;
		}

		// A trailing white run is dropped so the widths do not end with a space.
		if (0 < (scanner.get(startFrom + result.size() - 1).color & 0xFF))
		{
			result.remove(result.size() - 1);
		}

		int[] allResult =
			new int[result.size()]
		;

		for (int i = 0; i < allResult.length; i++)
		{
			allResult[i] = result.get(i);
		}

		return allResult;
	}

	/// <summary>
	/// Decodes the given candidate.
	/// </summary>
	protected abstract List<DecodedSymbol> decodeRows(
		Candidate target
		, ByteBitmap2 bitmap
		, BaseDecodeType hint
		, DecodeContext context
		, DecodeOptions options
	
	);

	/// <summary>
	/// Creates the row decoders that support the given type.
	/// </summary>
	public static List<DecoderState> createDecoders6(BaseDecodeType hint, DecodeContext context, DecodeOptions options)
	{
		// Decoders are added in a fixed order, pharmacode then patch code, each only when it
		// supports the hint, so the list is empty when neither does.
		List<DecoderState> result =
			new ArrayList<DecoderState>()
		;

		DecoderState decoder;

		// Pharmacode detector first
		decoder = new PharmacodeDetector(context, options);

		if (decoder.supports(hint))
		{
			result.add(decoder);
		}

		// Patch code decoder last
		decoder = new PatchCodeDecoder(context, options);

		if (decoder.supports(hint))
		{
			result.add(decoder);
		}

		return result;
	}

	public RowDecoder2(DecodeContext context, DecodeOptions options)
	{
		super(context, options);
	}

	public RowDecoder2(RowDecoder2 other)
	{
		super(other);
	}
}
