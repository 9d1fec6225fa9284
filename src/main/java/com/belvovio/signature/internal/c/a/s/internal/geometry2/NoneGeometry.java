/*
 * Geometry with no state; copy and cloneT each return a fresh NoneGeometry.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Empty geometry.
 */
public final class NoneGeometry extends GeometryBase {
	public NoneGeometry() {
	}

    @Override
	public GeometryBase copy() {
		return new NoneGeometry();
	}

	@Override
	public Object cloneT() {
		return copy();
	}
}
