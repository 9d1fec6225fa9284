/*
 * Splits a cluster of runs into smaller clusters, choosing one of four strategies from the
 * cluster's label. Column and row splitting build a histogram (of run lengths or of run starts)
 * and use sparsely filled values as cut points; diagonal and anti-diagonal splitting scan for
 * offsets that no run end matches. In every strategy the cut points divide the runs into one more
 * bucket than there are cuts. Each bucket that passes the area check becomes a new cluster built
 * from the source, and a source with no cut points comes back alone in a one-element list.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.imaging.core.engine.internal.collections2.EnumerableList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Splits cluster by most appropriate splitting line.
 */
class RegionSplitter
{

	/**
	 * Minimal acceptable cluster area after splitting
	 */
	private final int MinArea;
	/**
	 * Region splitting coefficient
	 */
	private final float Scale;

	/**
	 * Creates new instance of RegionSplitter class
	 * 
	 * @param minArea Minimum area in pixels.
	 * @param scale Region splitting coefficient.
	 */
	public RegionSplitter(int minArea, float scale)
	{
		// Compared against a run count multiplied by the source's seed squared in isSignificant,
		// not against a raw pixel count.
		this.MinArea = minArea;
		this.Scale = scale;
	}

	/**
	 * Splits given cluster into several clusters. The cluster's label selects whether it
	 * is split by columns, rows, diagonals or antidiagonals.
	 * 
	 * @param source Cluster to split.
	 */
	public GenericList<Cluster2> split(Cluster2 source)
	{
		// A label other than 0 to 3 matches no branch, so the result is an empty list rather than
		// the source.
		GenericList<Cluster2> list = new GenericList<Cluster2>();
		if (source.getLabel() == 0)
		{
			list.addRange((Iterable) this.splitByColumns(source));
		}
		else if (source.getLabel() == 1)
		{
			list.addRange((Iterable) this.splitByRows(source));
		}
		else if (source.getLabel() == 3)
		{
			list.addRange((Iterable) this.splitByAntiDiagonal(source));
		}
		else if (source.getLabel() == 2)
		{
			list.addRange((Iterable) this.splitByDiagonal(source));
		}
		return list;
	}

	/**
	 * Splits cluster by columns
	 * 
	 * @param source Cluster to split
	 */
	private GenericList<Cluster2> splitByColumns(Cluster2 source)
	{
		GenericList<Cluster2> list = new GenericList<Cluster2>();
		GenericList<Run2> list2 = source.getPoints();
		// The x range of the bounds becomes the key range of the length histogram; the right edge
		// is exclusive, hence the minus one.
		Rect2 rect = source.getBounds().toRect();
		int maxVal = 0;
		int[] maxValOut = { 0 };
		// The one-element array carries the largest histogram count back out of the helper.
		Dictionary2<Integer, Integer> dictionary = this.buildLengthHistogram(list2, rect.getX(), rect.getRight() - 1, maxValOut);
		int num5 = maxValOut[0];
		GenericList<Integer> list3 = new GenericList<Integer>();
		Iterator enumerator = dictionary.entryIterator();
		try
		{
			while (enumerator.hasNext())
			{
				BucketEntry entry = (BucketEntry) enumerator.next();
				// A value becomes a cut point when no run has it or when its count is below the
				// largest count scaled by Scale and converted; since the maximum starts at 1, the
				// threshold is never based on zero.
				if ((((Integer) entry.getValue()).intValue() == 0) || (((Integer) entry.getValue()).intValue() < TypeHelper.convert(num5 * this.Scale, 13)))
				{
					list3.append(entry.getKey());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		// With no cut points the source is returned unsplit, so callers always get at least one
		// cluster from these four methods.
		if (list3.size() == 0)
		{
			list.append(source);
			return list;
		}
		// The histogram is iterated in dictionary order, so the cuts are sorted to make the
		// first-match bucketing below pick the lowest cut that fits.
		list3.sort();
		GenericList<GenericList<Run2>> list4 = new GenericList<GenericList<Run2>>();
		// n cuts give n + 1 buckets; the last bucket holds runs beyond every cut.
		for (int i = 0; i < (list3.size() + 1); i++)
		{
			list4.append(new GenericList<Run2>());
		}
		Iterator enumerator2 = list2.getListEnumerator();
		try
		{
			while (enumerator2.hasNext())
			{
				Run2 run = (Run2) enumerator2.next();
				// Each run goes to the first cut its length does not exceed; with cuts [6, 7],
				// lengths 5 and 6 go to bucket 0, 7 to bucket 1, and 9 to bucket 2.
				int index = list3.size();
				for (int j = 0; j < list3.size(); j++)
				{
					if (run.getLength() <= list3.getItem(j).intValue())
					{
						index = j;
						break;
					}
				}
				list4.getItem(index).append(run);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator2, Releasable.class))
			{
				((Releasable)enumerator2).release();
			}
		}
		enumerator2 = list4.getListEnumerator();
		try
		{
			while (enumerator2.hasNext())
			{
				GenericList<Run2> list5 = (GenericList<Run2>) enumerator2.next();
				// Empty or small buckets are dropped here, so the result can hold fewer clusters
				// than buckets, or none.
				if (isSignificant(list5.size(), source.getSeed()))
				{
					// Each new cluster starts from the source cluster and then receives only its
					// bucket's runs.
					Cluster2 item = new Cluster2(source);
					item.addPoints((EnumerableList) list5);
					list.append(item);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator2, Releasable.class))
			{
				((Releasable)enumerator2).release();
			}
		}
		return list;
	}

	/**
	 * Splits cluster by rows.
	 * 
	 * @param source Cluster to split
	 */
	private GenericList<Cluster2> splitByRows(Cluster2 source)
	{
		GenericList<Cluster2> list = new GenericList<Cluster2>();
		GenericList<Run2> list2 = source.getPoints();
		Rect2 rect = source.getBounds().toRect();
		int maxVal = 0;
		int[] maxValOut = { 0 };
		// Same scheme as column splitting, but keyed by run start over the y range of the bounds.
		Dictionary2<Integer, Integer> dictionary = this.buildStartHistogram(list2, rect.getY(), rect.getBottom() - 1, maxValOut);
		int num5 = maxValOut[0];
		GenericList<Integer> list3 = new GenericList<Integer>();
		Iterator enumerator = dictionary.entryIterator();
		try
		{
			while (enumerator.hasNext())
			{
				BucketEntry entry = (BucketEntry) enumerator.next();
				if ((((Integer) entry.getValue()).intValue() == 0) || (((Integer) entry.getValue()).intValue() < TypeHelper.convert(num5 * this.Scale, 13)))
				{
					list3.append(entry.getKey());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		if (list3.size() == 0)
		{
			list.append(source);
			return list;
		}
		list3.sort();
		GenericList<GenericList<Run2>> list4 = new GenericList<GenericList<Run2>>();
		for (int i = 0; i < (list3.size() + 1); i++)
		{
			list4.append(new GenericList<Run2>());
		}
		Iterator enumerator2 = list2.getListEnumerator();
		try
		{
			while (enumerator2.hasNext())
			{
				Run2 run = (Run2) enumerator2.next();
				int index = list3.size();
				for (int j = 0; j < list3.size(); j++)
				{
					// Rows are bucketed by start value against the sorted cuts, the same
					// first-match rule as for lengths.
					if (run.getStart() <= list3.getItem(j).intValue())
					{
						index = j;
						break;
					}
				}
				list4.getItem(index).append(run);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator2, Releasable.class))
			{
				((Releasable)enumerator2).release();
			}
		}
		enumerator2 = list4.getListEnumerator();
		try
		{
			while (enumerator2.hasNext())
			{
				GenericList<Run2> list5 = (GenericList<Run2>) enumerator2.next();
				if (isSignificant(list5.size(), source.getSeed()))
				{
					Cluster2 item = new Cluster2(source);
					item.addPoints((EnumerableList) list5);
					list.append(item);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator2, Releasable.class))
			{
				((Releasable)enumerator2).release();
			}
		}
		return list;
	}

	/**
	 * Splits cluster by antidiagonals.
	 * 
	 * @param source Cluster to split
	 */
	private GenericList<Cluster2> splitByAntiDiagonal(Cluster2 source)
	{
		GenericList<Cluster2> list = new GenericList<Cluster2>();
		GenericList<Run2> list2 = source.getPoints();
		Rect2 rect = source.getBounds().toRect();
		// The gap finder returns offsets in ascending order, so no sort is needed before
		// bucketing.
		GenericList<Integer> list3 = this.findAntiDiagonalGaps(list2, rect.copy());
		if (list3.size() == 0)
		{
			list.append(source);
			return list;
		}
		GenericList<GenericList<Run2>> list4 = new GenericList<GenericList<Run2>>();
		for (int i = 0; i < (list3.size() + 1); i++)
		{
			list4.append(new GenericList<Run2>());
		}
		Iterator enumerator = list2.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Run2 run = (Run2) enumerator.next();
				int index = list3.size();
				for (int j = 0; j < list3.size(); j++)
				{
					// Gap offsets are relative to the left edge, so the left edge is added back
					// before comparing the run's end (start + length).
					if (run.getStart() + run.getLength() <= list3.getItem(j).intValue() + rect.getX())
					{
						index = j;
						break;
					}
				}
				list4.getItem(index).append(run);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		enumerator = list4.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				GenericList<Run2> list5 = (GenericList<Run2>) enumerator.next();
				if (isSignificant(list5.size(), source.getSeed()))
				{
					Cluster2 item = new Cluster2(source);
					item.addPoints((EnumerableList) list5);
					list.append(item);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		return list;
	}

	/**
	 * Splits cluster by diagonals.
	 * 
	 * @param source Cluster to split.
	 */
	private GenericList<Cluster2> splitByDiagonal(Cluster2 source)
	{
		GenericList<Cluster2> list = new GenericList<Cluster2>();
		GenericList<Run2> list2 = source.getPoints();
		Rect2 rect = source.getBounds().toRect();
		GenericList<Integer> list3 = this.findDiagonalGaps(list2, rect.copy());
		if (list3.size() == 0)
		{
			list.append(source);
			return list;
		}
		GenericList<GenericList<Run2>> list4 = new GenericList<GenericList<Run2>>();
		for (int i = 0; i < (list3.size() + 1); i++)
		{
			list4.append(new GenericList<Run2>());
		}
		Iterator enumerator = list2.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Run2 run = (Run2) enumerator.next();
				int index = list3.size();
				for (int j = 0; j < list3.size(); j++)
				{
					// Mirrors the anti-diagonal rule with start - length, and with the left edge
					// subtracted to match findDiagonalGaps.
					if (run.getStart() - run.getLength() <= list3.getItem(j).intValue() - rect.getX())
					{
						index = j;
						break;
					}
				}
				list4.getItem(index).append(run);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		enumerator = list4.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				GenericList<Run2> list5 = (GenericList<Run2>) enumerator.next();
				if (isSignificant(list5.size(), source.getSeed()))
				{
					Cluster2 item = new Cluster2(source);
					item.addPoints((EnumerableList) list5);
					list.append(item);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		return list;
	}

	/**
	 * Finds anti-diagonal gaps.
	 * 
	 * @param runs Runs to process
	 * @param bounds Cluster&apos;s bounds.
	 */
	private GenericList<Integer> findAntiDiagonalGaps(GenericList<Run2> runs, Rect2 bounds)
	{
		GenericList<Integer> list = new GenericList<Integer>();
		// Offsets range from top minus width up to bottom - 1, covering every value the shifted
		// run ends can take within the bounds.
		for (int i = bounds.getY() - bounds.getWidth(); i < bounds.getBottom(); i++)
		{
			boolean flag = true;
			Iterator enumerator = runs.getListEnumerator();
			try
			{
				while (enumerator.hasNext())
				{
					Run2 run = (Run2) enumerator.next();
					// A single run ending exactly at this shifted offset means the offset is not a
					// gap.
					if ((run.getStart() + run.getLength()) == (i + bounds.getX()))
					{
						flag = false;
						break;
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
				{
					((Releasable)enumerator).release();
				}
			}
			// An offset is skipped only when the one right before it was appended, so gaps at 3,
			// 4, 5, 6 yield the cuts 3 and 5.
			if (flag && ((list.size() == 0) || (list.getItem(list.size() - 1).intValue() != (i - 1))))
			{
				list.append(Integer.valueOf(i));
			}
		}
		return list;
	}

	/**
	 * Finds diagonal gaps.
	 * 
	 * @param runs Rects consisting of masked images.
	 * @param bounds Cluster bounds.
	 */
	private GenericList<Integer> findDiagonalGaps(GenericList<Run2> runs, Rect2 bounds)
	{
		GenericList<Integer> list = new GenericList<Integer>();
		for (int i = bounds.getY() - bounds.getWidth(); i < bounds.getBottom(); i++)
		{
			boolean flag = true;
			Iterator enumerator = runs.getListEnumerator();
			try
			{
				while (enumerator.hasNext())
				{
					Run2 run = (Run2) enumerator.next();
					// The diagonal counterpart uses start - length against the offset minus the
					// left edge.
					if ((run.getStart() - run.getLength()) == (i - bounds.getX()))
					{
						flag = false;
						break;
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
				{
					((Releasable)enumerator).release();
				}
			}
			if (flag && ((list.size() == 0) || (list.getItem(list.size() - 1).intValue() != (i - 1))))
			{
				list.append(Integer.valueOf(i));
			}
		}
		return list;
	}

	/**
	 * Checks whether a cluster with given area could be considered as text region or not.
	 * 
	 * @param area Area to check
	 * @param scale Scale coefficient.
	 */
	private boolean isSignificant(int area, int scale)
	{
		// The area is a bucket's run count; for example 10 runs with seed 3 give 90, which counts
		// only if MinArea is below 90, since the test is strict.
		return ((area * scale) * scale) > this.MinArea;
	}

	/**
	 * Creates histogram of runs&apos; length.
	 * 
	 * @param runs Runs to check
	 * @param minLength Minimum possible length
	 * @param maxLength Maximum possible length
	 * @param maxVal Maximum histogram value
	 */
	private Dictionary2<Integer, Integer> buildLengthHistogram(GenericList<Run2> runs, int minLength, int maxLength, int[] maxVal)
	{
		// Starting the maximum at 1 keeps the split threshold from being zero when no run is
		// counted.
		maxVal[0] = 1;
		Dictionary2<Integer, Integer> dictionary = new Dictionary2<Integer, Integer>();
		// Every key in the range is pre-filled with 0 so empty lengths show up as cut candidates
		// and the lookup below finds an entry.
		for (int i = minLength; i <= maxLength; i++)
		{
			dictionary.set(Integer.valueOf(i), Integer.valueOf(0));
		}
		Iterator enumerator = runs.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Run2 run = (Run2) enumerator.next();
				// Increments the count for this run's length; the maximum is updated after each
				// increment so it ends as the highest count.
				dictionary.set(Integer.valueOf(run.getLength()), Integer.valueOf(dictionary.get(Integer.valueOf(run.getLength())).intValue() + 1));
				if (maxVal[0] < dictionary.get(Integer.valueOf(run.getLength())).intValue())
				{
					maxVal[0] = dictionary.get(Integer.valueOf(run.getLength()));
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		return dictionary;
	}

	/**
	 * Creates histogram of runs&apos; start.
	 * 
	 * @param runs Runs to check
	 * @param minStart Minimum start
	 * @param maxStart Maximum start
	 * @param maxVal Maximum value
	 */
	private Dictionary2<Integer, Integer> buildStartHistogram(GenericList<Run2> runs, int minStart, int maxStart, int[] maxVal)
	{
		// Same floor of 1 as the length histogram.
		maxVal[0] = 1;
		Dictionary2<Integer, Integer> dictionary = new Dictionary2<Integer, Integer>();
		for (int i = minStart; i <= maxStart; i++)
		{
			dictionary.set(Integer.valueOf(i), Integer.valueOf(0));
		}
		Iterator enumerator = runs.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Run2 run = (Run2) enumerator.next();
				// Counts runs by start value, keyed within the pre-filled y range.
				dictionary.set(Integer.valueOf(run.getStart()), Integer.valueOf(dictionary.get(Integer.valueOf(run.getStart())).intValue() + 1));
				if (maxVal[0] < dictionary.get(Integer.valueOf(run.getStart())).intValue())
				{
					maxVal[0] = dictionary.get(Integer.valueOf(run.getStart()));
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		return dictionary;
	}
}
