/*
 * Builds an outline path inside a rectangle from a 300-degree elliptical arc and three straight
 * segments that form an L-shaped tail. The shared static AdjustmentContext.arrowDirection selects
 * one of four mirrored layouts. Each layout changes the arc's start angle and sweep sign and which
 * rectangle corner the tail reaches. Text is laid out separately, in the normalized rectangle
 * rather than the raw one.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.paths.GraphicsPath2;

class BentArrowPath extends ShapeTextRenderer3
{
	BentArrowPath(RenderingContext context, float lineWidth, float progress, ShapeProperties4 shape4)
		throws Exception
	{
		super(context, lineWidth, progress, shape4);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect)
	{
		float x = rect.getX();
		float y = rect.getY();
		float cx = rect.getWidth();
		float cy = rect.getHeight();
		GraphicsPath2 path = new GraphicsPath2();
		// Any direction other than 1 to 4 falls to default, and the method returns an empty path.
		switch (AdjustmentContext.arrowDirection)
		{
			case 4:
			{
				path.addArc(x, y, cx, cy, 90f, -300f);
				// cos(315°) is about 0.7071 and sin(315°) about -0.7071, so (x1, y1) lies on the
				// ellipse at the 45° diagonal. For x=y=0 and cx=cy=100, x1 is 50-35.36=14.64 and
				// y1 is 50+35.36=85.36.
				double x_diff = cx / 2f * Math.cos(AngleUtil.toRadians(315.0)); //cos
				double y_diff = cy / 2f * Math.sin(AngleUtil.toRadians(315.0)); //sin
				double x1 = x + cx / 2f - x_diff;
				double y1 = y + cy / 2f - y_diff;
				// With those numbers the tail runs (14.64,85.36) → (0,85.36) → (0,100) → (50,100),
				// ending at the middle of the bottom edge.
				path.addLine((float) x1, (float) y1, x, (float) y1);
				path.addLine(x, (float) y1, x, y + cy);
				path.addLine(x, y + cy, x + cx / 2f, y + cy);
				break;
			}
			case 1:
			{
				// Mirror image of direction 4: the arc starts at 45° and the tail starts at the
				// middle of the bottom edge. It runs to the right-hand corner and back in to the
				// ellipse at x1 = x + cx/2 + x_diff.
				path.addArc(x, y, cx, cy, 45f, -300f);
				double x_diff = cx / 2f * Math.cos(AngleUtil.toRadians(315.0)); //cos(315)
				double y_diff = cy / 2f * Math.sin(AngleUtil.toRadians(315.0)); //sin(315)
				double x1 = x + cx / 2f + x_diff;
				double y1 = y + cy / 2f - y_diff;
				path.addLine(x + cx / 2f, y + cy, x + cx, y + cy);
				path.addLine(x + cx, y + cy, x + cx, (float) y1);
				path.addLine(x + cx, (float) y1, (float) x1, (float) y1);
				break;
			}
			case 2:
			{
				// Vertical flip of direction 1: y_diff is added, so the tail uses the top edge and
				// top-right corner instead of the bottom.
				path.addArc(x, y, cx, cy, -45f, 300f);
				double x_diff = cx / 2f * Math.cos(AngleUtil.toRadians(315.0)); //cos(315)
				double y_diff = cy / 2f * Math.sin(AngleUtil.toRadians(315.0)); //sin(315)
				double x1 = x + cx / 2f + x_diff;
				double y1 = y + cy / 2f + y_diff;
				path.addLine(x + cx / 2f, y, x + cx, y);
				path.addLine(x + cx, y, x + cx, (float) y1);
				path.addLine(x + cx, (float) y1, (float) x1, (float) y1);
				break;
			}
			case 3:
			{
				// Vertical flip of direction 4: the tail runs from the ellipse to the left edge,
				// up to the top-left corner, then to the middle of the top edge.
				path.addArc(x, y, cx, cy, 270f, 300f);
				double x_diff = cx / 2f * Math.cos(AngleUtil.toRadians(315.0)); //cos
				double y_diff = cy / 2f * Math.sin(AngleUtil.toRadians(315.0)); //sin
				double x1 = x + cx / 2f - x_diff;
				double y1 = y + cy / 2f + y_diff;
				path.addLine((float) x1, (float) y1, x, (float) y1);
				path.addLine(x, (float) y1, x, y);
				path.addLine(x, y, x + cx / 2f, y);
				break;
			}
			default:
			{
				break;
			}
		}
		return path;
	}

	@Override
	void layoutText(RectangleF2 rect) throws Exception
	{
		super.layoutText(RectangleUtil.normalize(rect));
	}
}
