package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a shape item with its order.
*/
public final class ShapeItem extends Annotated
{
	/** 
	 Represents the shape reference.
	*/
	private AbstractHeader mShape;

	/**
	 Gets the shape reference.

	 @return The shape reference.
	*/
	public final AbstractHeader getShape()
	{
		return mShape;
	}

	/**
	 Sets the shape reference.

	 @param value The shape reference.
	*/
	public final void setShape(AbstractHeader value)
	{
		// Keeps the reference itself; null is accepted.
		mShape = value;
	}
	/** 
	 Represents the z-order.
	*/
	private int mZOrder;

	/**
	 Gets the z-order.

	 @return The z-order.
	*/
	public final int getZOrder()
	{
		return mZOrder;
	}

	/**
	 Sets the z-order.

	 @param value The z-order.
	*/
	public final void setZOrder(int value)
	{
		// The z-order is unchecked; equal values are not rejected.
		mZOrder = value;
	}
}
