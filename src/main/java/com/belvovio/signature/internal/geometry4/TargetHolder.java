/*
 * Abstract base exposing a read-only PointD2 target that subclasses assign.
 */
package com.belvovio.signature.internal.geometry4;

abstract class TargetHolder {
	protected PointD2 target;
	public final PointD2 getTarget()
	{
		return target;
	}

}
