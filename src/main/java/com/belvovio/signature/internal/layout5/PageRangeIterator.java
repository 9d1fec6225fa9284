/*
 * Iterates page numbers across a series of page ranges, optionally keeping only odd or only even
 * pages. hasNext does the stepping: it advances one page and, for parity 1 or 2, keeps advancing
 * past pages of the wrong parity. next only reports the current page, so every next must follow a
 * hasNext that returned true.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

final class PageRangeIterator extends IntIterable implements Iterator
{
	/**
	 * Both stay -1 until the first advance, which starts at range 0, offset 0.
	 */
	private int rangeIndex = -1;
	private int pageOffset = -1;

	/// 0: all pages, 1: odd pages only, 2: even pages only.
	private int parity;
	private PageRange[] ranges;

	PageRangeIterator(int parity, PageRange[] pagerange, int v)
	{
		this.parity = parity;
		this.ranges = new PageRange[pagerange.length];
		for (int index = 0; index < pagerange.length; index++)
		{
			// Each input range is replaced by the result of its zzXF1 call with v, so the iterator
			// does not walk the caller's array.
			this.ranges[index] = pagerange[index].zzXF1(v);
		}
	}

	@Override
	public final boolean hasNext()
	{
		boolean flag = this.advance();

		switch (this.parity)
		{
			case 0:
				break;

			case 1:
				while (flag && !this.isOdd())
				{
					flag = this.advance();
				}
				break;

			case 2:
				while (flag && this.isOdd())
				{
					flag = this.advance();
				}
				break;

			default:
				// An unknown parity is reported only when hasNext is first called, not at
				// construction.
				throw new IllegalStateException("Unknown parity type encountered.");
		}

		return flag;
	}

	/// Returns the current page number.
	@Override
	public final Object next()
	{
		return this.currentPage();
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final Integer currentPage()
	{
		return this.ranges[this.rangeIndex].zzPM() + this.pageOffset;
	}

	private boolean isOdd()
	{
		return this.currentPage() % 2 != 0;
	}

	private boolean advance()
	{
		if (this.rangeIndex < 0)
		{
			if (this.ranges.length == 0)
			{
				return false;
			}

			this.rangeIndex = 0;
			this.pageOffset = 0;
			return true;
		}
		// A range ends once zzPM + offset reaches zzWKJ, so that end value is included; a range
		// from 3 to 5 yields 3, 4, 5.
		if (this.ranges[this.rangeIndex].zzPM() + this.pageOffset < this.ranges[this.rangeIndex].zzWKJ())
		{
			this.pageOffset++;
			return true;
		}
		if (this.rangeIndex < this.ranges.length - 1)
		{
			this.rangeIndex++;
			this.pageOffset = 0;
			return true;
		}
		return false;
	}
}
