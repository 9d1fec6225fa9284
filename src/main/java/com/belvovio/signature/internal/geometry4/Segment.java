/*
 * Holds an undirected mesh edge between two PointD2 endpoints, with two slots for adjacent faces,
 * a squared length cached at construction, and a link flag that registers or unregisters the edge
 * with both endpoints' state objects. Segments order by squared length: compareTo counts lengths
 * within a small relative tolerance as equal, while LengthComparator uses exact equality. A next
 * reference lets segments be chained.
 */
package com.belvovio.signature.internal.geometry4;

import java.util.Comparator;

/*
 An undirected edge segment in the mesh.
*/
public final class Segment
	extends Object
	implements Comparable
{
	private PointD2[] endpoints;
	/// <summary>
	/// Gets a pair of PointD2's [x,y].
	/// </summary>


	public final PointD2[] getEndpoints()
	{
		return endpoints;
	}

	private Face[] triangles;
	/// <summary>
	/// Gets a list of <see cref="Face"/>.
	/// </summary>


	public final Face[] getTriangles()
	{
		return triangles;
	}

	private boolean linked;
	public final boolean isLinked()
	{
		return linked;
	}
	public final void setLinked(boolean value)
	{
		// Returning early when the flag is unchanged keeps link and unlink from being called twice
		// on the same endpoint states.
		if (linked == value)
		{
			return;
		}

		if (value)
		{
			getEndpoints()[0].getState().link(this);
			getEndpoints()[1].getState().link(this);
		}
		else
		{
			getEndpoints()[0].getState().unlink(this);
			getEndpoints()[1].getState().unlink(this);
		}
		linked = value;
	}

	private double lengthSquared;
	/// <summary>
	/// Gets the length squared.
	/// </summary>


	public final double getLengthSquared()
	{
		return lengthSquared;
	}

	public Segment(PointD2 first, PointD2 second)
	{
		this.endpoints = new PointD2[] {first, second};
		this.triangles = new Face[] {null, null};
		this.linked = false;
		// Computed once here and not refreshed afterwards.
		this.lengthSquared = computeLengthSquared(first, second);
	}

	private double computeLengthSquared(PointD2 first, PointD2 second)
	{
		double dx = second.getX() - first.getX();
		double dy = second.getY() - first.getY();
		return dx * dx + dy * dy;
	}

	/// <summary>
	/// Opposite the specified t1.
	/// </summary>
	/// <param name="t1">T1.</param>

	public final Face opposite(Face t1)
	{
		// A null t1 matches an empty slot, so if only triangles[1] is filled, opposite(null)
		// returns triangles[1].
		if (getTriangles()[0] == t1)
		{
			return getTriangles()[1];
		}
		if (getTriangles()[1] == t1)
		{
			return getTriangles()[0];
		}

		if ((getTriangles()[0] == null) && (getTriangles()[1] == null) || (t1 == null))
		{
		}
		return null;
	}

	/// <summary>
	/// Gets the only triangle.
	/// </summary>

	public final Face getOnlyTriangle()
	{
		// Yields the filled slot only when exactly one slot is set; both filled or both empty give
		// null.
		if ((getTriangles()[0] == null) && (getTriangles()[1] != null))
		{
			return getTriangles()[1];
		}
		if ((getTriangles()[0] != null) && (getTriangles()[1] != null))
		{
			return null;
		}
		if ((getTriangles()[0] == null) && (getTriangles()[1] == null))
		{
			return null;
		}
		if ((getTriangles()[0] != null) && (getTriangles()[1] == null))
		{
			return getTriangles()[0];
		}

		return null;
	}

	/// <summary>
	/// Compares the length.
	/// </summary>
	/// <param name="i">The other segment.</param>

	public final int compareLength(Segment i)
	{
		// Squared lengths that NumericUtils.isRelWithin accepts at tolerance 0.0000001 compare as
		// 0.
		if (NumericUtils.isRelWithin(getLengthSquared(), i.getLengthSquared(), 0.0000001))
		{
			return 0;
		}
		if (getLengthSquared() > i.getLengthSquared())
		{
			return 1;
		}
		return - 1;
	}

	static final class LengthComparator
		implements Comparator
	{
		public final int compareLength(Segment i, Segment j)
		{
			// Exact equality here, unlike Segment.compareLength, so nearly equal lengths may order
			// differently.
			if (i.getLengthSquared() == j.getLengthSquared())
			{
				return 0;
			}
			if (i.getLengthSquared() > j.getLengthSquared())
			{
				return 1;
			}
			return - 1;
		}

		@Override
		public int compare(Object a, Object b)
		{
			return compareLength((Segment)a, (Segment)b);
		}
	}

	/// <summary>
	/// Gets or sets the next.
	/// </summary>
	/// <value>The next.</value>

	private Segment next;
	final Segment getNext()
	{
		return next;
	}
	final void setNext(Segment value)
	{
		next = value;
	}

	@Override
	public int compareTo(Object other)
	{
		return compareLength((Segment)other);
	}
}
