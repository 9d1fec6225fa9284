/*
 * Draws a stroke's custom start or end cap at a point on a line and leaves the drawing itself to
 * subclasses. Each play method takes the cap brush from the target style's stroke, the anchor from
 * the Margin2's startPoint and a direction vector from its bounds, and passes them to
 * transformPath. Subclasses map the cap's points with transformX and transformY, using the vector
 * as the (cos, sin) pair.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry3;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.c.a.s.internal.lines.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.renderers.Renderer;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

public abstract class AbstractPathTransformer implements Renderer
{
	protected final LineStyle target;
	
	protected AbstractPathTransformer(LineStyle target)
	{
		this.target = target;
	}
	@Override
	public void playRecords(PathSink receiver, Margin2 triangle, LineSegment2.Constraint constraint)
	{
		// The start cap gets the negated vector, so it faces the other way from the end cap;
		// bounds (3, 4) becomes (-3, -4), which turns the cap by 180 degrees.
		this.transformPath(receiver, this.target.getStroke().getCustomStartCap(), triangle.startPoint.getX(), triangle.startPoint.getY(), -triangle.bounds.x, -triangle.bounds.y);
	}
	@Override
	public void playRecordsReversed(PathSink receiver, Margin2 triangle, LineSegment2.Constraint constraint)
	{
		this.transformPath(receiver, this.target.getStroke().getCustomEndCap(), triangle.startPoint.getX(), triangle.startPoint.getY(), triangle.bounds.x, triangle.bounds.y);
	}
	
	protected abstract void transformPath(PathSink receiver, Brush2 brush, float offsetX, float offsetY, float scaleX, float scaleY);

	// X of the point (x, y) rotated by (cos, sin) and moved by translateX
	protected float transformX(float translateX, float cos, float sin, float x, float y)
	{
		// The pair does not have to be a unit vector: with (cos, sin) = (3, 4), the point (1, 0)
		// moves by (3, 4), so the cap is also scaled by the vector's length, which is 5 here.
		return translateX + x * cos - y * sin;
	}

	// Y of the point (x, y) rotated by (cos, sin) and moved by translateY
	protected float transformY(float translateY, float cos, float sin, float x, float y)
	{
		return translateY + x * sin + y * cos;
	}
}
