package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/**
 * A collection that stores Shape objects.
 */
final class ShapeCollection2 extends NodeCollection<Shape>
{
	/**
	 * Initializes a new instance of this collection.
	 */
	ShapeCollection2(CompositeNode parent)
	{
		super(parent, 18, true);
	}

	/**
	 * Returns the shape at the specified index.
	 */
	public final Shape getShape(int index)
	{
		return (Shape)super.get(index);
	}

	private Shape[] toShapeArray()
	{
		ArrayList<Shape> list = toArrayList();
		// The array's runtime type is Shape[], so storing a non-Shape node through the Node[] view
		// throws ArrayStoreException.
		return (Shape[])list.toArray(new Shape[0]);
	}

	@Override
	public final Node[] toArray()
	{
		return toShapeArray();
	}

	@Override
	public final Node get(int index)
	{
		// Goes through getShape, so a non-Shape element throws ClassCastException.
		return getShape(index);
	}
}
