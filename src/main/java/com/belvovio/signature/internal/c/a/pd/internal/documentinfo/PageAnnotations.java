/*
 * Keeps the regions of one page in a list and exposes them through 1-based index access, removal
 * and iteration. Enumeration and indexed reads consult the page's document through InternalHelper,
 * which can end iteration early or validate the index, so results depend on the document's state
 * as well as the list. The enumerator fails if the list's size changes while it runs. Adding,
 * clearing, membership and removal by value go straight to the list without those document checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

import java.util.Iterator;

public class PageAnnotations implements Iterable<PageRegion>
{
	/**
	 * Cursor over the region list; hasNext advances the position itself, so each next call must
	 * follow exactly one hasNext call, and next only reads the current element.
	 */
	private static class ItemEnumerator implements CellIterator
	{
		private final GenericList<PageRegion> items;
		private int position = -1;
		/**
		 * Size captured at creation; a different size later means the list was changed
		 * mid-iteration.
		 */
		private final int expectedCount;

		private IDocument document;

		public ItemEnumerator(final IDocument document, final GenericList<PageRegion> items)
		{
			this.document = document;
			this.items = items;
			this.expectedCount = items.size();
		}

		@Override
		public boolean hasNext()
		{
			if (items.size() != expectedCount)
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");

			// position + 2 is the 1-based number of the element the next step would reach: at the
			// start position is -1, so element 1 is checked.
			if (InternalHelper.isEndOfPages(document, position + 2))
				return false;

			return (++position) < items.size();
		}

		@Override
		public void reset()
		{
			this.position = -1;
		}

		public PageRegion current()
		{
			// position + 1 turns the 0-based cursor into the 1-based index the document check
			// expects.
			InternalHelper.validatePageIndex(document, position + 1);
			return TypeConverter.<PageRegion>convert(items.get_Item(position), PageRegion.class);
		}

		public void dispose()
		{
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Object next()
		{
			return current();
		}
	}

	private final Page page;
	private final Object syncRoot = new Object();
	private final GenericList<PageRegion> items = new GenericList<PageRegion>();
	/**
	 * The same list object as items, so a change through either is seen by both.
	 */
	private final GenericList<PageRegion> itemsView = items;

	public CellIterator<PageRegion> getEnumerator()
	{
		return new ItemEnumerator(page.getDocument(), itemsView);
	}

	public CellIterator getRawEnumerator()
	{
		return getEnumerator();
	}

	public void copyTo(PageRegion[] array, int index)
	{
		copyToArray(array, index);
	}

	private void copyToArray(PageRegion[] array, int index)
	{
		// Writes regions in enumeration order starting at index, so the array needs room for every
		// region from there; the document is told of the copy afterwards.
		Iterator enumerator = getEnumerator();
		while (enumerator.hasNext())
		{
			PageRegion region = (PageRegion)enumerator.next();
			ArrayHelper.asArray((Object)array).setValue(region,index++);
		}

		InternalHelper.onArrayCopied(page.getDocument(), ArrayHelper.asArray((Object)array));
	}

	public int getCount()
	{
		return itemsView.size();
	}

	public Object getSyncRoot()
	{
		return syncRoot;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public boolean isSynchronized()
	{
		return false;
	}

	public PageRegion getItem(int index)
	{
		return getItemAt(index);
	}

	public PageAnnotations(final Page page)
	{
		this.page = page;
	}

	public void add(PageRegion item)
	{
		items.addItem(item);
	}

	public void removeAt(int index)
	{
		// Takes a 1-based index: with three regions, 1 to 3 are accepted and 1 removes the first.
		if ((index < 1) || (index > items.size()))
			throw new ArgumentOutOfRangeException("index", "Value of index is out of range [1, N]");

		items.removeAt(index - 1);
	}

	public void clear()
	{
		items.clear();
	}

	PageRegion findItem(Rectangle rc)
	{
		// An empty rectangle matches nothing.
		if (rc.isEmpty())
			return null;

		// Walks the raw list rather than the enumerator, so no document checks apply and the first
		// intersecting region in insertion order wins.
		Iterator enumerator = items.iterator();
		while (enumerator.hasNext())
		{
			PageRegion region = (PageRegion)enumerator.next();
			if (Rectangle.intersects(region.getRectangle(), rc))
				return region;
		}

		return null;
	}

	private PageRegion getItemAt(final int index)
	{
		// The index is 1-based; 0 or anything above the count throws before the document check
		// runs.
		if ((index <= 0) || (index > this.getCount()))
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the aps fragment count.");

		InternalHelper.validatePageIndex(page.getDocument(), index);

		return TypeConverter.<PageRegion>convert(itemsView.get_Item(index - 1), PageRegion.class) ;
	}

	public void clearAll()
	{
		items.clear();
	}

	public boolean contains(PageRegion item)
	{
		return items.containsItem(item);
	}

	public boolean remove(PageRegion item)
	{
		return items.removeItem(item);
	}

	@Override
	public Iterator iterator()
	{
		return getEnumerator();
	}
}
