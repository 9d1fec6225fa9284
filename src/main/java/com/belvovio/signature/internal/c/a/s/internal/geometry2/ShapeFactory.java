/*
 * Wraps a source shape in a child shape whose class depends on the source's runtime type;
 * getInstance lazily creates and caches the factory.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

final class ShapeFactory
{
	private static ShapeFactory instance;
	/**
	 * Returns the cached instance, creating and storing one inside a block synchronized on lock
	 * when none is cached yet.
	 */
	public static ShapeFactory getInstance()
	{
		ShapeFactory result = instance;
		if (result == null) {
			result = instance;
			synchronized (lock) {
				if (result == null) {

					instance = result = new ShapeFactory();
				}
			}
		}
		return result;
	}
	private static final Object lock = new Object();
	/**
	 * The type tests run in order, so a source matching several types gets the first matching
	 * wrapper; the other five arguments pass through unchanged. A null shapeBase or any other type
	 * ends in NotImplementedException.
	 */
	public ChildShape create(
			CloneableShapeBase shapeBase,
			ShapeGeometry3 geometryBase,
			ShapeCopyable parentShape,
			GeometryBase parentGeometry,
			ShapeFormat parentFormat,
			Size2 parentRelativeSize)
	{
		ChildShape newShape;

		if (null != (shapeBase instanceof CffOperand ? (CffOperand) shapeBase : (CffOperand)null))
		{
			newShape = new CffOperandShape(
					(CffOperand)shapeBase,
					geometryBase,
					parentShape,
					parentGeometry,
					parentFormat,
					parentRelativeSize);
		}
		else if (null != (shapeBase instanceof FillHolder ? (FillHolder) shapeBase : (FillHolder)null))
		{
			newShape = new UnsupportedPath(
					(FillHolder)shapeBase,
					geometryBase,
					parentShape,
					parentGeometry,
					parentFormat,
					parentRelativeSize);
		}
		else if (null != (shapeBase instanceof NamedValue ? (NamedValue) shapeBase : (NamedValue)null))
		{
			newShape = new NamedValueShape(
					(NamedValue)shapeBase,
					geometryBase,
					parentShape,
					parentGeometry,
					parentFormat,
					parentRelativeSize);
		}
		else if (null != (shapeBase instanceof EmptyGeometry ? (EmptyGeometry) shapeBase : (EmptyGeometry)null))
		{
			newShape = new UnsupportedPresetGeometry((EmptyGeometry)shapeBase, geometryBase, parentShape, parentGeometry, parentFormat, parentRelativeSize);
		}
		else
		{
			throw new NotImplementedException();
		}

		return newShape;
	}
	
	ShapeFactory()
	{
	}
}
