/*
 * Builds a loop of eight straight segments inside the bounds. Four outer points, where the
 * bounding ellipse meets its axes, alternate with four inner points on a smaller ellipse of the
 * same proportions. The first adjustment value, or a fixed default when there is none, sets how
 * far the inner points lie from the centre.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.ConvertUtil;
import com.belvovio.signature.internal.cells.core.model.base.system.drawing.FloatPoint;
import com.belvovio.signature.internal.cells.core.model.base.system.drawing.FloatRect;
import com.belvovio.signature.internal.cells.core.model.base.system.drawing.drawing2d.GraphicsPath2;

class EllipseArcGeometry extends ShapeBase
{
	EllipseArcGeometry(RenderingContext context, float hRatio, float vRatio, DrawableShape shape)
	{
		super(context, hRatio, vRatio, shape);
	}

	@Override
	GraphicsPath2 createPath(FloatRect bounds)
	{
		float x = bounds.getX();
		float y = bounds.getY();
		float w = bounds.getWidth();
		float h = bounds.getHeight();

		FloatPoint[] pts = new FloatPoint[3];

		float wr = 0.0F;
		float hr = 0.0F;
		if (this.shape.adjustments.values.size() > 0)
		{
			// An adjustment of 5400 gives hr = h/4, and one of 10800 gives 0, which pulls the
			// inner points to the centre.
			hr = h / 2.0f * (1.0F - ConvertUtil.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 10800.0F);
		}
		else
		{
			hr = h / 2.0F * 0.24898148F;
		}
		// This reduces to 2*hr. With h = 100, w = 200 and hr = 25, innerHeight is 50 and
		// innerWidth is 100, keeping the aspect ratio of the bounds.
		float innerHeight = h - 2.0F * (h / 2.0F - hr);
		float innerWidth = innerHeight * w / h;

		GraphicsPath2 path = new GraphicsPath2();

		// outer vertices on the bounding ellipse, inner ones on a smaller ellipse at 45 degrees between them
		for (int s = 0; s < 4; s++)
		{
			// Sine is negated because y grows downward, so s = 0 starts at the right middle point
			// and the loop runs right, top, left, bottom.
			pts[0] = new FloatPoint((float)(x + w / 2.0F + Math.cos(MathUtils.toRadians(90 * s)) * w / 2.0), (float)(y + h / 2.0F + -Math.sin(MathUtils.toRadians(90 * s)) * h / 2.0));

			pts[1] = new FloatPoint((float)(x + w / 2.0F + Math.cos(MathUtils.toRadians(45 + 90 * s)) * innerWidth / 2.0), (float)(y + h / 2.0F + -Math.sin(MathUtils.toRadians(45 + 90 * s)) * innerHeight / 2.0));

			pts[2] = new FloatPoint((float)(x + w / 2.0F + Math.cos(MathUtils.toRadians(90 * (s + 1))) * w / 2.0), (float)(y + h / 2.0F + -Math.sin(MathUtils.toRadians(90 * (s + 1))) * h / 2.0));

			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
		}

		return path;
	}
}
