/*
 * Abstract cloneable geometry: subclasses supply copy and a point transform against a parent path,
 * and cloneT returns copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

abstract class GeometryBase2 implements IGenericCloneable {
	
	abstract PointF2 transform(GraphicsPath2 parentSpacePath, PointF2 point);

	public abstract  GeometryBase2 copy();

	@Override
	public Object cloneT() {
		return  (GeometryBase2) copy();
	}
}
