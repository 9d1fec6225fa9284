/*
 * Abstract base whose subclasses produce a StreamSlice from createShape.
 */
package com.belvovio.signature.internal.drawing.text;

public abstract class ShapeBase {

	public abstract StreamSlice createShape();

}
