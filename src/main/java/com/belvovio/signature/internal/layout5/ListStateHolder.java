/*
 * Holds a list collection wrapped in a primary bag, plus a cached flattened snapshot. The snapshot
 * stays valid only while the list's revision equals the revision recorded when it was stored.
 * Replacing the primary drops the snapshot, and deepCopy copies the snapshot only while it is
 * current.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.Iterator;

final class ListStateHolder implements Cloneable
{
	private ParagraphPropertyBag primary;
	private ParagraphPropertyBag snapshot;
	private int snapshotVersion;

	final ListStateHolder deepCopy()
	{
		final ListStateHolder clone;
		(clone = (ListStateHolder) this.memberwiseClone()).primary = ((this.primary != null) ? this.primary.copy() : null);

		if (this.isSnapshotCurrent())
		{
			clone.setSnapshot(this.snapshot.copy());
		}
		else
		{
			clone.snapshot = null;
		}

		return clone;
	}

	final CellCollection2 flatten()
	{
		// Only lists whose value type is 3 can be flattened. Any other list, or no list, yields
		// null.
		if (this.getList() == null || this.getList().getValueType() != 3)
		{
			return null;
		}

		// A current snapshot is returned directly, so the list is not rebuilt.
		if (this.isSnapshotCurrent())
		{
			return this.snapshot.getList();
		}

		final CellCollection2 list = new CellCollection2(1);
		final Iterator<NumericValue3> iterator = this.getList().iterator();

		while (iterator.hasNext())
		{
			final ChildIndexSelector selector = (ChildIndexSelector) iterator.next();

			// Each selector's strings are joined with CRLF, so items "a" and "b" become "a\r\nb",
			// keyed by the selector's index.
			final StringBuilder sb = new StringBuilder();
			final Iterator iterator2 = selector.getItems().iterator();

			while (iterator2.hasNext())
			{
				final String s;
				if (sb.length() > 0)
				{
					ObjectUtil.append(sb, "\r\n");
				}

				ObjectUtil.append(sb, s = (String) iterator2.next());
			}

			list.put(new OrdinalStringValue(selector.getIndex(), sb.toString()));
		}

		// Caching the result here records the list's current revision. A later change to the list
		// invalidates it.
		this.setSnapshot(new ParagraphPropertyBag(list));
		return list;
	}

	private boolean isSnapshotCurrent()
	{
		if (this.snapshot == null || this.getList() == null || this.snapshotVersion != this.getList().getRevision())
		{
			return false;
		}

		return true;
	}

	final CellCollection2 getList()
	{
		if (this.primary != null)
		{
			return this.primary.getList();
		}
		return null;
	}

	final void setList(final CellCollection2 collection)
	{
		this.setPrimary((collection != null) ? new ParagraphPropertyBag(collection) : null);
	}

	final ParagraphPropertyBag getPrimary()
	{
		return this.primary;
	}

	final void setPrimary(final ParagraphPropertyBag value)
	{
		this.primary = value;
		// Any snapshot belongs to the old list, so it is discarded.
		this.snapshot = null;
	}

	final void setSnapshot(final ParagraphPropertyBag value)
	{
		// Needs a non-null list, because the list's revision is read to stamp the snapshot.
		final CellCollection2 list = this.getList();
		this.snapshotVersion = list.getRevision();
		this.snapshot = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
