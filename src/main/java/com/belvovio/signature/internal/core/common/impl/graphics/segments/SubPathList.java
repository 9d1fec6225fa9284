/*
 * Holds sub-paths in an inner list in the order they are added, and returns each by index cast to
 * SegmentPath.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.segments;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

/**
 * Represents list of sub-paths for segment paths.
 */
public class SubPathList extends AbstractList
{
	@Override
	public Object get_Item(int i)
	{
		return getSubPath(i);
	}

	public final void addPath(SegmentPath p)
	{
		getInnerList().addItem(p);
	}

	public final SegmentPath getSubPath(int i)
	{
		return ((SegmentPath) (getInnerList().get_Item(i)));
	}
}
