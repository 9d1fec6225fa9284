/*
 * Abstract action that reports emptiness and a segment; isComplete defaults to true.
 */
package com.belvovio.signature.internal.document.layout.internal;

abstract class ShapeSegment2 extends ActionBase {
	public abstract boolean isEmpty();

	public abstract ClipPathRef getSegment();

	public boolean isComplete()

	{
		return true;
	}
}
