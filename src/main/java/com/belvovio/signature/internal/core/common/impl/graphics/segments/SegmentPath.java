/*
 * Keeps path segments in an inner list, in the order they are added, and returns each by index
 * cast to PathSegment. It can also scan the segments for one whose runtime type equals a given
 * type.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.segments;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

import java.util.Iterator;

/**
 * Represents path that consists of line segments and curves.
 */
public class SegmentPath extends AbstractList
{
	@Override
	public Object get_Item(int i)
	{
		// Indexed reads from the base list go through getSegment, so they yield PathSegment
		// values.
		return getSegment(i);
	}

	public final void addSegment(PathSegment s)
	{
		getInnerList().addItem(s);
	}

	public final PathSegment getSegment(int i)
	{
		return ((PathSegment) (getInnerList().get_Item(i)));
	}

	public final boolean containsSegmentType(RuntimeType t)
	{
		Iterator iterator = getInnerList().getEnumerator();
		try
		{
			// Returns at the first segment whose type equals t; an empty path gives false.
			while (iterator.hasNext())
			{
				PathSegment segment = (PathSegment) iterator.next();
				if (ObjectUtil.getType(segment) == t)
				{
					return true;
				}
			}
		}
		finally
		{
			// Runs even on the early return and disposes the iterator when it supports disposal.
			if (TypeUtils.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return false;
	}
}
