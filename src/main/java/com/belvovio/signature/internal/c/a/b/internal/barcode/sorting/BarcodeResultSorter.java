/*
 * Orders barcode recognition results by the position of their four-corner regions. process copies
 * the input and sorts the copy with BoundsComparator. That comparator separates results whose
 * bounds do not overlap vertically and otherwise compares region centers along the axis where they
 * differ most. OriginComparator offers a plain center order, y first and then x. Both comparators
 * share ComparatorBase, which holds the abort check consulted on every comparison and computes
 * region centers.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BarcodeResultSorter extends RecognitionStrategy
{

	@Override
	public List<BarcodeRecognitionResult> process(List<BarcodeRecognitionResult> results)
	{
		// Sorting a copy leaves the caller's list in its original order.
		List<BarcodeRecognitionResult> sorted = new ArrayList<BarcodeRecognitionResult>();
		sorted.addAll(results);
		Collections.sort(sorted, new BoundsComparator(getFilter()));
		return sorted;
	}

	protected static class BoundsComparator extends ComparatorBase implements Comparator
	{
		public BoundsComparator(AbortCheck abortCheck)
		{
			super(abortCheck);
		}

		public final int compareBounds(BarcodeRecognitionResult first, BarcodeRecognitionResult second)
		{
			this.context.shouldAbort(true);
			IntPoint firstCenter = centerOf(first.region);
			IntPoint secondCenter = centerOf(second.region);
			Rect2 firstBounds = first.region.getBounds();
			Rect2 secondBounds = second.region.getBounds();

			// The comparisons are strict, so bounds that share an edge fall through to the center
			// comparison.
			if (firstBounds.getBottom() < secondBounds.getTop())
			{
				return -1;
			}
			else if (secondBounds.getBottom() < firstBounds.getTop())
			{
				return 1;
			}
			else
			{
				// Overlapping bounds: order along the axis with the larger center offset
				int dx = MathUtil.abs(firstCenter.getX() - secondCenter.getX());
				int dy = MathUtil.abs(firstCenter.getY() - secondCenter.getY());

				// Example: centers (10,50) and (40,55) give dx=30 and dy=5, so x decides and the
				// first result sorts earlier; equal offsets also fall to x.
				return dx < dy ? Int32.compare(firstCenter.getY(), secondCenter.getY())
						: Int32.compare(firstCenter.getX(), secondCenter.getX());
			}
		}

		@Override
		public int compare(Object first, Object second)
		{
			return compareBounds((BarcodeRecognitionResult) first, (BarcodeRecognitionResult) second);
		}
	}

	protected static class OriginComparator extends ComparatorBase implements Comparator
	{
		public OriginComparator(AbortCheck abortCheck)
		{
			super(abortCheck);
		}

		public final int compareOrigins(BarcodeRecognitionResult first, BarcodeRecognitionResult second)
		{
			this.context.shouldAbort(true);

			IntPoint firstCenter = centerOf(first.region);
			IntPoint secondCenter = centerOf(second.region);

			// Row-major order: y decides first, x only breaks ties, and identical centers compare
			// equal.
			if (firstCenter.getY() != secondCenter.getY())
			{
				return Int32.compare(firstCenter.getY(), secondCenter.getY());
			}
			else if (firstCenter.getX() != secondCenter.getX())
			{
				return Int32.compare(firstCenter.getX(), secondCenter.getX());
			}
			else
			{
				return 0;
			}
		}

		@Override
		public int compare(Object first, Object second)
		{
			return compareOrigins((BarcodeRecognitionResult) first, (BarcodeRecognitionResult) second);
		}
	}

	protected static class ComparatorBase
	{
		/**
		 * Each compare call invokes shouldAbort(true) on this check before it reads any geometry.
		 */
		protected AbortCheck context;

		public ComparatorBase(AbortCheck abortCheck)
		{
			context = abortCheck;
		}

		// Average of the four corner points of the region
		protected static IntPoint centerOf(Quad region)
		{
			int x = region.first.getX() + region.second.getX() + region.third.getX() + region.fourth.getX();
			int y = region.first.getY() + region.second.getY() + region.third.getY() + region.fourth.getY();

			// Integer division truncates, so corners (0,0),(3,0),(3,3),(0,3) sum to 6 on each axis
			// and give the center (1,1), not (1.5,1.5).
			int averageX = (x / 4);
			int averageY = (y / 4);

			return new IntPoint(averageX, averageY);
		}
	}
}
