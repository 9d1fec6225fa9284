/*
 * Holds an optional start and end layout element with an index and inline/last flags, and measures
 * each edge's distance from a base offset. An edge's extent is the element's total offset minus
 * the stored offset, and an absent edge counts as 0; the min and max extents combine the two
 * edges. isSplit walks each edge's parent line up the node tree and caches the answer; start and
 * end are set only in the constructor, so the cached value does not go stale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout6;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.FixedBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class LayoutBounds
{
	private LayoutElement start = null;
	private LayoutElement end = null;
	private int index = 0;
	private boolean split = false;
	/**
	 * Guards the cached split value, so the tree walk in isSplit runs at most once per instance.
	 */
	private boolean splitChecked = false;
	private boolean inline = false;
	private boolean last = false;

	/**
	 * Subtracted from each edge's total offset, so extents are relative to it; for example, a
	 * total offset of 120 with an offset of 100 gives an extent of 20.
	 */
	private int offset = 0;

	public LayoutBounds(int index, LayoutElement start, LayoutElement end, boolean last, int offset)
	{
		this.end = end;
		this.start = start;
		this.index = index;
		this.last = last;
		this.offset = offset;
	}

	public LayoutBounds(int index)
	{
		this.index = index;
	}

	public LayoutBounds(int index, boolean inline, boolean last)
	{
		this.index = index;
		this.inline = inline;
		this.last = last;
	}

	public boolean hasEdges()
	{
		return this.start != null || this.end != null;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	// Walks up the node tree looking for an enclosing box whose tag type is 93.
	private static boolean isInsideMarker(LayoutNode node)
	{
		if (node == null) return false;

		FixedBox box = TypeConverter.tryCast(node, FixedBox.class);
		if (box != null)
		{
			if (((TagInfo) box.getTagInfo()).getTypeCode() == 93)
			{
				return true;
			}
		}

		// The recursion ends when a node has no parent, which returns false.
		return isInsideMarker(node.getParent());
	}

	public boolean isSplit()
	{
		if (!this.splitChecked)
		{
			// The end edge is checked only if the start edge's line is not inside a marker.
			this.split =
				(this.start != null && isInsideMarker(this.start.getParentLine()))
					|| (this.end != null && isInsideMarker(this.end.getParentLine()));
			this.splitChecked = true;
		}

		return this.split;
	}

	public boolean hasStart()
	{
		return start != null;
	}

	public boolean hasEnd()
	{
		return end != null;
	}

	public boolean isInline()
	{
		return inline;
	}

	public boolean isLast()
	{
		return last;
	}

	public int getMinExtent()
	{
		// A missing edge is ignored; with no edges the result is 0.
		if (this.hasStart() && this.hasEnd())
			return MathHelper.min(getStartExtent(), getEndExtent());
		return this.hasStart() ? getStartExtent() : getEndExtent();
	}

	public int getMaxExtent()
	{
		// As in getMinExtent, a missing edge is ignored here; with no edges the result is 0.
		if (this.hasStart() && this.hasEnd())
			return MathHelper.max(getStartExtent(), getEndExtent());
		else if (this.hasStart())
			return getStartExtent();
		else if (this.hasEnd()) return getEndExtent();
		return 0;
	}

	public int getStartExtent()
	{
		return start != null ? start.getTotalOffset() - offset : 0;
	}

	public int getEndExtent()
	{
		return end != null ? end.getTotalOffset() - offset : 0;
	}
}
