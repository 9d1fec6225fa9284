/*
 * Holds a graphics context and a brush as one value with field-based equality. Copy, clone and
 * CloneTo all go through copyTo, so copies keep the same field references.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class ShapeAnchorPair extends CloneableBase
{
	public GraphicsContext shapeAnchor;
	public Brush2 shapeBounds;

	public ShapeAnchorPair()
	{
	}

	/**
	 * The copy is shallow: the target takes the same object references, so changes to those
	 * objects show through both pairs.
	 */
	public void copyTo(ShapeAnchorPair target)
	{
		target.shapeAnchor = shapeAnchor;
		target.shapeBounds = shapeBounds;
	}

	public ShapeAnchorPair copy()
	{
		ShapeAnchorPair dest = new ShapeAnchorPair();
		copyTo(dest);
		return dest;
	}

	/** 
	 Creates a new object that is a copy of the current instance.
	 
	 @return A new object that is a copy of this instance.
	*/
	@Override
	public Object clone()
	{
		return copy();
	}
	
	private boolean equalsFields(ShapeAnchorPair target)
	{
		// Both fields are compared null-safely, so two pairs with null fields in the same places
		// are equal.
		return ObjectUtils.safeEquals(target.shapeAnchor, this.shapeAnchor) && ObjectUtils.safeEquals(target.shapeBounds, this.shapeBounds);
	}
	
	@Override
	public int hashCode()
	{
		// The hash combines the same two fields that equals compares, so equal pairs give equal
		// hashes.
		return HashCodes.combine(this.shapeAnchor, this.shapeBounds);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof ShapeAnchorPair))
		{
			return false;
		}

		return equalsFields((ShapeAnchorPair)obj);
	}
	
	@Override
	public Object Clone()
	{
		return this.copy();
	}
	
	@Override
	public void CloneTo(Object target)
	{
		// Throws ClassCastException when the target is not a ShapeAnchorPair.
		copyTo((ShapeAnchorPair)target);
	}
}
