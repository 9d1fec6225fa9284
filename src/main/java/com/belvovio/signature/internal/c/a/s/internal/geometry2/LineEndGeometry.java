/*
 * Wraps one line-end style as geometry and stores a copy of whatever the setter receives. copy
 * builds a new instance from the current style, which that instance's setter copies again.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class LineEndGeometry extends GeometryBase
{
	
	private LineEndStyle lineEnd;
	
	public final LineEndStyle getLineEnd()
	{
		return lineEnd;
	}
	
	public final void setLineEnd(LineEndStyle value)
	{
		// Passing the object already held returns early, without making a fresh copy.
		if (value == lineEnd)
		{
			return;
		}
		if (null == value)
		{
			throw new ArgumentNullException("value");
		}
		lineEnd = value.copy();
	}
	
	public LineEndGeometry(LineEndStyle value)
	{
		setLineEnd(value);
	}
	
	@Override
	public GeometryBase copy()
	{
		return new LineEndGeometry(lineEnd);
	}


    @Override
    public Object cloneT() {
        return copy();
    }
}
