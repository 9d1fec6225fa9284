/*
 * Shape state with one extra flag, set by CurveOutlineBuilder.
 */
package com.belvovio.signature.internal.components.drawing.engine.graphics.linecaps;

class Compositor extends ShapeState
{
	public boolean shortSegment = false;
}
