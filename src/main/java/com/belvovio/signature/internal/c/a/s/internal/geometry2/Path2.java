package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Ordered collection of point collections.
 */
final class Path2 implements IGenericEnumerable<PointCollection>
{
	
	/**
	 * Items keep insertion order; iteration and toArray follow it.
	 */
	private final List<PointCollection> items = new List<PointCollection>();

    /**
     * Returns the number of point collections.
     */
    public int size()
    {
        return items.size();
    }

    /**
     * Returns the point collections as a new array.
     */
    public PointCollection[] toArray()
    {
        // Returns a fresh array each call, so changing it leaves the collection unchanged.
        return items.toArray(new PointCollection[0]);
    }

    /**
     * Adds a point collection.
     *
     * @param point
     *            Point collection
     */
    public void add(PointCollection point)
    {
        items.addItem(point);
    }

	
	@Override
	public IGenericEnumerator<PointCollection> iterator()
	{
		return items.iterator();
	}
}
