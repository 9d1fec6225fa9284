/*
 * Iterates the attribute sets of a list of block containers in a fixed order. For each container
 * it yields the property bag of each child, plus a second entry with rich-text attributes for each
 * child whose non-empty rich text is nested. It then yields the container's style attributes and,
 * when the extra-slot flag is set, the container's own properties. All of the walking happens in
 * the iterator's hasNext, which computes the next value and caches it for next to return. A null
 * or empty list yields nothing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class ListItemIterable implements Iterable<DataLabelList>
{
	private ArrayList<BlockContainer> items;
	private boolean hasExtraSlot;

	ListItemIterable(ArrayList<BlockContainer> items, boolean hasExtraSlot)
	{
		this.items = items;
		this.hasExtraSlot = hasExtraSlot;
	}

	@Override
	public final Iterator<DataLabelList> iterator()
	{
		return new ListItemIterable.ListItemIterator(this.items, this.hasExtraSlot);
	}

	static final class ListItemIterator implements Iterator
	{
		/**
		 * Both start at -1 so that the first hasNext call can detect that iteration has not begun
		 * yet.
		 */
		private int itemIndex = -1;
		private int slotIndex = -1;
		/**
		 * Set after yielding a nested child's property bag, so the following call stays on that
		 * child and yields its rich-text attributes.
		 */
		private boolean inNestedList;
		private ArrayList<BlockContainer> items;
		private boolean hasExtraSlot;
		private DataLabelList current;

		ListItemIterator(ArrayList<BlockContainer> items, boolean hasExtraSlot)
		{
			this.items = items;
			this.hasExtraSlot = hasExtraSlot;
		}

		@Override
		public final boolean hasNext()
		{
			// Cleared before any check, so after hasNext returns false, next returns null.
			this.current = null;
			if (this.items == null)
			{
				return false;
			}
			else
			{
				int listItem;
				if (this.itemIndex < (listItem = this.items.size()) && listItem != 0)
				{
					// First call: the position is set just before slot 0 of item 0, so the
					// increment below lands on slot 0.
					if (this.itemIndex < 0)
					{
						this.itemIndex = 0;
						this.slotIndex = -1;
					}

					BlockContainer container;
					int listParaCount = (container = this.items.get(this.itemIndex)).getChildren().size();
					// A nested entry revisits the same child slot once more
					if (!this.inNestedList)
					{
						++this.slotIndex;
					}

					// Slots per item: one per child, then the styles, then optionally the item's own properties
					int slotCount = this.hasExtraSlot ? 2 : 1;
					// Example: with two children and the extra slot, slots 0 to 3 are valid; slot
					// 4 moves to the next item's slot 0, which for a childless item is already its
					// styles slot.
					if (this.slotIndex >= listParaCount + slotCount)
					{
						++this.itemIndex;
						this.slotIndex = 0;
						if (this.itemIndex >= listItem)
						{
							return false;
						}

						listParaCount = (container = this.items.get(this.itemIndex)).getChildren().size();
					}

					if (this.slotIndex == listParaCount)
					{
						this.current = container.getStyles().getAttributes();
					}
					else if (this.slotIndex == listParaCount + 1)
					{
						this.current = container.getProperties();
					}
					else
					{
						if (this.inNestedList)
						{
							this.current = ((TextElement) container.getChildren().get(this.slotIndex)).getRichText().getAttributes();
							this.inNestedList = false;
						}
						else
						{
							PropertyHolder h = (PropertyHolder) container.getChildren().get(this.slotIndex);
							this.current = h.getPropertyBag();
							TextElement textElement = ObjectUtil.asType(h, TextElement.class);
							this.inNestedList = textElement != null && textElement.getRichText() != null && !textElement.getRichText().isEmpty() && textElement.getRichText().isNested();
						}
					}

					return true;
				}
				else
				{
					return false;
				}
			}
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final Object next()
		{
			// Does not advance; it returns what the last hasNext cached, so each next call must be
			// preceded by exactly one hasNext call.
			return this.current;
		}
	}
}
