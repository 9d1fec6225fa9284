/*
 * Holds a DashStopCollection. Each clone, whether made through createPath or cloneT, wraps the
 * result of that collection's copy() in a new instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public final class PathStateCloneable extends ShapeGeometry2
{
	private final DashStopCollection state;

	public PathStateCloneable()
	{
		state = new DashStopCollection();
	}

	@Override
	public ShapeGeometry2 createPath()
	{
		// The private constructor takes the copied collection, so the new instance does not share
		// this instance's state reference.
		return new PathStateCloneable(state.copy());
	}

	private PathStateCloneable(DashStopCollection state)
	{
		this.state = state;
	}

	@Override
	public Object cloneT()
	{
		return createPath();
	}
}
