/*
 * Builds a 17-vertex polygon from the shape's bounds. First it derives three proportions,
 * shaftInset, headInset and headLength, from the adjustment values with property ids 327, 328 and
 * 329, and any proportion not supplied takes a default fraction. It then computes helper distances
 * and places mirrored vertices. Orientations 1 and 4 put the apex on the top edge, while 2 and 3
 * put it on the bottom edge.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;

class ShapeOutlineBuilder extends ShapeBase
{
	ShapeOutlineBuilder(RenderContext3 renderContext, float dpi, float standardDpi, DrawableShape container)
	{
		super(renderContext, dpi, standardDpi, container);
	}

	@Override
	GraphicsPath2 createPath(RectangleF2 bounds)
	{
		GraphicsPath2 graphicsPath;
		PointF2 ptPart1;
		PointF2 ptPart2;
		PointF2 ptPart3;
		PointF2 ptPart4;
		PointF2 ptPart5;
		PointF2 ptPart6;
		PointF2 ptPart7;
		PointF2 ptPart8;

		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		float shaftInset = 0;
		float headInset = 0;
		float headLength = 0;
		// Adjustment values are given in 1/21600 of the shape size
		switch (this.shape.adjustments.values.size())
		{
			// A single value is routed by its property id: 327 sets shaftInset, 328 sets
			// headInset, and any other id sets headLength, while the other two keep their
			// defaults. Example: width 200 with id 327 and value 5400 gives shaftInset 50.
			case 1:
				if (((AdjustValue2)this.shape.adjustments.values.get(0)).getPropertyId() == 327)
				{
					shaftInset = width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
					headInset = width * 0.40097222f;
					headLength = height * 0.28800926f;
					break;
				}
				if (((AdjustValue2)this.shape.adjustments.values.get(0)).getPropertyId() == 328)
				{
					shaftInset = width * 0.29833335f;
					headInset = width * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f;
					headLength = height * 0.28800926f;
					break;
				}
				shaftInset = width * 0.29833335f;
				headInset = width * 0.40097222f;
				headLength = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f;
				break;
			// Only the ordered id pairs 327 and 328, 327 and 329, or 328 and 329 are recognised,
			// and each supplied value replaces its default. For any other pair the final break
			// leaves all three at their initial 0.
			case 2:
				if (((AdjustValue2)this.shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2)this.shape.adjustments.values.get(1)).getPropertyId() == 328)
				{
					shaftInset = width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
					headInset = width * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(1)).getValue())) / 21600.0f;
					headLength = height * 0.28800926f;
					break;
				}
				if (((AdjustValue2)this.shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2)this.shape.adjustments.values.get(1)).getPropertyId() == 329)
				{
					shaftInset = width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
					headInset = width * 0.40097222f;
					headLength = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(1)).getValue())) / 21600.0f;
					break;
				}
				if (((AdjustValue2)this.shape.adjustments.values.get(0)).getPropertyId() == 328 && ((AdjustValue2)this.shape.adjustments.values.get(1)).getPropertyId() == 329)
				{
					shaftInset = width * 0.29833335f;
					headInset = width * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f;
					headLength = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(1)).getValue())) / 21600.0f;
					break;
				}
				break;
			// Three values are taken by position as shaftInset, headInset and headLength, with no
			// id check.
			case 3:
				shaftInset = width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
				headInset = width * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(1)).getValue())) / 21600.0f;
				headLength = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.adjustments.values.get(2)).getValue())) / 21600.0f;
				break;
			// Zero values, or more than three, give the default fractions of width and height.
			default:
				shaftInset = width * 0.29833335f;
				headInset = width * 0.40097222f;
				headLength = height * 0.28800926f;
				break;
		}
		// With default adjustments on a 200 by 200 box: shaftInset 59.67, headInset 80.19 and
		// headLength 57.60. These give headSpan 39.61, shaftWidth 80.67, tipInset 42.40, halfShaft
		// 40.33, halfHeadSpan 19.81 and armOffset 37.80.
		float headSpan = width - headInset * 2.0f;
		float armLength = headLength;
		float shaftWidth = width - shaftInset * 2.0f;
		float tipInset = width / 2.0f - armLength;
		float halfShaft = shaftWidth / 2.0f;
		float halfHeadSpan = headSpan / 2.0f;
		float armOffset = armLength - headSpan / 2.0f;
		// notchInset works out to width/2 - (width - 2*headInset)/2, which equals headInset.
		float notchInset = width / 2.0f - halfHeadSpan;
		// Vertices are filled only by the orientation cases below. Each right-side vertex has a
		// mirror on the left at the same height, reflected about x + width/2.
		PointF2[] points = new PointF2[17];
		switch (this.shape.orientation)
		{
			default:
			{

				break;
			}
			// The vertex order starts at the left flank and goes over the apex, then down the
			// right half to the right-edge vertex and the bottom edge, and back up the left half.
			// With the defaults on a 200 by 200 box at the origin, the top vertices are (42.40,
			// 40.33), the apex (100, 0), (157.60, 40.33) and the right notch (119.81, 40.33). The
			// edge vertices are (200, 142.40) and (0, 142.40).
			case 1:
			case 4:
			{
				ptPart1 = new PointF2(x + tipInset, y + halfShaft);
				ptPart2 = new PointF2(x + width / 2.0f, y);
				ptPart3 = new PointF2(x + width - tipInset, y + halfShaft);
				ptPart4 = new PointF2(x + width - notchInset, y + halfShaft);
				ptPart5 = new PointF2(x + width - notchInset, y + height - armOffset - 2.0f * halfHeadSpan);
				ptPart6 = new PointF2(x + width - halfShaft, y + height - armOffset - 2.0f * halfHeadSpan);
				ptPart7 = new PointF2(x + width - halfShaft, y + height - 2.0f * armOffset - halfHeadSpan * 2.0f);
				ptPart8 = new PointF2(x + width, y + height - armOffset - halfHeadSpan);
				points[0] = ptPart1;
				points[1] = ptPart2;
				points[2] = ptPart3;
				points[3] = ptPart4;
				points[4] = ptPart5;
				points[5] = ptPart6;
				points[6] = ptPart7;
				points[7] = ptPart8;
				PointF2 ptPart9 = new PointF2(x + width - halfShaft, y + height);
				PointF2 ptPart10 = new PointF2(x + width - halfShaft, y + height - armOffset);
				PointF2 ptPart11 = new PointF2(x + halfShaft, y + height - armOffset);
				PointF2 ptPart12 = new PointF2(x + halfShaft, y + height);
				PointF2 ptPart13 = new PointF2(x, y + height - armOffset - halfHeadSpan);
				PointF2 ptPart14 = new PointF2(x + halfShaft, y + height - 2.0f * armOffset - halfHeadSpan * 2.0f);
				PointF2 ptPart15 = new PointF2(x + halfShaft, y + height - armOffset - 2.0f * halfHeadSpan);
				PointF2 ptPart16 = new PointF2(x + notchInset, y + height - armOffset - 2.0f * halfHeadSpan);
				PointF2 ptPart17 = new PointF2(x + notchInset, y + halfShaft);
				points[8] = ptPart9;
				points[9] = ptPart10;
				points[10] = ptPart11;
				points[11] = ptPart12;
				points[12] = ptPart13;
				points[13] = ptPart14;
				points[14] = ptPart15;
				points[15] = ptPart16;
				points[16] = ptPart17;
				break;
			}
			// The apex sits at (x + width/2, y + height), and the side vertices are placed by
			// armLength and armOffset measured down from the top edge. The same defaults therefore
			// give flanks at (42.40, 159.67) and (157.60, 159.67), with edge vertices at (0,
			// 57.60) and (200, 57.60).
			case 2:
			case 3:
			{
				ptPart1 = new PointF2(x + tipInset, y + height - halfShaft);
				ptPart2 = new PointF2(x + width / 2.0f, y + height);
				ptPart3 = new PointF2(x + width - tipInset, y + height - halfShaft);
				ptPart4 = new PointF2(x + width - notchInset, y + height - halfShaft);
				ptPart5 = new PointF2(x + width - notchInset, y + armOffset + headSpan);
				ptPart6 = new PointF2(x + width - halfShaft, y + armOffset + headSpan);
				ptPart7 = new PointF2(x + width - halfShaft, y + 2.0f * armLength);
				ptPart8 = new PointF2(x + width, y + armLength);

				points[0] = ptPart1;
				points[1] = ptPart2;
				points[2] = ptPart3;
				points[3] = ptPart4;
				points[4] = ptPart5;
				points[5] = ptPart6;
				points[6] = ptPart7;
				points[7] = ptPart8;
				PointF2 ptPart9 = new PointF2(x + width - halfShaft, y);
				PointF2 ptPart10 = new PointF2(x + width - halfShaft, y + armOffset);
				PointF2 ptPart11 = new PointF2(x + halfShaft, y + armOffset);
				PointF2 ptPart12 = new PointF2(x + halfShaft, y);
				PointF2 ptPart13 = new PointF2(x, y + armLength);
				PointF2 ptPart14 = new PointF2(x + halfShaft, y + 2.0f * armLength);
				PointF2 ptPart15 = new PointF2(x + halfShaft, y + 2.0f * armLength - armOffset);
				PointF2 ptPart16 = new PointF2(x + notchInset, y + 2.0f * armLength - armOffset);
				PointF2 ptPart17 = new PointF2(x + notchInset, y + height - halfShaft);
				points[8] = ptPart9;
				points[9] = ptPart10;
				points[10] = ptPart11;
				points[11] = ptPart12;
				points[12] = ptPart13;
				points[13] = ptPart14;
				points[14] = ptPart15;
				points[15] = ptPart16;
				points[16] = ptPart17;
				break;
			}

		}

		graphicsPath = new GraphicsPath2();
		graphicsPath.addPolygon(points);
		return graphicsPath;
	}
}
