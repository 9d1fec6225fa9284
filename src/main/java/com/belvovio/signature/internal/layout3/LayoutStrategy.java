/*
 * Keeps key/value samples and tracks, by list index, the samples with the lowest key, the highest
 * key and the lowest value, plus a movable current index used to fetch runs. Samples arrive
 * through add. commit then moves them to a pending list and records a split key. merge folds the
 * pending samples back into the current list and updates the tracked indices. advance moves the
 * current index only across keys that follow each other without gaps.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;

public class LayoutStrategy
{
	private static class Sample
	{
		public Sample(int key, double value)
		{
			this.key = key;
			this.value = value;
			this.runs = new List<LayoutPosition>(key);
		}

		public final int getKey()
		{
			return this.key;
		}
		private int key;

		public final double getValue()
		{
			return this.value;
		}
		private double value;

		public final void addRun(LayoutPosition r)
		{
			// Each run is inserted at the front, so index 0 always holds the most recently added
			// run.
			this.runs.insertItem(0, r);
		}

		public final LayoutPosition getRun(int index)
		{
			LayoutPosition r = this.runs.get_Item(index);
			return r;
		}
		private List<LayoutPosition> runs;
	}

	public LayoutStrategy()
	{
		this.items = new List<Sample>();
		this.pendingItems = new List<Sample>();
		this.maxRunner = -1;
	}

	public final void add(int key, double value)
	{
		this.items.addItem(new Sample(key, value));

		// Strict comparisons keep the earliest sample on ties; adding (5,2.0), (3,1.0), (8,4.0)
		// leaves the lowest-key and lowest-value indices at 1 and the highest-key index at 2.
		if (this.items.size() == 1)
		{
			this.topBase = 0;
			this.maxRunner = 0;
			this.topStreamer = 0;
			this.bestBase = 0;
		}
		else
		{
			if (value < this.items.get_Item(this.maxRunner).getValue())
			{
				this.maxRunner = this.items.size() - 1;
				this.bestBase = this.maxRunner;
			}

			if (key < this.items.get_Item(this.topBase).getKey())
			{
				this.topBase = this.items.size() - 1;
			}

			if (key > this.items.get_Item(this.topStreamer).getKey())
			{
				this.topStreamer = this.items.size() - 1;
			}
		}
	}

	public final void commit(boolean targetPageOnly)
	{
		if (targetPageOnly)
		{
			// When targeting, merge later chooses the sample whose key equals this split key
			// rather than the one with the lowest value.
			this.splitValue = this.getBestKey();
		}
		else
		{
			this.splitValue = 0;
		}

		this.pendingItems = this.items;
		this.items = new List<Sample>();
	}

	// Moves the committed samples back into the current list, keeping it ordered by key.
	public final void merge()
	{
		int h = 0;
		while (this.pendingItems.size() > 0)
		{
			Sample l = this.pendingItems.get_Item(0);
			this.pendingItems.removeAt(0);

			if (l.getKey() < this.getMinX())
			{
				// Prepending shifts every existing sample by one place, so the tracked indices are
				// bumped to stay on the same samples.
				this.items.insertItem(0, l);
				this.topBase = 0;
				this.maxRunner++;
				this.topStreamer++;
				this.bestBase++;
			}
			else if (l.getKey() > this.getMaxX())
			{
				this.items.insertItem(this.items.size(), l);
				this.topStreamer = this.items.size() - 1;
				h = this.topStreamer;
			}
			else
			{
				// The scan resumes where the previous in-range sample was placed; a key with no
				// exact match ends the merge and leaves the remaining samples in the pending list.
				for (; h < this.topStreamer && this.getKeyAt(h) < l.getKey(); h++) ;

				if (this.getKeyAt(h) != l.getKey())
				{
					break;
				}

				this.items.set_Item(h, l);
			}

			if (this.splitValue == 0 && this.getValueAt(this.maxRunner) > l.getValue() ||
					this.splitValue != 0 && l.getKey() == this.splitValue)
			{
				this.maxRunner = h;
				this.bestBase = this.maxRunner;
			}
		}
	}

	public final void addRun(LayoutPosition r, int key)
	{
		// The key argument is used as a list index, not matched against sample keys.
		Sample l = this.items.get_Item(key);
		l.addRun(r);
	}

	public final int getMinX()
	{
		return this.getKeyAt(this.topBase);
	}

	public final int getBestKey()
	{
		return this.getKeyAt(this.maxRunner);
	}

	public final int getMaxX()
	{
		return this.getKeyAt(this.topStreamer);
	}

	public final int getBestKeyAtIndex()
	{
		return this.getKeyAt(this.bestBase);
	}

	public final int getKeyAt(int index)
	{
		return this.items.get_Item(index).getKey();
	}

	public final double getValueAt(int index)
	{
		return this.items.get_Item(index).getValue();
	}

	public final LayoutPosition getRunAt(int index)
	{
		// Indexes into the runs of the current sample chosen by bestBase and advance, not the
		// sample at the given index.
		return this.items.get_Item(this.bestBase).getRun(index);
	}

	// Shifts the current sample by offset only when the target sample has the expected key.
	public final int advance(int offset)
	{
		// With keys 3,4,5,7 and the current sample at key 4, advance(1) finds key 5 and returns 1,
		// while advance(2) finds key 7 rather than 6 and returns 0.
		if (offset >= this.getMinX() - this.getBestKeyAtIndex() &&
				offset <= this.getMaxX() - this.getBestKeyAtIndex() &&
				this.bestBase + offset >= 0 && this.bestBase + offset < this.items.size() &&
				this.getKeyAt(this.bestBase + offset) == this.getBestKeyAtIndex() + offset)
		{
			this.bestBase += offset;
			return offset;
		}

		return 0;
	}
	private List<Sample> items;
	private List<Sample> pendingItems;

	private int topBase;
	private int maxRunner;
	private int topStreamer;

	private int bestBase;
	private int splitValue;
}
