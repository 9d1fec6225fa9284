/*
 * An ordered list of ListOverride items that compares equal by format, item by item, and hashes by
 * the order of its items.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class NodeCollection2 implements Iterable<ListOverride>
	{
		private ArrayList<ListOverride> items = new ArrayList<ListOverride>();

		final void add(ListOverride item)
		{
			ListUtil.add(this.items, item);
		}

		@Override
		public final Iterator<ListOverride> iterator()
		{
			return this.items.iterator();
		}

		/**
		 * Starts the comparison with an empty set of already-compared objects, which equalsFormat
		 * receives for nested comparisons.
		 */
		public final boolean equalsItems(NodeCollection2 collection)
		{
			return this.compareItems(collection, new StringSet<GlyphEntry>());
		}

		/**
		 * Lists of different length are unequal at once; otherwise items are compared pairwise by
		 * position, so the same items in a different order are unequal.
		 */
		final boolean compareItems(NodeCollection2 collection, StringSet<GlyphEntry> equalObjects)
		{
			if (this.items.size() != collection.items.size())
			{
				return false;
			}
			for (int i = 0; i < this.items.size(); i++)
			{
				if (!this.items.get(i).equalsFormat(collection.get(i), equalObjects))
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public final int hashCode()
		{
			int result = 0;
			for (ListOverride item : this.items)
			{
				// Parsed as (result * 397) ^ hash, so the value depends on order; an empty list
				// hashes to 0.
				result = result * 397 ^ item.hashCode();
			}
			return result;
		}

		final ListOverride get(int index)
		{
			return this.items.get(index);
		}

		final int getCount()
		{
			return items.size();
		}

		final void clear()
		{
			this.items.clear();
		}

	}
