/*
 * A read-only bundle of a Transform3 matrix, x and y scale factors and a rotation; the no-argument
 * form uses a new Transform3, scales of 1 and a rotation of 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeTransform3
{
	// Fields
	private float rotation;
	private float scaleX;
	private float scaleY;
	private Transform3 matrix;

	// Constructors and Destructors
	ShapeTransform3(Transform3 matrix, float scaleX, float scaleY, float rotation)
	{
		this.matrix = matrix;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = rotation;
	}

	ShapeTransform3()
	{
		this(new Transform3(), 1, 1, 0);
	}

	// Properties
	final Transform3  getMatrix()
	{
		return this.matrix;
	}

	final float  getScaleX()
	{
		return this.scaleX;
	}

	final float  getScaleY()
	{
		return this.scaleY;
	}

	final float  getRotation()
	{
		return this.rotation;
	}
}
