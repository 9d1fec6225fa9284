/*
 * Builds a tree of label groups in which each node holds its label, depth, bound points and child
 * nodes one level deeper. addLabel grows the tree from a parent, and collectDescendants gathers
 * the nodes at a given depth in sorted child order. totalWidth sums the widths of a node's visible
 * points.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.StringConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.StringUtil;
import com.belvovio.signature.internal.shapes4.runtime.core.collections.ListUtil;
import java.util.ArrayList;
import java.util.Collections;

class LabelPlacement
{
	ArrayList points;
	ArrayList children;
	int depth;
	boolean grouped;
	String label;

	LabelPlacement ()
	{
		this.depth = 0;
		this.points = new ArrayList();
		this.children = new ArrayList();
	}

	boolean hasChildren ()
	{
		return this.children != null && this.children.size() > 0;
	}

	/**
	 * A level shallower than this node's depth, or a node with no children, gives an empty list.
	 */
	ArrayList collectDescendants ( int level )
	{
		ArrayList result = new ArrayList();
		if(this.depth == level)
		{
			ListUtil.add(result, this);
		}
		else if(this.hasChildren())
		{
			if(this.depth + 1 == level)
			{
				return this.sortedChildren();
			}

			for(int i = 0; i < this.sortedChildren().size(); ++i)
			{
				ListUtil.add(result, ( (LabelPlacement) this.sortedChildren().get(i) ).collectDescendants(level));
			}
		}

		return result;
	}

	double totalWidth ()
	{
		double total = 0.0D;

		for(int i = 0; i < this.points.size(); ++i)
		{
			ShapeProperties2 properties = ( (PointBinding) this.points.get(i) ).properties;
			if(! PieChartLayout.isHiddenLabel((DataPoint) properties))
			{
				total += properties.getWidth();
			}
		}

		return total;
	}

	/**
	 * Merging reuses only the most recently added child, so equal keys separated by another key
	 * still produce separate nodes.
	 */
	LabelPlacement addLabel ( ShapeProperties2 properties, ItemGroup group, boolean merge )
	{
		String key = StringConverter.convert(group.getKey());
		LabelPlacement target = null;
		LabelPlacement last = null;
		if(this.children.size() > 0)
		{
			last = (LabelPlacement) this.children.get(this.children.size() - 1);
		}

		if(merge && last != null && StringUtil.areEqual(key, last.label))
		{
			target = last;
		}
		else
		{
			target = new LabelPlacement();
			target.grouped = group.isGrouped();
			target.label = key;
			target.depth = this.depth + 1;
			ListUtil.add(this.children, target);
		}

		PointBinding binding = new PointBinding(properties, group);
		ListUtil.add(target.points, binding);
		return target;
	}

	ArrayList sortedPoints ()
	{
		// Sorts a copy, so points keeps its insertion order.
		ArrayList sorted = new ArrayList(this.points);
		Collections.sort(sorted, new PointComparator());
		return sorted;
	}

	ArrayList sortedChildren ()
	{
		ArrayList sorted = new ArrayList(this.children);
		// Collections.sort is stable, so reversing first makes children that the comparator ranks
		// equal come out newest first.
		Collections.reverse(sorted);
		Collections.sort(sorted, new IndexComparator());
		return sorted;
	}
}
