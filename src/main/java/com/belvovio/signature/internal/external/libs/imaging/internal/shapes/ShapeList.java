/*
 * Collects ShapeGroup entries in insertion order; getItems returns the backing list itself, so
 * changes made through it affect this list.
 */
package com.belvovio.signature.internal.external.libs.imaging.internal.shapes;

import java.util.ArrayList;
import java.util.List;

public class ShapeList
{
	private final List<ShapeGroup> items = new ArrayList<ShapeGroup>();

	public void add(ShapeGroup group)
	{
		items.add(group);
	};

	public List<ShapeGroup> getItems()
	{
		return items;
	}
}
